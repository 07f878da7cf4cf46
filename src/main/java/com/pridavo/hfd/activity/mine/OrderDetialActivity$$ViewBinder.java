/*
 * Copies view references from an inflated layout into the matching fields of an
 * OrderDetialActivity, and clears them again. bind looks up each id in source through the finder
 * and casts the view to the field's declared type. unbind sets the same twelve fields back to
 * null, so the two lists must name the same fields.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

/**
 * T is bounded by OrderDetialActivity so the binder can write that activity's package-private
 * fields directly; making one of those fields private would stop this class from compiling.
 */
public class OrderDetialActivity$$ViewBinder<T extends OrderDetialActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Must run after the activity's layout is in place, because every lookup is required: a missing
   * id makes findRequiredView fail with the quoted field text instead of leaving the field null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'");
    target.tv_shipping_fee = finder.castView(view, R.id.tv_shipping_fee, "field 'tv_shipping_fee'");
    view = finder.findRequiredView(source, R.id.tv_redpaper, "field 'tv_redpaper'");
    target.tv_redpaper = finder.castView(view, R.id.tv_redpaper, "field 'tv_redpaper'");
    view = finder.findRequiredView(source, R.id.tv_total_fee, "field 'tv_total_fee'");
    target.tv_total_fee = finder.castView(view, R.id.tv_total_fee, "field 'tv_total_fee'");
    view = finder.findRequiredView(source, R.id.btn_cancle_order, "field 'btn_cancle_order'");
    target.btn_cancle_order = finder.castView(view, R.id.btn_cancle_order, "field 'btn_cancle_order'");
    view = finder.findRequiredView(source, R.id.btn_else_order, "field 'btn_else_order'");
    target.btn_else_order = finder.castView(view, R.id.btn_else_order, "field 'btn_else_order'");
    view = finder.findRequiredView(source, R.id.ll_detail_father, "field 'll_detail_father'");
    target.ll_detail_father = finder.castView(view, R.id.ll_detail_father, "field 'll_detail_father'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.ll_detail_child, "field 'll_detail_child'");
    target.ll_detail_child = finder.castView(view, R.id.ll_detail_child, "field 'll_detail_child'");
    view = finder.findRequiredView(source, R.id.alv_detail, "field 'alv_detail'");
    target.alv_detail = finder.castView(view, R.id.alv_detail, "field 'alv_detail'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's hold on its views, so any use of them after this
    // call finds null.
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_shipping_fee = null;
    target.tv_redpaper = null;
    target.tv_total_fee = null;
    target.btn_cancle_order = null;
    target.btn_else_order = null;
    target.ll_detail_father = null;
    target.iv_more = null;
    target.ll_detail_child = null;
    target.alv_detail = null;
  }
}
