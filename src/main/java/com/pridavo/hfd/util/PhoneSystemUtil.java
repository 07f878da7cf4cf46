/*
 * Maps the device manufacturer to a string code that selects the push channel. Two names are
 * matched ignoring case, and any other manufacturer gets the default code.
 */
package com.pridavo.hfd.util;

import android.os.Build;

/**
 * 判断手机厂商，用于选择推送通道
 */
public class PhoneSystemUtil {

    /**
     * "1" 小米，"3" 华为，其他 "2"（个推）
     */
    public static String getSystem() {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "1";
        } else if ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "3";
        }
        return "2";
    }
}
