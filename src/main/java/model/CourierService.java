/*
 * Holds one courier service as Gson reads it from the "service" and "cost" JSON keys; getService
 * and getServiceName return the same name.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourierService implements Serializable {
    @SerializedName("service")
    private String service;
    @SerializedName("cost")
    private List<CourierCost> cost;

    public String getService() {
        return service;
    }

    public String getServiceName() {
        return service;
    }

    public List<CourierCost> getCosts() {
        return cost;
    }
}
