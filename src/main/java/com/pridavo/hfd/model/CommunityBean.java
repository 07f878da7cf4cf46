/*
 * One home-page section: an id, a heading and the products shown under it, each set and read
 * through plain accessors.
 */
package com.pridavo.hfd.model;

import java.util.List;

/**
 * 首页分类区块. parent_id is a category id or "type_hot"/"type_new".
 */
public class CommunityBean {
    /**
     * Compare this value with equals, because the fixed ids and real category ids are both
     * strings.
     */
    private String parent_id;
    private String parent_name;
    /**
     * Stays null until setProducts is called. The list reference is stored as given, not copied.
     */
    private List<Product> products;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
