/*
 * Describes one displayable image as its URL, a click handler and a Fresco drawee scale type. All
 * three are mutable, have no defaults and stay null until set.
 */
package com.pridavo.hfd.model;

import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;

public class Image {
    private String imgUrl;
    /**
     * Held as a plain reference, so whoever sets it keeps control of the listener's lifetime.
     */
    private View.OnClickListener onClickListener;
    private ScalingUtils.ScaleType actualImageScaleType;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType actualImageScaleType) {
        this.actualImageScaleType = actualImageScaleType;
    }
}
