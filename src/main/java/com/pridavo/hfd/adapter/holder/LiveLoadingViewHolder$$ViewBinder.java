/*
 * Fills LiveLoadingViewHolder's home_loading text view and pb_load progress bar from the item view
 * during ButterKnife.bind, requiring both ids and checking their types. unbind clears both
 * references.
 */
package com.pridavo.hfd.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class LiveLoadingViewHolder$$ViewBinder<T extends LiveLoadingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_loading, "field 'home_loading'");
    target.home_loading = (TextView) finder.castView(view, R.id.home_loading, "field 'home_loading'");
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
    target.pb_load = (ProgressBar) finder.castView(view, R.id.pb_load, "field 'pb_load'");
  }

  @Override public void unbind(T target) {
    target.home_loading = null;
    target.pb_load = null;
  }
}
