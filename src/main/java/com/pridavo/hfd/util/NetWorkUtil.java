/*
 * Answers whether an active network is connected, using the application instance so callers need
 * no context.
 */
package com.pridavo.hfd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridavo.hfd.App;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetWorkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }
}
