/*
 * On bind, finds the required view R.id.webView in the source and assigns it to the target's
 * webView field, cast to that field's type. On unbind, clears the field.
 */
package com.pridavo.hfd.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class YszcActivity$$ViewBinder<T extends YszcActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
