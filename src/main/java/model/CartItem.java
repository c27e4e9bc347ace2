/*
 * Holds a product, quantity, options array and note, set once at construction. getQuantity and
 * getQty return the same count. getOptions, getColors and getVariants return the same JSONArray
 * object, so a change made through one shows in the others.
 */
package model;

import org.json.JSONArray;

/**
 * A cart row. The options are {nama, isi, harga} objects for the chosen colour and size.
 */
public class CartItem {
    private Product product;
    private int quantity;
    private JSONArray options;
    private String note;

    public CartItem(Product product, int quantity, JSONArray options, String note) {
        this.product = product;
        this.quantity = quantity;
        this.options = options;
        this.note = note;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQty() {
        return quantity;
    }

    public JSONArray getOptions() {
        return options;
    }

    public JSONArray getColors() {
        return options;
    }

    public JSONArray getVariants() {
        return options;
    }

    public String getNote() {
        return note;
    }
}
