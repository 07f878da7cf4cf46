/*
 * Carries one cart change as an action string plus the item ids and a count, set through plain
 * setters with no checks.
 */
package com.pridavo.hfd.event;

/**
 * 购物车条目事件. Only the payload fields the action needs are set; the rest stay null/0.
 */
public class CartItemEvent {
    private String action;
    private String recId;
    private String goodId;
    /**
     * An unset number reads as 0, so a receiver cannot tell an unset count from a real zero.
     */
    private int number;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
