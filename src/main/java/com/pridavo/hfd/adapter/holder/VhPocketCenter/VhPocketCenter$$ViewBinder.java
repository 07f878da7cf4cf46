/*
 * Copies view references from an inflated item layout into the seven widget fields of a
 * VhPocketCenter holder, and clears them again. bind looks each id up in source through the Finder
 * and casts the view to the field's declared type. unbind sets the same seven fields back to null,
 * so the holder no longer keeps those views.
 */
package com.pridavo.hfd.adapter.holder.VhPocketCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class VhPocketCenter$$ViewBinder<T extends VhPocketCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets the field's description so that a missing id can be reported by name.
    // castView converts the view to the declared field type, here LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_total, "field 'll_total'");
    target.ll_total = finder.castView(view, R.id.ll_total, "field 'll_total'");
    view = finder.findRequiredView(source, R.id.tv_serve_money, "field 'tv_serve_money'");
    target.tv_serve_money = finder.castView(view, R.id.tv_serve_money, "field 'tv_serve_money'");
    view = finder.findRequiredView(source, R.id.tv_red_package_name, "field 'tv_red_package_name'");
    target.tv_red_package_name = finder.castView(view, R.id.tv_red_package_name, "field 'tv_red_package_name'");
    view = finder.findRequiredView(source, R.id.tv_red_package_dec, "field 'tv_red_package_dec'");
    target.tv_red_package_dec = finder.castView(view, R.id.tv_red_package_dec, "field 'tv_red_package_dec'");
    view = finder.findRequiredView(source, R.id.btn_state, "field 'btn_state'");
    target.btn_state = finder.castView(view, R.id.btn_state, "field 'btn_state'");
    view = finder.findRequiredView(source, R.id.tv_validity, "field 'tv_validity'");
    target.tv_validity = finder.castView(view, R.id.tv_validity, "field 'tv_validity'");
    view = finder.findRequiredView(source, R.id.tv_last, "field 'tv_last'");
    target.tv_last = finder.castView(view, R.id.tv_last, "field 'tv_last'");
  }

  @Override public void unbind(T target) {
    target.ll_total = null;
    target.tv_serve_money = null;
    target.tv_red_package_name = null;
    target.tv_red_package_dec = null;
    target.btn_state = null;
    target.tv_validity = null;
    target.tv_last = null;
  }
}
