/*
 * Holds one cart animation message: an action string matched against the two constants, a cart
 * count, a drawable, and int arrays for size and for start and end positions. Fields start as null
 * or zero and change only through the setters, and nothing checks which fields an action needs.
 */
package com.pridavo.hfd.event;

import android.graphics.drawable.Drawable;

public class AnimationEvent {
    public static final String ACTION_CART_ADD = "action_cart_add";
    public static final String ACTION_CART_ADD_ANIMATION = "action_cart_add_animation";
    private String action;
    private Drawable drawable;
    private int cartNum;
    /**
     * The array setters keep the caller's array reference rather than a copy, so later writes to
     * that array show through this event; no length is enforced.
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

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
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
