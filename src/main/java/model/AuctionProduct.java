package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An auction product: the shop product JSON plus the auction end time in milliseconds.
 */
public class AuctionProduct extends Product {
    @SerializedName("end_time")
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public String getSpecialLabel() {
        return getNote();
    }

    public String getStockLabel() {
        return getStockStatus();
    }

    public String getStockCount() {
        return getStock();
    }

    public String getPostDate() {
        return getPostedDate();
    }

    public List<String> getThumbnails() {
        return getImages();
    }
}
