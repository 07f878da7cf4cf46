/*
 * Formats epoch milliseconds with a pattern, creating a new SimpleDateFormat on each call so no
 * formatter is shared between threads.
 */
package com.pridavo.hfd.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数均为毫秒
 */
public class TimeUtil {

    public static String format(long time, String pattern) {
        // Locale.CHINA fixes locale-dependent text; the time zone is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
