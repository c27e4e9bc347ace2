package model;

/**
 * A pickable row with a code, a name and an image (a URL, or else a drawable).
 */
public class WilayahItem {
    private int imageResId;
    private String code;
    private String name;
    private String imageUrl;

    public WilayahItem(int imageResId, String code, String name, String imageUrl) {
        this.imageResId = imageResId;
        this.code = code;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
