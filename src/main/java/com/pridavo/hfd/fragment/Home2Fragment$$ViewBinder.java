/*
 * Connects a Home2Fragment's three view fields to views in its layout. bind looks each one up by
 * id as a required view, casts it to the field's type and assigns it, and unbind sets the same
 * fields back to null, so the fragment can use them only between those two calls.
 */
package com.pridavo.hfd.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

public class Home2Fragment$$ViewBinder<T extends Home2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.prv, "field 'prv'");
    target.prv = (PullRecyclerView) finder.castView(view, R.id.prv, "field 'prv'");
    view = finder.findRequiredView(source, R.id.et_keywords, "field 'et_keywords'");
    target.et_keywords = (EditText) finder.castView(view, R.id.et_keywords, "field 'et_keywords'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.prv = null;
    target.et_keywords = null;
  }
}
