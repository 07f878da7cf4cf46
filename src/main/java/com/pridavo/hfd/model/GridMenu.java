/*
 * Home-page menu button description: a label, a drawable resource id and a click listener, each
 * set through its own setter.
 */
package com.pridavo.hfd.model;

import android.view.View;

/**
 * 首页菜单按钮. imgUrl is never set, so the holder falls back to resId.
 */
public class GridMenu {
    private String imgUrl;
    private String name;
    /**
     * An unset resId reads as 0, which is never a valid resource id.
     */
    private int resId;
    /**
     * Stored as the reference given and null until setOnClickListener is called.
     */
    private View.OnClickListener onClickListener;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
