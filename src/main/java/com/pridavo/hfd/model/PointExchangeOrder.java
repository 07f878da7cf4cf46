/*
 * Holds only an order number. It is Serializable, so it can be put in an Intent extra.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

public class PointExchangeOrder implements Serializable {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }
}
