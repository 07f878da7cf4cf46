/*
 * Serializable result of creating an order: its id, number and amount, plus one payment parameter
 * per channel. Only the channel the user picks is read.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * The order just created, with the payment parameters: app_pay_online for Alipay, app_pay_long
 * the CCB pay URL, app_pay_weixin for WeChat Pay.
 */
public class TemporaryOrder implements Serializable {
    private String order_id;
    private String order_sn;
    /**
     * The amount is a string, so parse it before using it in any calculation.
     */
    private String new_order_amount;
    private String app_pay_online;
    private String app_pay_long;
    /**
     * May be null when the data has no WeChat block. Check before reading its fields.
     */
    private AppPayWeixin app_pay_weixin;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getNew_order_amount() {
        return new_order_amount;
    }

    public String getApp_pay_online() {
        return app_pay_online;
    }

    public String getApp_pay_long() {
        return app_pay_long;
    }

    public AppPayWeixin getApp_pay_weixin() {
        return app_pay_weixin;
    }

    /**
     * Must be Serializable because the outer object is. Otherwise writing a TemporaryOrder with
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class AppPayWeixin implements Serializable {
        private String prepayid;
        private String sign;
        private String noncestr;
        /**
         * A long, not a string. The class does no unit conversion.
         */
        private long timestamp;

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
