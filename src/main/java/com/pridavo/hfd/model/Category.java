/*
 * Category tree node with an id, a name and an optional list of subcategories. It is filled from
 * data, or built with the two-argument constructor for the fixed home-page columns.
 */
package com.pridavo.hfd.model;

import java.util.ArrayList;

/**
 * 商品分类. The 2-arg constructor builds the fixed home-page columns ("type_hot", "type_new").
 */
public class Category {
    private String cat_id;
    private String cat_name;
    /**
     * Stays null for objects made by either constructor until it is filled from data. Check for
     * null before iterating.
     */
    private ArrayList<Category> chi_cates;

    /**
     * Leaves every field null.
     */
    public Category() {
    }

    public Category(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<Category> getChi_cates() {
        return chi_cates;
    }
}
