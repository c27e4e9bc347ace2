/*
 * Bonus row that is fixed at construction. Its getters use other names: getCode returns id,
 * getName returns text, getQuantity returns the level and getAmount returns the bonus.
 */
package app.model;

/**
 * A bonus row. Status 1 means the bonus was paid.
 */
public class ReportItem {
    private String id;
    private String date;
    private String text;
    private int level;
    private int status;
    private double bonus;

    public ReportItem(String id, String date, String text, int level, int status, double bonus) {
        this.id = id;
        this.date = date;
        this.text = text;
        this.level = level;
        this.status = status;
        this.bonus = bonus;
    }

    public String getCode() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return text;
    }

    public int getQuantity() {
        // This returns the level, not a count of items.
        return level;
    }

    public int getStatus() {
        return status;
    }

    public double getAmount() {
        return bonus;
    }
}
