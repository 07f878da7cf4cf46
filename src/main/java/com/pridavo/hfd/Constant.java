/*
 * Static configuration shared across the app: server base URLs, the APK download address, an
 * encryption key, client identifiers, the cart limit and payment type codes.
 */
package com.pridavo.hfd;

/**
 * 常量类
 */
public class Constant {
    /*ip*/
    public final static String HOST_NAME = "www.app-host.example";//域名

    public static final String HOST_APP = "https://www.app-host.example/";//app微网请求地址
    public static final String HOST_APP_IP = "https://www.app-host.example/";//app宏网请求地址
    public static final String HOST_APP_HFDXD = "http://www.app-host.example:53499/";//app中网请求地址
    public static final String HOST_APP_HFDXD_IMG = "http://www.app-host.example:53499/hfdps/upload/";

    public static final String HOST_WX = "https://api.weixin.qq.com/";//微信地址

    /**
     * Built from HOST_APP, so changing that host moves the download too.
     */
    public final static String URL_APK = Constant.HOST_APP + "new_app_version/hfd.apk";
    /* DES加密KEY */
    public static final String DES_KEY = "CHANGEME";

    public static final String OS = "android";
    /* API版本号 */
    public static final String API_VERSION = "1.3.0";

    public static final int MAX_NUM_ADD_TO_CART = 99;

    /**
     * 支付方式
     */
    public interface PayType {
        String WX = "5";
        String ZFB = "4";
        String LQ = "1";
        String LZF = "7";
    }

    /**
     * 3 * 86400 * 1000 is 259,200,000 milliseconds, which is three days. It is computed in int
     * arithmetic and stays below the int limit of about 2.1 billion before it widens to long.
     */
    public static long WXLOGIN_AVAILABLE = 3 * 86400 * 1000;
}
