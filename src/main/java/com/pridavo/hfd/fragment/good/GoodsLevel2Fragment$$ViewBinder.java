/*
 * Connects a GoodsLevel2Fragment's loading view, main container, refresh layout and product list
 * to their ids, in that order. Each view is checked to exist and to be the field's type, and a
 * failure names the field it was meant for. unbind nulls the same four fields.
 */
package com.pridavo.hfd.fragment.good;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.refresh.PullListView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

public class GoodsLevel2Fragment$$ViewBinder<T extends GoodsLevel2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = (LoadingView) finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = (LinearLayout) finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    // The field mRefreshLayout binds to the pullToRefreshLayout id; the message uses the field
    // name.
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.plv_cate_product, "field 'plv_cate_product'");
    target.plv_cate_product = (PullListView) finder.castView(view, R.id.plv_cate_product, "field 'plv_cate_product'");
  }

  @Override public void unbind(T target) {
    target.fl_loading = null;
    target.ll_main_view = null;
    target.mRefreshLayout = null;
    target.plv_cate_product = null;
  }
}
