/*
 * Copies each view of the order editor layout into the matching field of an OrderEditorActivity,
 * and clears those fields again. bind looks up every id in source through the ButterKnife Finder,
 * which throws, with the given field description, when a required view is missing or, in castView,
 * has the wrong type. unbind sets the same fields to null. The binder writes the fields directly,
 * so they must stay non-private and in this package, and any field added to or removed from one
 * method has to change in the other too.
 */
package com.pridavo.hfd.activity.product;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

/**
 * T may be OrderEditorActivity or any subclass, so one binder serves both; every field written
 * here is declared on OrderEditorActivity.
 */
public class OrderEditorActivity$$ViewBinder<T extends OrderEditorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails loudly instead of returning null when the id is absent, and castView
    // then converts the view to the field's declared type, so a layout whose pb_load is not a
    // ProgressBar fails here at bind time rather than at first use.
    target.pb_load = finder.castView(finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'"), R.id.pb_load, "field 'pb_load'");
    target.tv_address_tips = finder.castView(finder.findRequiredView(source, R.id.tv_address_tips, "field 'tv_address_tips'"), R.id.tv_address_tips, "field 'tv_address_tips'");
    target.ll_address_null = finder.castView(finder.findRequiredView(source, R.id.ll_address_null, "field 'll_address_null'"), R.id.ll_address_null, "field 'll_address_null'");
    target.tv_add_new_address = finder.castView(finder.findRequiredView(source, R.id.tv_add_new_address, "field 'tv_add_new_address'"), R.id.tv_add_new_address, "field 'tv_add_new_address'");
    target.ll_address = finder.castView(finder.findRequiredView(source, R.id.ll_address, "field 'll_address'"), R.id.ll_address, "field 'll_address'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
    target.ll_detail_father = finder.castView(finder.findRequiredView(source, R.id.ll_detail_father, "field 'll_detail_father'"), R.id.ll_detail_father, "field 'll_detail_father'");
    target.iv_more = finder.castView(finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'"), R.id.iv_more, "field 'iv_more'");
    target.ll_detail_child = finder.castView(finder.findRequiredView(source, R.id.ll_detail_child, "field 'll_detail_child'"), R.id.ll_detail_child, "field 'll_detail_child'");
    // alv_detail is cast to the project's AutoListView, so the view inflated for this id must be
    // an AutoListView or a subclass of it.
    target.alv_detail = finder.castView(finder.findRequiredView(source, R.id.alv_detail, "field 'alv_detail'"), R.id.alv_detail, "field 'alv_detail'");
    target.tv_pockey_money = finder.castView(finder.findRequiredView(source, R.id.tv_pockey_money, "field 'tv_pockey_money'"), R.id.tv_pockey_money, "field 'tv_pockey_money'");
    // Check boxes are cast to CheckBox, which the activity relies on for isChecked and its change
    // listeners.
    target.cb_need_pocket_money = finder.castView(finder.findRequiredView(source, R.id.cb_need_pocket_money, "field 'cb_need_pocket_money'"), R.id.cb_need_pocket_money, "field 'cb_need_pocket_money'");
    target.tv_pockey_money_used = finder.castView(finder.findRequiredView(source, R.id.tv_pockey_money_used, "field 'tv_pockey_money_used'"), R.id.tv_pockey_money_used, "field 'tv_pockey_money_used'");
    target.ll_red_package = finder.castView(finder.findRequiredView(source, R.id.ll_red_package, "field 'll_red_package'"), R.id.ll_red_package, "field 'll_red_package'");
    target.tv_package_desc = finder.castView(finder.findRequiredView(source, R.id.tv_package_desc, "field 'tv_package_desc'"), R.id.tv_package_desc, "field 'tv_package_desc'");
    target.ll_remarks_father = finder.castView(finder.findRequiredView(source, R.id.ll_remarks_father, "field 'll_remarks_father'"), R.id.ll_remarks_father, "field 'll_remarks_father'");
    target.iv_remarks_more = finder.castView(finder.findRequiredView(source, R.id.iv_remarks_more, "field 'iv_remarks_more'"), R.id.iv_remarks_more, "field 'iv_remarks_more'");
    target.ll_remarks_child = finder.castView(finder.findRequiredView(source, R.id.ll_remarks_child, "field 'll_remarks_child'"), R.id.ll_remarks_child, "field 'll_remarks_child'");
    target.edt_remarks_info = finder.castView(finder.findRequiredView(source, R.id.edt_remarks_info, "field 'edt_remarks_info'"), R.id.edt_remarks_info, "field 'edt_remarks_info'");
    target.cb_need_invoice = finder.castView(finder.findRequiredView(source, R.id.cb_need_invoice, "field 'cb_need_invoice'"), R.id.cb_need_invoice, "field 'cb_need_invoice'");
    target.edt_invoice_info = finder.castView(finder.findRequiredView(source, R.id.edt_invoice_info, "field 'edt_invoice_info'"), R.id.edt_invoice_info, "field 'edt_invoice_info'");
    target.edt_invoice_num = finder.castView(finder.findRequiredView(source, R.id.edt_invoice_num, "field 'edt_invoice_num'"), R.id.edt_invoice_num, "field 'edt_invoice_num'");
    target.ll_distribution_mode = finder.castView(finder.findRequiredView(source, R.id.ll_distribution_mode, "field 'll_distribution_mode'"), R.id.ll_distribution_mode, "field 'll_distribution_mode'");
    target.tv_distribution_mode = finder.castView(finder.findRequiredView(source, R.id.tv_distribution_mode, "field 'tv_distribution_mode'"), R.id.tv_distribution_mode, "field 'tv_distribution_mode'");
    target.ll_pay_type = finder.castView(finder.findRequiredView(source, R.id.ll_pay_type, "field 'll_pay_type'"), R.id.ll_pay_type, "field 'll_pay_type'");
    // v_pay, v_pay2 and v_pay3 are declared as plain View, so no castView step is needed; they are
    // still required, so the layout must contain all three ids.
    target.v_pay = finder.findRequiredView(source, R.id.v_pay, "field 'v_pay'");
    target.v_pay2 = finder.findRequiredView(source, R.id.v_pay2, "field 'v_pay2'");
    target.v_pay3 = finder.findRequiredView(source, R.id.v_pay3, "field 'v_pay3'");
    target.ll_long = finder.castView(finder.findRequiredView(source, R.id.ll_long, "field 'll_long'"), R.id.ll_long, "field 'll_long'");
    target.img_long = finder.castView(finder.findRequiredView(source, R.id.img_long, "field 'img_long'"), R.id.img_long, "field 'img_long'");
    target.ll_zfb = finder.castView(finder.findRequiredView(source, R.id.ll_zfb, "field 'll_zfb'"), R.id.ll_zfb, "field 'll_zfb'");
    target.img_zfb = finder.castView(finder.findRequiredView(source, R.id.img_zfb, "field 'img_zfb'"), R.id.img_zfb, "field 'img_zfb'");
    target.ll_wx = finder.castView(finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx'"), R.id.ll_wx, "field 'll_wx'");
    target.img_wx = finder.castView(finder.findRequiredView(source, R.id.img_wx, "field 'img_wx'"), R.id.img_wx, "field 'img_wx'");
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.tv_save_price = finder.castView(finder.findRequiredView(source, R.id.tv_save_price, "field 'tv_save_price'"), R.id.tv_save_price, "field 'tv_save_price'");
    // btn_add_order is converted to AppCompatButton to match its field; the activity only sets a
    // click listener on it.
    target.btn_add_order = finder.castView(finder.findRequiredView(source, R.id.btn_add_order, "field 'btn_add_order'"), R.id.btn_add_order, "field 'btn_add_order'");
    // tv_full_cut_tips is bound last here although the activity declares it earlier; each
    // assignment is independent, so their order does not matter.
    target.tv_full_cut_tips = finder.castView(finder.findRequiredView(source, R.id.tv_full_cut_tips, "field 'tv_full_cut_tips'"), R.id.tv_full_cut_tips, "field 'tv_full_cut_tips'");
  }

  /**
   * unbind must cover exactly the fields bind sets, one for one, so that no bound view reference
   * is left behind.
   */
  @Override
  public void unbind(T target) {
    // After these assignments any use of the fields in the activity would throw
    // NullPointerException, so unbind has to come after the last code that touches the views.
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
    target.tv_pockey_money = null;
    target.cb_need_pocket_money = null;
    target.tv_pockey_money_used = null;
    target.ll_red_package = null;
    target.tv_package_desc = null;
    target.ll_remarks_father = null;
    target.iv_remarks_more = null;
    target.ll_remarks_child = null;
    target.edt_remarks_info = null;
    target.cb_need_invoice = null;
    target.edt_invoice_info = null;
    target.edt_invoice_num = null;
    target.ll_distribution_mode = null;
    target.tv_distribution_mode = null;
    target.ll_pay_type = null;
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
    target.tv_full_cut_tips = null;
  }
}
