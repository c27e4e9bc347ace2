package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One courier from the shipping cost response, with its services. The logo comes from the config,
 * not from the response.
 */
public class CourierGroup implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("costs")
    private List<CourierService> costs;
    private String logo;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<CourierService> getServices() {
        return costs;
    }

    public void setIcon(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }
}
