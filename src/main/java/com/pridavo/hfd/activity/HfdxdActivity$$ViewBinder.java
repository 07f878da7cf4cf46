/*
 * Looks up each view that HfdxdActivity binds by id in the given source and stores it in the
 * matching field, and unbind clears the same four fields. bind has to run before the activity uses
 * any of these fields, and after unbind they are null again.
 */
package com.pridavo.hfd.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

public class HfdxdActivity$$ViewBinder<T extends HfdxdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout missing any of these four ids cannot be bound.
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    // castView checks the found view against the field's declared type, so a layout whose
    // fl_loading view is not a LoadingView fails here rather than later.
    target.fl_loading = finder.<LoadingView>castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.<LinearLayout>castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<PullToRefreshLayout>castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.prv, "field 'prv'");
    target.prv = finder.<PullRecyclerView>castView(view, R.id.prv, "field 'prv'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the activity is unbound.
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.prv = null;
  }
}
