/*
 * Read-only, Serializable pickup-card record: card id, serial, name, expiry, remark and the
 * product id it applies to.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * 提货卡信息.
 */
public class TakeGoodDTO implements Serializable {
    private String cardId;
    private String cardSn;
    private String cardName;
    /**
     * The expiry is kept as the string received. Nothing here checks whether the card has expired.
     */
    private String expiryDate;
    private String remark;
    private String goodId;

    public String getCardId() {
        return cardId;
    }

    public String getCardSn() {
        return cardSn;
    }

    public String getCardName() {
        return cardName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getGoodId() {
        return goodId;
    }
}
