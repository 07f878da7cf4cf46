/*
 * Serializable coupon owned by the user. It holds a status code and the coupon's name, amount,
 * description and validity, plus a selection flag kept on the client.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * status: 1 not started, 2 expired, 3 unused, 4 used. redSelect is client-only.
 */
public class RedPackage implements Serializable {
    private String bonus_id;
    /**
     * The status is an int, unlike the string codes on Order, so compare it with ==. An unset
     * value reads as 0, which is outside 1 to 4.
     */
    private int status;
    private String type_name;
    private String type_money;
    private String type_description;
    private String use_startdate;
    private String use_enddate;
    /**
     * Starts false. Nothing here limits how many coupons are selected.
     */
    private boolean redSelect;

    public String getBonus_id() {
        return bonus_id;
    }

    public int getStatus() {
        return status;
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

    public String getUse_startdate() {
        return use_startdate;
    }

    public String getUse_enddate() {
        return use_enddate;
    }

    public boolean isRedSelect() {
        return redSelect;
    }

    public void setRedSelect(boolean redSelect) {
        this.redSelect = redSelect;
    }
}
