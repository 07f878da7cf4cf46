/*
 * Holds a wallet balance as a double and passes it through Utils.DecimalFormat both when it is
 * stored and again when it is read.
 */
package com.pridavo.hfd.model;

import com.pridavo.hfd.util.Utils;

import java.io.Serializable;

public class PockeyMoney implements Serializable {
    private double user_money;

    public double getUser_money() {
        return Utils.DecimalFormat(user_money);
    }

    public void setUser_money(double user_money) {
        this.user_money = Utils.DecimalFormat(user_money);
    }
}
