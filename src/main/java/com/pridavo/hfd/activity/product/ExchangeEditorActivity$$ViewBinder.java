/*
 * Wires the views of ExchangeEditorActivity's layout into the activity's package-visible fields,
 * and clears them again later. The binding framework calls bind with a Finder and a source to
 * search. Each id is looked up there and cast to the field's declared type before it is stored on
 * the target. unbind then sets the same nineteen fields to null. So bind must run before the
 * activity touches any of these fields, and none of them may be read after unbind.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridavo.hfd.R;

public class ExchangeEditorActivity$$ViewBinder<T extends ExchangeEditorActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws an exception naming the field when the id is
   * not in the source's view hierarchy. A layout missing any of these ids therefore stops binding
   * at that point instead of leaving a null field. The quoted text is only used in that error
   * message. castView checks the found view against the field's type: R.id.alv_detail, for
   * example, must be an AutoListView and R.id.btn_add_order an AppCompatButton.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each found view is stored on the target
    // before the next lookup overwrites it, so the order of the pairs below does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
    target.pb_load = finder.castView(view, R.id.pb_load, "field 'pb_load'");
    view = finder.findRequiredView(source, R.id.tv_address_tips, "field 'tv_address_tips'");
    target.tv_address_tips = finder.castView(view, R.id.tv_address_tips, "field 'tv_address_tips'");
    view = finder.findRequiredView(source, R.id.ll_address_null, "field 'll_address_null'");
    target.ll_address_null = finder.castView(view, R.id.ll_address_null, "field 'll_address_null'");
    view = finder.findRequiredView(source, R.id.tv_add_new_address, "field 'tv_add_new_address'");
    target.tv_add_new_address = finder.castView(view, R.id.tv_add_new_address, "field 'tv_add_new_address'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    target.ll_address = finder.castView(view, R.id.ll_address, "field 'll_address'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ll_detail_father, "field 'll_detail_father'");
    target.ll_detail_father = finder.castView(view, R.id.ll_detail_father, "field 'll_detail_father'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.ll_detail_child, "field 'll_detail_child'");
    target.ll_detail_child = finder.castView(view, R.id.ll_detail_child, "field 'll_detail_child'");
    view = finder.findRequiredView(source, R.id.alv_detail, "field 'alv_detail'");
    target.alv_detail = finder.castView(view, R.id.alv_detail, "field 'alv_detail'");
    view = finder.findRequiredView(source, R.id.ll_remarks_father, "field 'll_remarks_father'");
    target.ll_remarks_father = finder.castView(view, R.id.ll_remarks_father, "field 'll_remarks_father'");
    view = finder.findRequiredView(source, R.id.iv_remarks_more, "field 'iv_remarks_more'");
    target.iv_remarks_more = finder.castView(view, R.id.iv_remarks_more, "field 'iv_remarks_more'");
    view = finder.findRequiredView(source, R.id.ll_remarks_child, "field 'll_remarks_child'");
    target.ll_remarks_child = finder.castView(view, R.id.ll_remarks_child, "field 'll_remarks_child'");
    view = finder.findRequiredView(source, R.id.edt_remarks_info, "field 'edt_remarks_info'");
    target.edt_remarks_info = finder.castView(view, R.id.edt_remarks_info, "field 'edt_remarks_info'");
    view = finder.findRequiredView(source, R.id.ll_integral, "field 'll_integral'");
    target.ll_integral = finder.castView(view, R.id.ll_integral, "field 'll_integral'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
    view = finder.findRequiredView(source, R.id.btn_add_order, "field 'btn_add_order'");
    target.btn_add_order = finder.castView(view, R.id.btn_add_order, "field 'btn_add_order'");
  }

  /**
   * Drops every view reference taken in bind so the activity holds no views after teardown. It
   * must list exactly the fields that bind sets, or a reference would be left behind.
   */
  @Override
  public void unbind(T target) {
    target.pb_load = null;
    target.tv_address_tips = null;
    target.ll_address_null = null;
    target.tv_add_new_address = null;
    target.ll_address = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.ll_detail_father = null;
    target.iv_more = null;
    target.ll_detail_child = null;
    target.alv_detail = null;
    target.ll_remarks_father = null;
    target.iv_remarks_more = null;
    target.ll_remarks_child = null;
    target.edt_remarks_info = null;
    target.ll_integral = null;
    target.tv_integral = null;
    target.btn_add_order = null;
  }
}
