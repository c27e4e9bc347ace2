package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The price of a courier service and its delivery time in days.
 */
public class CourierCost implements Serializable {
    @SerializedName("value")
    private int value;
    @SerializedName("etd")
    private String etd;

    public int getCost() {
        return value;
    }

    public int getPrice() {
        return value;
    }

    public String getEtd() {
        return etd;
    }

    public String getDays() {
        return etd;
    }
}
