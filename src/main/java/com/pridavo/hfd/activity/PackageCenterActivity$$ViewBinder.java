/*
 * Binds the activity's LoadingView and XRecyclerPullContentLayout fields to the views with ids
 * fl_loading and xContentLayout. findRequiredView throws if either id is absent from the layout,
 * and unbind sets both fields back to null.
 */
package com.pridavo.hfd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerPullContentLayout;

public class PackageCenterActivity$$ViewBinder<T extends com.pridavo.hfd.activity.PackageCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
        target.fl_loading = (LoadingView) finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
        view = finder.findRequiredView(source, R.id.xContentLayout, "field 'xContentLayout'");
        target.xContentLayout = (XRecyclerPullContentLayout) finder.castView(view, R.id.xContentLayout, "field 'xContentLayout'");
    }

    @Override
    public void unbind(T target) {
        target.fl_loading = null;
        target.xContentLayout = null;
    }
}
