/*
 * Holds one wholesale price tier that Gson fills from the "min", "max" and "price" keys, each
 * staying 0 when absent. Each quantity bound has two getters that return the same field.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wholesale price that applies from min to max items.
 */
public class PriceTier implements Serializable {
    @SerializedName("min")
    private int min;
    @SerializedName("max")
    private int max;
    @SerializedName("price")
    private int price;

    public int getMin() {
        return min;
    }

    public int getMinQuantity() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getMaxQuantity() {
        return max;
    }

    public int getPrice() {
        return price;
    }
}
