/*
 * Connects the five view fields of UseRedEnvelopeActivity to their layout views and detaches them
 * again. bind looks up each view id in the given source, casts it to the field's type and stores
 * it on the target; unbind sets the same five fields back to null.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class UseRedEnvelopeActivity$$ViewBinder<T extends com.pridavo.hfd.activity.product.UseRedEnvelopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws an exception naming the field when the id is absent
    // from source, so each of these views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.lv_red_package, "field 'lv_red_package'");
    target.lv_red_package = finder.castView(view, R.id.lv_red_package, "field 'lv_red_package'");
    view = finder.findRequiredView(source, R.id.btn_use_redpackage_code, "field 'btn_use_redpackage_code'");
    target.btn_use_redpackage_code = finder.castView(view, R.id.btn_use_redpackage_code, "field 'btn_use_redpackage_code'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override
  public void unbind(T target) {
    target.fl_loading = null;
    target.ll_main_view = null;
    target.lv_red_package = null;
    target.btn_use_redpackage_code = null;
    target.btn_ok = null;
  }
}
