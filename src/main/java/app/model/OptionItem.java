package app.model;

/**
 * An entry of an action list: an id, an icon and a label.
 */
public class OptionItem {
    private int id;
    private int iconRes;
    private String label;

    public OptionItem(int id, int iconRes, String label) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
