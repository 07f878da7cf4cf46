/*
 * Connects HFDPayResultActivity's eight view fields to views in its layout. bind finds each by
 * resource id as a required view and casts it to the field's declared type, so a missing id or a
 * type mismatch stops binding with an error that quotes the field description. unbind nulls the
 * same fields.
 */
package com.pridavo.hfd.hfdpayapi;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HFDPayResultActivity$$ViewBinder<T extends HFDPayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pay_result, "field 'img_pay_result'");
    target.img_pay_result = finder.castView(view, R.id.img_pay_result, "field 'img_pay_result'");
    view = finder.findRequiredView(source, R.id.tv_pay_result, "field 'tv_pay_result'");
    target.tv_pay_result = finder.castView(view, R.id.tv_pay_result, "field 'tv_pay_result'");
    view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order'");
    target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The divider field is a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_devide, "field 'v_devide'");
    target.v_devide = view;
  }

  /**
   * Drops all eight references so the activity keeps no views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.img_pay_result = null;
    target.tv_pay_result = null;
    target.ll_order = null;
    target.tv_order_id = null;
    target.ll_price = null;
    target.tv_order_price = null;
    target.btn_back = null;
    target.v_devide = null;
  }
}
