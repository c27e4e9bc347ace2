/*
 * Menu entry built from the config, with every field set in the constructor. Some getters repeat a
 * field under a second name: getTitle returns label, getIconResId returns iconRes and getData
 * returns json. It stores both an icon string and an int resource, so a screen can use whichever
 * one it needs.
 */
package app.model;

/**
 * A menu entry from the config. json holds the whole entry object.
 */
public class MenuItem2 {
    private String type;
    private String label;
    private String icon;
    private int iconRes;
    private String category;
    private String url;
    /**
     * embed is a flag passed in by the builder of the entry; this class only stores it.
     */
    private boolean embed;
    private String json;

    public MenuItem2(String type, String label, String icon, int iconRes, String category,
                     String url, boolean embed, String json) {
        this.type = type;
        this.label = label;
        this.icon = icon;
        this.iconRes = iconRes;
        this.category = category;
        this.url = url;
        this.embed = embed;
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconResId() {
        return iconRes;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEmbed() {
        return embed;
    }

    public String getJson() {
        // This returns the same string as getData.
        return json;
    }

    public String getData() {
        return json;
    }
}
