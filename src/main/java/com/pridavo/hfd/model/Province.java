/*
 * Read-only province entry: an id and a display name, both null until filled from data.
 */
package com.pridavo.hfd.model;

/**
 * The name comes as region_name.
 */
public class Province {
    private String province_id;
    private String region_name;

    public String getProvince_id() {
        return province_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
