/*
 * Butter Knife binder that fills BaseListActivity's loading view, main container, refresh layout
 * and list view from the inflated content, and clears them on unbind. findRequiredView fails when
 * an id is absent, so any layout used by a BaseListActivity must contain all four ids.
 */
package com.pridavo.hfd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

// Generated code from Butter Knife. Do not modify!
public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pullListView, "field 'mPullListView'");
    target.mPullListView = finder.castView(view, R.id.pullListView, "field 'mPullListView'");
  }

  /**
   * Clearing the fields drops the activity's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.mPullListView = null;
  }
}
