/*
 * Wraps one private preferences file holding four string values under fixed keys. Every setter
 * stores through apply. Every getter returns an empty string until its key has been written, so
 * callers need to treat empty as not set.
 */
package com.pridavo.hfd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（SharedPreferences），未保存时取到空串。
 */
public class SPUtils {
    /**
     * Renaming the file or any key makes previously stored values unreachable.
     */
    private static final String FILE_NAME = "hfd_config";
    private static final String KEY_SHOW_FRAGMENT_INDEX = "ShowFragmentIndex";
    private static final String KEY_CART_TIPS = "CartTips";
    private static final String KEY_PRIVACY_POLICY_TIPS = "PrivacyPolicyTips";
    private static final String KEY_PERMISSION = "Permission";

    /**
     * Opened once per instance and reused by every getter and setter.
     */
    private SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前显示的首页 tab 下标
     */
    public void setShowFragmentIndex(String index) {
        // apply writes to disk in the background, but the new value is visible to reads from the
        // same preferences at once.
        sp.edit().putString(KEY_SHOW_FRAGMENT_INDEX, index).apply();
    }

    /**
     * Empty when no tab index was saved; a caller parsing it as a number must handle that case
     * first.
     */
    public String getShowFragmentInde() {
        return sp.getString(KEY_SHOW_FRAGMENT_INDEX, "");
    }

    /**
     * 购物车提示是否已读
     */
    public void setCartTips(String tips) {
        sp.edit().putString(KEY_CART_TIPS, tips).apply();
    }

    public String getCartTips() {
        return sp.getString(KEY_CART_TIPS, "");
    }

    /**
     * 隐私政策是否已同意
     */
    public void setPrivacyPolicyTips(String tips) {
        sp.edit().putString(KEY_PRIVACY_POLICY_TIPS, tips).apply();
    }

    public String getPrivacyPolicyTips() {
        return sp.getString(KEY_PRIVACY_POLICY_TIPS, "");
    }

    /**
     * 权限说明是否已看过
     */
    public void setPermission(String permission) {
        sp.edit().putString(KEY_PERMISSION, permission).apply();
    }

    public String getPermission() {
        return sp.getString(KEY_PERMISSION, "");
    }
}
