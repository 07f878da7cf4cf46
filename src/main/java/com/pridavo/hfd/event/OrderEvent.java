/*
 * Carries one order-flow message: an action string matched against the four constants and up to
 * three payloads, which are an address, a delivery choice and a red package. Any payload may be
 * left null, and the class neither pairs payloads with actions nor copies what it is given.
 */
package com.pridavo.hfd.event;

import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.model.UserAddress;

public class OrderEvent {
    /**
     * 选择地址
     */
    public static final String SELECT_ADDRESS = "select_address";
    /**
     * 选择配送
     */
    public static final String SELECT_DISTRIBUTION = "select_distribution";
    /**
     * 使用红包
     */
    public static final String RED_PACKAGE = "red_package";
    /**
     * 评价成功
     */
    public static final String APPRAISE_SUCCESS = "appraise_success";
    /**
     * Null until setAction runs, so a new event matches none of the constants.
     */
    private String action;
    private UserAddress address;
    private Distribution distribution;
    private RedPackage redPackage;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    public RedPackage getRedPackage() {
        return redPackage;
    }

    public void setRedPackage(RedPackage redPackage) {
        this.redPackage = redPackage;
    }
}
