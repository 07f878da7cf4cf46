/*
 * Small static helpers: inflating a layout, hiding the soft keyboard, and checking phone number
 * and email text.
 */
package com.pridavo.hfd.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 与 Context / View 相关的工具方法
 */
public class ContextUtils {

    /**
     * 不带父布局地加载布局
     */
    public static View inflate(Context context, @LayoutRes int layoutId) {
        // With a null root, the layout params of the layout's root element are not applied until
        // the view is added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view needs to be attached to a window for this to
        // take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit is limited to 3 through 9; e.g. 13800000000 matches and 12800000000
        // does not.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 邮箱格式
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
