/*
 * Prepaid product whose catalogue fields are fixed by the constructor. The transaction fields stay
 * null, and hasTransaction stays false, until setTransaction is called after a purchase. getName
 * returns the same text as getDescription.
 */
package app.model;

/**
 * A prepaid (pulsa, data, voucher, PLN) product. After a purchase it keeps the transaction data
 * that the status check needs.
 */
public class Product {
    private String id;
    private String category;
    private String code;
    private String description;
    private double price;
    private String trxId;
    private String trxDatetime;
    private String trxDestination;
    private boolean hasTransaction;

    public Product(String id, String category, String code, String description, double price) {
        this.id = id;
        this.category = category;
        this.code = code;
        this.description = description;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Each call overwrites any earlier transaction, and there is no way to set the flag back to
     * false.
     */
    public void setTransaction(String trxId, String trxDatetime, String trxDestination) {
        this.trxId = trxId;
        this.trxDatetime = trxDatetime;
        this.trxDestination = trxDestination;
        hasTransaction = true;
    }

    /**
     * The answer comes from the flag, not from trxId, so it is true even if setTransaction was
     * given nulls.
     */
    public boolean hasTransaction() {
        return hasTransaction;
    }

    public String getTrxId() {
        return trxId;
    }

    public String getTrxDatetime() {
        return trxDatetime;
    }

    public String getTrxDestination() {
        return trxDestination;
    }
}
