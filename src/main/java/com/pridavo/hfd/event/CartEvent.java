/*
 * Carries one cart message: an action string compared against the constants below, plus an
 * optional drawable with size, start-position and end-position arrays. Unlike AnimationEvent it
 * has no cart count. Unset fields stay null, and nothing ties a payload to an action.
 */
package com.pridavo.hfd.event;

import android.graphics.drawable.Drawable;

public class CartEvent {
    /**
     * 登出购物车
     */
    public static final String ACTION_LOGIN_OUT = "action_login_out";
    /**
     * 加入购物车
     */
    public static final String ACTION_ADD = "action_add";
    /**
     * 加入购物车
     */
    public static final String ACTION_ADD_ANIMATION = "action_add_animation";
    /**
     * 获取购物车数据
     */
    public static final String ACTION_GET_CART = "action_get_cart";
    /**
     * 获取满减信息
     */
    public static final String ACTION_GET_FULL_CUT = "action_get_full_cut";
    /**
     * Stays null until setAction runs, so a new event matches none of the constants.
     */
    private String action;
    private Drawable drawable;
    /**
     * Arrays are stored by reference, not copied, and their lengths are not checked.
     */
    private int[] size;
    private int[] location_start;
    private int[] location_end;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int[] getSize() {
        return size;
    }

    public void setSize(int[] size) {
        this.size = size;
    }

    public int[] getLocation_start() {
        return location_start;
    }

    public void setLocation_start(int[] location_start) {
        this.location_start = location_start;
    }

    public int[] getLocation_end() {
        return location_end;
    }

    public void setLocation_end(int[] location_end) {
        this.location_end = location_end;
    }
}
