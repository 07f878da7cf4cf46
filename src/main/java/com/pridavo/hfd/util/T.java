/*
 * Shows short toasts from text or string resources. The overloads without a context pass the
 * application instance to the context overloads.
 */
package com.pridavo.hfd.util;

import android.content.Context;
import android.widget.Toast;

import com.pridavo.hfd.App;

/**
 * Toast 工具类，不传 Context 时使用 Application
 */
public class T {

    public static void showShort(CharSequence message) {
        showShort(App.getInstance(), message);
    }

    public static void showShort(int resId) {
        showShort(App.getInstance(), resId);
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
