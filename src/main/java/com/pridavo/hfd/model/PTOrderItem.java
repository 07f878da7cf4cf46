/*
 * Serializable record of one order entry in the list that
 * APIService.getFightRuleByOrder(records_type, user_id) returns. Every field is a String,
 * including counts, prices, times and ids, so callers must parse values before doing arithmetic or
 * comparing them. Being Serializable lets an instance travel whole in an Intent extra or a Bundle.
 */
package com.pridavo.hfd.model;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, adding, removing or retyping a field changes the default
 * serialized form, and instances serialized earlier may then fail to deserialize.
 */
public class PTOrderItem implements Serializable {
    private String order_id;
    private String order_status;
    /**
     * Stored as text like fight_peoples, so numeric use needs parsing, for example
     * Integer.parseInt("2") gives 2. A non-digit value throws NumberFormatException.
     */
    private String current_fighting_peoples;
    /**
     * Kept in whatever textual form the server sends, with no parsing or time zone applied here.
     */
    private String fight_begin_time ;
    private String end_time;
    private String act_name ;
    private String goods_thumb	;
    private String fight_peoples	;
    /**
     * head_price and fight_price are independent strings, and nothing in this class relates one to
     * the other.
     */
    private String head_price	;
    private String fight_price;
    /**
     * A second identifier next to order_id; the class keeps both without linking them.
     */
    private String fight_order_id;

    private String join_time;
    private String header_id;
    /**
     * Arrives as its own string next to order_status, and neither is derived from the other here.
     */
    private String order_status_name;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getCurrent_fighting_peoples() {
        return current_fighting_peoples;
    }

    public void setCurrent_fighting_peoples(String current_fighting_peoples) {
        this.current_fighting_peoples = current_fighting_peoples;
    }

    public String getFight_begin_time() {
        return fight_begin_time;
    }

    public void setFight_begin_time(String fight_begin_time) {
        this.fight_begin_time = fight_begin_time;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getFight_peoples() {
        return fight_peoples;
    }

    public void setFight_peoples(String fight_peoples) {
        this.fight_peoples = fight_peoples;
    }

    public String getHead_price() {
        return head_price;
    }

    public void setHead_price(String head_price) {
        this.head_price = head_price;
    }

    public String getFight_price() {
        return fight_price;
    }

    public void setFight_price(String fight_price) {
        this.fight_price = fight_price;
    }

    public String getFight_order_id() {
        return fight_order_id;
    }

    public void setFight_order_id(String fight_order_id) {
        this.fight_order_id = fight_order_id;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getHeader_id() {
        return header_id;
    }

    public void setHeader_id(String header_id) {
        this.header_id = header_id;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
