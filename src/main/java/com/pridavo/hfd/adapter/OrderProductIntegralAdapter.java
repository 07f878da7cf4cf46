/*
 * Shows the products of a points-redemption order, one CartItem per row, through the PBaseAdapter
 * hooks. getHolder creates an empty holder, bindView fills its view references from the inflated
 * lv_item_order_product_integral row, and bindLogic writes the item at a position into them.
 * bindLogic reads the fields that bindView set, so it needs a holder that bindView has already
 * filled.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.CartItem;

import java.util.ArrayList;

/**
 * 积分--提交订单产品adapter
 */

public class OrderProductIntegralAdapter extends PBaseAdapter {


    public OrderProductIntegralAdapter(Context context, ArrayList<CartItem> list) {
        super(context, list);
    }



    @Override
    public BaseViewHolder getHolder() {
        return new OrderProductIntegralAdapter.ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder holder, View convertViews) {
        OrderProductIntegralAdapter.ViewHolder vh = (OrderProductIntegralAdapter.ViewHolder) holder;
        vh.sdv_good = (SimpleDraweeView) convertViews.findViewById(R.id.sdv_good);
        vh.tv_good_name = (TextView) convertViews.findViewById(R.id.tv_good_name);
        vh.tv_good_price = (TextView) convertViews.findViewById(R.id.tv_good_price);
        vh.tv_good_num = (TextView) convertViews.findViewById(R.id.tv_good_num);
        vh.ll_root = (LinearLayout) convertViews.findViewById(R.id.ll_root);
    }

    @Override
    public void bindLogic(BaseViewHolder holder, int position) {
        OrderProductIntegralAdapter.ViewHolder vh = (OrderProductIntegralAdapter.ViewHolder) holder;
        // list is the base class's list, and the cast relies on it holding the CartItems given to
        // the constructor.
        CartItem cartItem = (CartItem) list.get(position);

        vh.tv_good_name.setText(cartItem.getGoods_name());

        Uri uriHead = Uri.parse(cartItem.getGoods_thumb());
        vh.sdv_good.setImageURI(uriHead);

        // The points required (getIntegral) take the place of a money price, after a "points
        // needed" label.
        vh.tv_good_price.setText("需要积分:" + cartItem.getIntegral());
        vh.tv_good_num.setText("x " + cartItem.getGoods_number());
    }


    @Override
    public int getContentLayout() {
        return R.layout.lv_item_order_product_integral;
    }

    /**
     * Caches the row's views so bindLogic can fill them without looking them up again.
     */
    class ViewHolder extends BaseViewHolder {
        public SimpleDraweeView sdv_good;
        public TextView tv_good_name, tv_good_price, tv_good_num;
        public LinearLayout ll_root;

    }
}
