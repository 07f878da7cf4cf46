package com.pridavo.hfd.event;

/**
 * 领取红包事件: action "get_pocket" with the coupon type id to claim.
 */
public class EvPocket {
    private String action;
    private String typeId;

    public EvPocket(String action, String typeId) {
        this.action = action;
        this.typeId = typeId;
    }

    public String getAction() {
        return action;
    }

    public String getTypeId() {
        return typeId;
    }
}
