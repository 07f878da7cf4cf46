/*
 * Read-only city entry: an id and a display name, both null until filled from data.
 */
package com.pridavo.hfd.model;

public class City {
    private String city_id;
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
