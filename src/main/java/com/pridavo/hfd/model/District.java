/*
 * Read-only district entry: an id and a display name, both null until filled from data.
 */
package com.pridavo.hfd.model;

public class District {
    private String district_id;
    private String district_name;

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }
}
