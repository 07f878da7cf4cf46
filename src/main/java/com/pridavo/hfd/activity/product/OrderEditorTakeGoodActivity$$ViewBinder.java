/*
 * Implements the ButterKnife ViewBinder contract for the take-good order editor: bind looks up
 * each required view by its resource id in the given source and casts it into the matching
 * package-visible field of the target activity, and unbind sets those same fields back to null.
 * Both methods cover the same nineteen fields, in the same order, so a view added to one method
 * must also be added to the other.
 */
package com.pridavo.hfd.activity.product;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.listview.AutoListView;

/**
 * The bound on T ties this binder to OrderEditorTakeGoodActivity and its subclasses; the fields
 * are assigned directly, so they must stay non-private in the activity.
 */
public class OrderEditorTakeGoodActivity$$ViewBinder<T extends com.pridavo.hfd.activity.product.OrderEditorTakeGoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description when the id is not found in
    // source, and castView reports the same description if the found view is not the declared
    // widget type; every view here is required, so the layout must contain all nineteen ids.
    target.pb_load = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'"), R.id.pb_load, "field 'pb_load'");
    target.tv_address_tips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address_tips, "field 'tv_address_tips'"), R.id.tv_address_tips, "field 'tv_address_tips'");
    target.ll_address_null = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_address_null, "field 'll_address_null'"), R.id.ll_address_null, "field 'll_address_null'");
    target.tv_add_new_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_new_address, "field 'tv_add_new_address'"), R.id.tv_add_new_address, "field 'tv_add_new_address'");
    target.ll_address = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_address, "field 'll_address'"), R.id.ll_address, "field 'll_address'");
    target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_phone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.tv_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
    target.ll_detail_father = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_father, "field 'll_detail_father'"), R.id.ll_detail_father, "field 'll_detail_father'");
    target.iv_more = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'"), R.id.iv_more, "field 'iv_more'");
    target.ll_detail_child = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_child, "field 'll_detail_child'"), R.id.ll_detail_child, "field 'll_detail_child'");
    // The cast needs the layout to declare this id as an AutoListView, not a plain ListView, or
    // castView fails at bind time.
    target.alv_detail = (AutoListView) finder.castView((View) finder.findRequiredView(source, R.id.alv_detail, "field 'alv_detail'"), R.id.alv_detail, "field 'alv_detail'");
    target.ll_remarks_father = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_remarks_father, "field 'll_remarks_father'"), R.id.ll_remarks_father, "field 'll_remarks_father'");
    target.iv_remarks_more = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_remarks_more, "field 'iv_remarks_more'"), R.id.iv_remarks_more, "field 'iv_remarks_more'");
    target.ll_remarks_child = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_remarks_child, "field 'll_remarks_child'"), R.id.ll_remarks_child, "field 'll_remarks_child'");
    target.edt_remarks_info = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_remarks_info, "field 'edt_remarks_info'"), R.id.edt_remarks_info, "field 'edt_remarks_info'");
    target.ll_distribution_mode = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_distribution_mode, "field 'll_distribution_mode'"), R.id.ll_distribution_mode, "field 'll_distribution_mode'");
    target.tv_distribution_mode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distribution_mode, "field 'tv_distribution_mode'"), R.id.tv_distribution_mode, "field 'tv_distribution_mode'");
    // The button is only stored here; its click listener is attached by the activity in bindView,
    // not by the binder.
    target.btn_add_order = (AppCompatButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_add_order, "field 'btn_add_order'"), R.id.btn_add_order, "field 'btn_add_order'");
  }

  /**
   * Only clears the field references so the activity stops holding the views; listeners that the
   * activity set on those views are left as they are.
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
    target.ll_distribution_mode = null;
    target.tv_distribution_mode = null;
    target.btn_add_order = null;
  }
}
