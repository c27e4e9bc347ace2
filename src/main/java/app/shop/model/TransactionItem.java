/*
 * Holds one shop order's values, set once in the constructor with no setter in the class. It hands
 * them out under the row's display names rather than the field names.
 */
package app.shop.model;

/**
 * A shop order row. The invoice is the row title and the status its coloured label.
 */
public class TransactionItem {
    private String invoice;
    private String status;
    private String date;
    private String time;
    private String image;
    private String title;
    private String subTitle;
    private double total;
    private String color;

    public TransactionItem(String invoice, String status, String date, String time, String image,
                           String title, String subTitle, double total, String color) {
        this.invoice = invoice;
        this.status = status;
        this.date = date;
        this.time = time;
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
        this.total = total;
        this.color = color;
    }

    public String getInvoice() {
        return invoice;
    }

    /**
     * getTitle returns the invoice and getLocation the status. The title field is read through
     * getOwner, and subTitle through getCategory.
     */
    public String getTitle() {
        return invoice;
    }

    public String getLocation() {
        return status;
    }

    public String getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return image;
    }

    public String getOwner() {
        return title;
    }

    public String getCategory() {
        return subTitle;
    }

    /**
     * getPrice returns total and getImageUrl returns image, both as passed in, with no formatting.
     */
    public double getPrice() {
        return total;
    }
}
