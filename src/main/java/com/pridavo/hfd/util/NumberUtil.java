/*
 * Formats amounts to two decimals; Locale.US keeps the decimal separator a dot whatever the device
 * locale is.
 */
package com.pridavo.hfd.util;

import java.util.Locale;

/**
 * 金额格式化
 */
public class NumberUtil {

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
