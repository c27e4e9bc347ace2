package app.model;

/**
 * An image for a pager. json is the whole banner object on the home screens and the image URL on
 * the product screens.
 */
public class BannerItem {
    public final String json;
    public final String imageUrl;

    public BannerItem(String json, String imageUrl) {
        this.json = json;
        this.imageUrl = imageUrl;
    }
}
