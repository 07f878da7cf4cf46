/*
 * Read-only street entry: an id and a display name, both null until filled from data.
 */
package com.pridavo.hfd.model;

public class Street {
    private String street_id;
    private String street_name;

    public String getStreet_id() {
        return street_id;
    }

    public String getStreet_name() {
        return street_name;
    }
}
