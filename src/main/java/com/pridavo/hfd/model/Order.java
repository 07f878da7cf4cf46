/*
 * Serializable order summary. Its status code, money fields, consignee details and an address
 * split into region names are all kept as received. The nested Product lines are Serializable too,
 * so the whole order can travel in a Bundle or be written with ObjectOutputStream.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;
import java.util.List;

/**
 * type: 1 待付款, 2 待发货, 3 已发货, 4 待评价, 5 已评价, 6 已取消, 7 待确认. arrays holds the
 * order lines.
 */
public class Order implements Serializable {
    private String order_id;
    private String order_sn;
    private String add_time;
    /**
     * The status code is a string, so compare it with equals("1") and so on, not ==.
     */
    private String type;
    /**
     * This and the other money fields are strings. Parse them before adding, for example "20.00"
     * plus "5.00" gives 25.00.
     */
    private String total_fee;
    private String shipping_fee;
    private String bonus;
    private String consignee;
    private String tel;
    /**
     * The region names are separate fields with no null handling here. Join them yourself,
     * checking each one for null, unlike UserAddress.getFullAddress.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    /**
     * May be null when the data has no lines. Check before iterating.
     */
    private List<Product> arrays;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getType() {
        return type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getBonus() {
        return bonus;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public List<Product> getArrays() {
        return arrays;
    }
}
