/*
 * Holds a request to switch screens: an action string, meant to be one of the two constants, and a
 * category id; both start null until set.
 */
package com.pridavo.hfd.event;

public class FragmentEvent {
    public static final String ACTION_GOTO_CART = "action_goto_cart";
    public static final String ACTION_GOTO_CATETOTY = "action_goto_catetory";
    private String action;
    private String catetoryId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCatetoryId() {
        return catetoryId;
    }

    public void setCatetoryId(String catetoryId) {
        this.catetoryId = catetoryId;
    }
}
