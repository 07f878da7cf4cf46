/*
 * Shopping-cart line that can be passed between screens as a Serializable. Server fields come with
 * getters, and most have setters so a line can be built or edited locally. Two client-only flags
 * hold the selection and the edit-mode checkbox state.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * Quantities and prices are kept as the strings received; checked and show are client-only
 * (selected / checkbox visible in edit mode).
 */
public class CartItem implements Serializable {
    /**
     * rec_id has no setter, so a locally built line keeps it null.
     */
    private String rec_id;
    private String goods_id;
    private String goods_name;
    /**
     * The quantity is a string, so parse it before doing arithmetic. For example, goods_number "2"
     * and goods_price "9.90" give 2 × 9.90 = 19.80.
     */
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String market_price;
    /**
     * Also a string, and it is returned exactly as set, with no parsing here.
     */
    private String integral;
    /**
     * A new or deserialized line starts unselected (false) until setChecked(true) is called.
     */
    private boolean checked;
    /**
     * Defaults to false, so the checkbox stays hidden until edit mode sets it on each line.
     */
    private boolean show;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
