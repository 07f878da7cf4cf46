/*
 * Connects the cart fragment's layout views to its fields. bind looks up each required view by its
 * resource id in the given source and casts it to the field's type. unbind clears the same nine
 * fields to null so the fragment no longer holds those views. Binding must run after the layout
 * exists, since a required view that is absent makes the finder fail with the quoted field
 * description in its message.
 */
package com.pridavo.hfd.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdCartFragment$$ViewBinder<T extends HfdCartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The id and description strings passed to
    // findRequiredView and castView only label a failed lookup or cast.
    View view;
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
    target.pb_load = finder.castView(view, R.id.pb_load, "field 'pb_load'");
    view = finder.findRequiredView(source, R.id.xContentLayout, "field 'xContentLayout'");
    target.xContentLayout = finder.castView(view, R.id.xContentLayout, "field 'xContentLayout'");
    view = finder.findRequiredView(source, R.id.ll_total, "field 'll_total'");
    target.ll_total = finder.castView(view, R.id.ll_total, "field 'll_total'");
    view = finder.findRequiredView(source, R.id.cb_selected_all, "field 'cb_selected_all'");
    target.cb_selected_all = finder.castView(view, R.id.cb_selected_all, "field 'cb_selected_all'");
    view = finder.findRequiredView(source, R.id.tv_selected_all, "field 'tv_selected_all'");
    target.tv_selected_all = finder.castView(view, R.id.tv_selected_all, "field 'tv_selected_all'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.tv_move_collect, "field 'tv_move_collect'");
    target.tv_move_collect = finder.castView(view, R.id.tv_move_collect, "field 'tv_move_collect'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigns. Any field added to bind must also be nulled
    // here, or the fragment keeps a reference to the old view.
    target.pb_load = null;
    target.xContentLayout = null;
    target.ll_total = null;
    target.cb_selected_all = null;
    target.tv_selected_all = null;
    target.tv_total_price = null;
    target.tv_move_collect = null;
    target.tv_pay = null;
    target.tv_delete = null;
  }
}
