/*
 * Holds one address, fixed at construction and Serializable so it can be passed as a Bundle or
 * Intent extra. Many accessors return the same field under different names: getName,
 * getRecipientName and getTitle give the name, and getDescription gives the phone. getCategory
 * gives the province name, getOwner the city name, getDate the district name and getNote the
 * postal code. isPrimary, isMain, isMainAddress and isFavorite all give the primary flag.
 */
package model;

import java.io.Serializable;

/**
 * A shipping address, as stored in tbl_alamat. The id is -1 for an address that is not saved.
 */
public class Address implements Serializable {
    private long id;
    private String name;
    /**
     * Region ids and names are kept as separate strings; the ids are not numbers here.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    private String address;
    private String postalCode;
    private String phone;
    private boolean primary;
    /**
     * Coordinates are stored as text, not parsed.
     */
    private String latitude;
    private String longitude;

    /**
     * Values are stored exactly as given, without checks.
     */
    public Address(long id, String name, String provinceId, String provinceName, String cityId,
                   String cityName, String districtId, String districtName, String address,
                   String postalCode, String phone, boolean primary, String latitude,
                   String longitude) {
        this.id = id;
        this.name = name;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.districtId = districtId;
        this.districtName = districtName;
        this.address = address;
        this.postalCode = postalCode;
        this.phone = phone;
        this.primary = primary;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRecipientName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvince() {
        return provinceName;
    }

    public String getCategory() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCity() {
        return cityName;
    }

    public String getOwner() {
        return cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getSubdistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrict() {
        return districtName;
    }

    /**
     * Returns the district name.
     */
    public String getDate() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return address;
    }

    public String getLocation() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the postal code.
     */
    public String getNote() {
        return postalCode;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isMain() {
        return primary;
    }

    public boolean isMainAddress() {
        return primary;
    }

    /**
     * Returns the primary flag.
     */
    public boolean isFavorite() {
        return primary;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
