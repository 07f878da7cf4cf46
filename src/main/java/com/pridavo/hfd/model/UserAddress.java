/*
 * Serializable delivery address. Region ids and region names are kept in separate fields, and two
 * methods join the names and the street address into display text.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * province, city, district and street are region ids; the *_name fields their names.
 */
public class UserAddress implements Serializable {
    private String address_id;
    private String consignee;
    private String mobile;
    private String tel;
    private String email;
    private String best_time;
    private String address;
    /**
     * Ids and names have separate setters, and nothing keeps them in sync. When a region changes,
     * set both its id and its name.
     */
    private String province;
    private String city;
    private String district;
    private String street;
    private String province_name;
    private String city_name;
    private String district_name;
    private String street_name;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getBest_time() {
        return best_time;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    /**
     * 省市区(街道), built from the names; a null name counts as "".
     */
    public String getFullDistrict() {
        // Each name is treated as "" when it is null. For example, names "A", "B", null and "D"
        // give "ABD".
        return str(province_name) + str(city_name) + str(district_name) + str(street_name);
    }

    public String getFullAddress() {
        // Appends the detailed address to the region text. A null address adds nothing, so "ABD"
        // plus "Room 1" gives "ABDRoom 1".
        return getFullDistrict() + str(address);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
