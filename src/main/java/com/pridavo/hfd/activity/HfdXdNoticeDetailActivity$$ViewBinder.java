/*
 * Butter Knife binder that fills the notice screen's loading view and WebView from its layout and
 * clears both on unbind. findRequiredView fails if either id is missing from the layout.
 */
package com.pridavo.hfd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

// Generated code from Butter Knife. Do not modify!
public class HfdXdNoticeDetailActivity$$ViewBinder<T extends HfdXdNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.fl_loading = null;
    target.webView = null;
  }
}
