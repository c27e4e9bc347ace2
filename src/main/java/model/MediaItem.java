package model;

import com.orm.SugarRecord;

/**
 * A picked photo or video, kept in the local Sugar database until the auction item is sent.
 */
public class MediaItem extends SugarRecord {
    private String uri;
    private boolean video;

    public MediaItem() {
    }

    public MediaItem(String uri, boolean video) {
        this.uri = uri;
        this.video = video;
    }

    public String getUri() {
        return uri;
    }

    public String getImageUrl() {
        return uri;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isBadgeVisible() {
        return video;
    }
}
