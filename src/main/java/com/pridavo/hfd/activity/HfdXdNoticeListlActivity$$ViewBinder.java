/*
 * Generated binder that looks up the notice-list screen's five views in a source and stores them
 * on the activity's fields, then clears those fields on unbind; bind must run before the activity
 * touches any of them.
 */
package com.pridavo.hfd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdXdNoticeListlActivity$$ViewBinder<T extends com.pridavo.hfd.activity.HfdXdNoticeListlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched with findRequiredView, which fails with the quoted field description if the
   * view is absent, and castView converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_keywords, "field 'et_keywords'");
    target.et_keywords = finder.castView(view, R.id.et_keywords, "field 'et_keywords'");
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
   * Nulls every bound field so the activity stops referencing the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.et_keywords = null;
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.prv = null;
  }
}
