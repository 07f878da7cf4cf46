/*
 * Fills the seven widget fields of a VhProduct from its item view and clears them on unbind.
 * VhProduct's constructor calls ButterKnife.bind, which leads here. Each id is found as a required
 * view, cast to the field's declared type and assigned, and sdv_good becomes the SimpleDraweeView
 * that shows the product picture.
 */
package com.pridavo.hfd.adapter.holder.product;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class VhProduct$$ViewBinder<T extends VhProduct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.good_name, "field 'good_name'");
    target.good_name = finder.castView(view, R.id.good_name, "field 'good_name'");
    view = finder.findRequiredView(source, R.id.btn_add_cart, "field 'btn_add_cart'");
    target.btn_add_cart = finder.castView(view, R.id.btn_add_cart, "field 'btn_add_cart'");
    view = finder.findRequiredView(source, R.id.sdv_good, "field 'sdv_good'");
    target.sdv_good = finder.castView(view, R.id.sdv_good, "field 'sdv_good'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_sell_num, "field 'tv_sell_num'");
    target.tv_sell_num = finder.castView(view, R.id.tv_sell_num, "field 'tv_sell_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
  }

  /**
   * Nulling all seven fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ll_root = null;
    target.good_name = null;
    target.btn_add_cart = null;
    target.sdv_good = null;
    target.tv_price = null;
    target.tv_sell_num = null;
    target.tv_comment_num = null;
  }
}
