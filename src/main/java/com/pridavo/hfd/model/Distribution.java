/*
 * Serializable shipping option with an id and a name, plus a selection flag kept on the client.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * 配送方式; checked is client-only.
 */
public class Distribution implements Serializable {
    private String shipping_id;
    private String shipping_name;
    /**
     * Starts false. Nothing here keeps a single option checked, so a list must clear the other
     * options itself.
     */
    private boolean checked;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
