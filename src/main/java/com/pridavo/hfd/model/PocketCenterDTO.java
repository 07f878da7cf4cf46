/*
 * Read-only coupon offer from the coupon center: a type id, name, amount, description, validity
 * range and an availability flag. All are kept as strings with no parsing or date checks.
 */
package com.pridavo.hfd.model;

/**
 * 领券中心的红包. Date fields are spelt use_start_date/use_end_date, unlike RedPackage.
 */
public class PocketCenterDTO {
    private String type_id;
    private String type_name;
    private String type_money;
    private String type_description;
    /**
     * Both dates are returned exactly as received. Comparing them with the current time is left to
     * the caller.
     */
    private String use_start_date;
    private String use_end_date;
    private String available;

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }

    public String getType_description() {
        return type_description;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public String getAvailable() {
        return available;
    }
}
