/*
 * Binds the payment web screen's webView field to the required view with that id, and clears the
 * field again on unbind.
 */
package com.pridavo.hfd.ccbapi;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class CCBWvActivity$$ViewBinder<T extends CCBWvActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
