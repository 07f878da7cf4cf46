/*
 * Binds the order-confirmation screen's views into their fields, and later clears them, as the
 * ButterKnife-generated binder for OrderEditorFictitiousActivity. bind looks up each id in the
 * source through the finder, checks the view against the field's type and stores it on the target.
 * unbind sets the same nineteen fields back to null. Both methods must list the same fields as the
 * activity's @Bind annotations, and bind must run before any code reads those fields.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class OrderEditorFictitiousActivity$$ViewBinder<T extends com.pridavo.hfd.activity.product.OrderEditorFictitiousActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes binding
   * fail with the quoted field description instead of leaving a null field. The description string
   * is used only for that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each found view goes into its field before the next
    // lookup overwrites the local.
    View view;
    // castView checks the found view against the field's declared type. If a layout id points at a
    // different widget class, binding fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_check_input, "field 'tv_check_input'");
    target.tv_check_input = finder.castView(view, R.id.tv_check_input, "field 'tv_check_input'");
    view = finder.findRequiredView(source, R.id.edt_contact_name, "field 'edt_contact_name'");
    target.edt_contact_name = finder.castView(view, R.id.edt_contact_name, "field 'edt_contact_name'");
    view = finder.findRequiredView(source, R.id.edt_contact_number, "field 'edt_contact_number'");
    target.edt_contact_number = finder.castView(view, R.id.edt_contact_number, "field 'edt_contact_number'");
    view = finder.findRequiredView(source, R.id.ll_detail_father, "field 'll_detail_father'");
    target.ll_detail_father = finder.castView(view, R.id.ll_detail_father, "field 'll_detail_father'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.ll_detail_child, "field 'll_detail_child'");
    target.ll_detail_child = finder.castView(view, R.id.ll_detail_child, "field 'll_detail_child'");
    view = finder.findRequiredView(source, R.id.alv_detail, "field 'alv_detail'");
    target.alv_detail = finder.castView(view, R.id.alv_detail, "field 'alv_detail'");
    // The three v_pay fields are declared as plain View, so they are assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.v_pay, "field 'v_pay'");
    target.v_pay = view;
    view = finder.findRequiredView(source, R.id.v_pay2, "field 'v_pay2'");
    target.v_pay2 = view;
    view = finder.findRequiredView(source, R.id.v_pay3, "field 'v_pay3'");
    target.v_pay3 = view;
    view = finder.findRequiredView(source, R.id.ll_long, "field 'll_long'");
    target.ll_long = finder.castView(view, R.id.ll_long, "field 'll_long'");
    view = finder.findRequiredView(source, R.id.img_long, "field 'img_long'");
    target.img_long = finder.castView(view, R.id.img_long, "field 'img_long'");
    view = finder.findRequiredView(source, R.id.ll_zfb, "field 'll_zfb'");
    target.ll_zfb = finder.castView(view, R.id.ll_zfb, "field 'll_zfb'");
    view = finder.findRequiredView(source, R.id.img_zfb, "field 'img_zfb'");
    target.img_zfb = finder.castView(view, R.id.img_zfb, "field 'img_zfb'");
    view = finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx'");
    target.ll_wx = finder.castView(view, R.id.ll_wx, "field 'll_wx'");
    view = finder.findRequiredView(source, R.id.img_wx, "field 'img_wx'");
    target.img_wx = finder.castView(view, R.id.img_wx, "field 'img_wx'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_save_price, "field 'tv_save_price'");
    target.tv_save_price = finder.castView(view, R.id.tv_save_price, "field 'tv_save_price'");
    view = finder.findRequiredView(source, R.id.btn_add_order, "field 'btn_add_order'");
    target.btn_add_order = finder.castView(view, R.id.btn_add_order, "field 'btn_add_order'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its view tree. Any code that touches
   * these fields after this point, such as clearEditFoucs in the activity, has to tolerate null.
   */
  @Override
  public void unbind(T target) {
    target.tv_check_input = null;
    target.edt_contact_name = null;
    target.edt_contact_number = null;
    target.ll_detail_father = null;
    target.iv_more = null;
    target.ll_detail_child = null;
    target.alv_detail = null;
    target.v_pay = null;
    target.v_pay2 = null;
    target.v_pay3 = null;
    target.ll_long = null;
    target.img_long = null;
    target.ll_zfb = null;
    target.img_zfb = null;
    target.ll_wx = null;
    target.img_wx = null;
    target.tv_price = null;
    target.tv_save_price = null;
    target.btn_add_order = null;
  }
}
