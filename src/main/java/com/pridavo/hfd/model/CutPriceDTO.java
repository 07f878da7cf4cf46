/*
 * Read-only discount info: a discount string and a list of names, both null until filled from
 * data.
 */
package com.pridavo.hfd.model;

import java.util.List;

/**
 * 满减信息.
 */
public class CutPriceDTO {
    private String discount;
    private List<String> name;

    public String getDiscount() {
        return discount;
    }

    public List<String> getName() {
        return name;
    }
}
