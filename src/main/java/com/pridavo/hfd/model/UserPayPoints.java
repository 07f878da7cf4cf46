/*
 * Holds the points balance that APIService.getPointsByUserId returns, kept as a String rather than
 * a number.
 */
package com.pridavo.hfd.model;

public class UserPayPoints {
    //pay_points 积分

    private String pay_points;

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }
}
