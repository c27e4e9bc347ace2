/*
 * Holds the chosen courier service, Serializable and fixed at construction. getName and
 * getCourierName return the same name; cost is a whole number and etd is kept as text.
 */
package model;

import java.io.Serializable;

/**
 * The courier service chosen for shipping.
 */
public class CourierOption implements Serializable {
    private String name;
    private String code;
    private String service;
    private int cost;
    private String logoUrl;
    private String etd;

    public CourierOption(String name, String code, String service, int cost, String logoUrl, String etd) {
        this.name = name;
        this.code = code;
        this.service = service;
        this.cost = cost;
        this.logoUrl = logoUrl;
        this.etd = etd;
    }

    public String getName() {
        return name;
    }

    public String getCourierName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getService() {
        return service;
    }

    public int getCost() {
        return cost;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getEtd() {
        return etd;
    }
}
