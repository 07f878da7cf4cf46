/*
 * Binds the loading view, main container, refresh layout and list of MyRedEnvelopeActivity to its
 * fields by id, and nulls them on unbind. The field mRefreshLayout is bound from
 * R.id.pullToRefreshLayout, so its id and field name differ. The description string names the
 * field, and that name is what a missing-view or wrong-type error from findRequiredView or
 * castView reports.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.refresh.PullListView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

public class MyRedEnvelopeActivity$$ViewBinder<T extends MyRedEnvelopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pullListView, "field 'pullListView'");
    target.pullListView = finder.castView(view, R.id.pullListView, "field 'pullListView'");
  }

  /**
   * Clears all four fields, so none of them may be used after unbinding.
   */
  @Override public void unbind(T target) {
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.pullListView = null;
  }
}
