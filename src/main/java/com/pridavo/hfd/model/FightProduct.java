package com.pridavo.hfd.model;

/**
 * 拼团商品: a Product plus the group-buy prices and group size. FightProduct.ProductImage is the
 * inherited Product.ProductImage.
 */
public class FightProduct extends Product {
    private String head_price;
    private String fight_price;
    private String fight_peoples;

    public String getHead_price() {
        return head_price;
    }

    public String getFight_price() {
        return fight_price;
    }

    public String getFight_peoples() {
        return fight_peoples;
    }
}
