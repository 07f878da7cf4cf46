/*
 * Holds the WeChat app ID and merchant ID that the payment, sharing and callback classes read.
 */
package com.pridavo.hfd.wxapi;

/**
 * 类描述：微信配置类
 */
public class WXConstants {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String MCH_ID = "YOUR_WX_MCH_ID";
}
