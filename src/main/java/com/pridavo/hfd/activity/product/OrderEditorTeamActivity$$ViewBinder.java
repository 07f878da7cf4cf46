/*
 * Connects each view field of OrderEditorTeamActivity to its view in the layout and later drops
 * those references. bind looks up every id in the source, requires it to be present, casts it to
 * the field's declared type and stores it on the target. unbind sets the same fields back to null.
 * Both methods cover the same set of fields, so a new bound field has to be added to both, or
 * unbind leaves a view reference behind. bind must run before the activity reads any of these
 * fields, since they are all null until then.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

/**
 * The type parameter lets this binder serve OrderEditorTeamActivity or a subclass of it. The
 * target fields have no access modifier, which is why code in this package can assign them.
 */
public class OrderEditorTeamActivity$$ViewBinder<T extends com.pridavo.hfd.activity.product.OrderEditorTeamActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that holds the views, and finder knows how to search it. Each pair of
   * lines below looks up one id and stores the result on the target.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent rather than
    // returning null. A layout missing any of these views therefore stops binding at that point.
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
    // castView converts the found View to the field's declared type, here ProgressBar. A view of
    // another class under this id makes it fail with the same description.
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
    view = finder.findRequiredView(source, R.id.cb_need_invoice, "field 'cb_need_invoice'");
    target.cb_need_invoice = finder.castView(view, R.id.cb_need_invoice, "field 'cb_need_invoice'");
    view = finder.findRequiredView(source, R.id.edt_invoice_info, "field 'edt_invoice_info'");
    target.edt_invoice_info = finder.castView(view, R.id.edt_invoice_info, "field 'edt_invoice_info'");
    view = finder.findRequiredView(source, R.id.edt_invoice_num, "field 'edt_invoice_num'");
    target.edt_invoice_num = finder.castView(view, R.id.edt_invoice_num, "field 'edt_invoice_num'");
    view = finder.findRequiredView(source, R.id.ll_distribution_mode, "field 'll_distribution_mode'");
    target.ll_distribution_mode = finder.castView(view, R.id.ll_distribution_mode, "field 'll_distribution_mode'");
    view = finder.findRequiredView(source, R.id.tv_distribution_mode, "field 'tv_distribution_mode'");
    target.tv_distribution_mode = finder.castView(view, R.id.tv_distribution_mode, "field 'tv_distribution_mode'");
    // v_pay, v_pay2 and v_pay3 are declared as plain View, so the found view is assigned directly
    // with no cast.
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
    // btn_add_order is bound last, so a failed lookup anywhere earlier leaves it and the fields
    // after that failure unset.
    view = finder.findRequiredView(source, R.id.btn_add_order, "field 'btn_add_order'");
    target.btn_add_order = finder.castView(view, R.id.btn_add_order, "field 'btn_add_order'");
  }

  /**
   * After unbind the target no longer holds these views, and any later access to the fields from
   * the activity sees null.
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
    target.cb_need_invoice = null;
    target.edt_invoice_info = null;
    target.edt_invoice_num = null;
    target.ll_distribution_mode = null;
    target.tv_distribution_mode = null;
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
