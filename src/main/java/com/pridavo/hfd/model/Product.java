/*
 * Product data used both for catalogue items and for order lines, filled from data and read
 * through getters. The only setter is setHasTitle, which marks a product as the first item under a
 * home-page section header. Because Product is Serializable, every nested type it holds must be
 * Serializable as well.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;
import java.util.List;

/**
 * Also the order line of Order.arrays, where goods_number is the quantity. is_real: "1" real
 * goods, "0" virtual. hasTitle, title and typeId are client-only (home-page section header).
 */
public class Product implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * An int here, while CartItem keeps the same field as a string, so values copied between them
     * need conversion.
     */
    private int goods_number;
    private String goods_price;
    private String goods_thumb;
    private String goods_desc;
    /**
     * May be null when the data has no gallery. Check before iterating.
     */
    private List<ProductImage> goods_gallery;
    private String integral;
    private String is_on_sale;
    /**
     * Compare this flag with equals("1") or equals("0").
     */
    private String is_real;
    private String market_price;
    private String recomment_num;
    private String selled_count;
    private String shop_price;
    private boolean hasTitle;
    private String title;
    private String typeId;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public List<ProductImage> getGoods_gallery() {
        return goods_gallery;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public String getIs_real() {
        return is_real;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getRecomment_num() {
        return recomment_num;
    }

    public String getSelled_count() {
        return selled_count;
    }

    public String getShop_price() {
        return shop_price;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Sets all three header fields at once so the flag, the text and the id never disagree.
     * Calling setHasTitle(false, null, null) clears the header.
     */
    public void setHasTitle(boolean hasTitle, String title, String typeId) {
        this.hasTitle = hasTitle;
        this.title = title;
        this.typeId = typeId;
    }

    /**
     * Must be Serializable because Product holds a list of these. A non-serializable element would
     * make ObjectOutputStream throw NotSerializableException.
     */
    public static class ProductImage implements Serializable {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
