/*
 * Holds one price-list row whose code, description, double price and integer status are all fixed
 * by the constructor and only read back through getters. Nothing here interprets the status.
 */
package model;

/**
 * A row of the price list.
 */
public class ProductItem {
    private String code;
    private String description;
    private double price;
    private int status;

    public ProductItem(String code, String description, double price, int status) {
        this.code = code;
        this.description = description;
        this.price = price;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
