/*
 * Read-only order counters. Each suffix 1 to 4 matches the Order type code with the same number.
 * The counts are strings, so parse them before comparing or summing.
 */
package com.pridavo.hfd.model;

/**
 * Counts of unpaid / unshipped / shipped / to-review orders.
 */
public class OrderTypeNum {
    private String order_type_1;
    private String order_type_2;
    private String order_type_3;
    private String order_type_4;

    public String getOrder_type_1() {
        return order_type_1;
    }

    public String getOrder_type_2() {
        return order_type_2;
    }

    public String getOrder_type_3() {
        return order_type_3;
    }

    public String getOrder_type_4() {
        return order_type_4;
    }
}
