/*
 * Connects GoodsLevelM2Fragment's four view fields to views in an inflated layout: bind looks each
 * one up by resource id as a required view and casts it to the field's declared type, and unbind
 * clears the same fields to null.
 */
package com.pridavo.hfd.fragment.good;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class GoodsLevelM2Fragment$$ViewBinder<T extends GoodsLevelM2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.prv, "field 'prv'");
    target.prv = finder.castView(view, R.id.prv, "field 'prv'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no view references once its views are
   * torn down.
   */
  @Override
  public void unbind(T target) {
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.prv = null;
  }
}
