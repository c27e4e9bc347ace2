/*
 * Gson-filled card with a title, a description and an image URL. The fields are set from the JSON
 * keys named in @SerializedName; there is no constructor or setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A CCTV card from the stream list.
 */
public class CardItem {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * The JSON key "image_url" maps to this field, so renaming the field is fine but changing the
     * annotation changes the key.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
