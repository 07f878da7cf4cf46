/*
 * Binds TipsDialog's iv_tips_ok field to the view with that id, failing with the given message if
 * the view is missing, and sets the field back to null on unbind.
 */
package com.pridavo.hfd.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class TipsDialog$$ViewBinder<T extends TipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tips_ok, "field 'iv_tips_ok'");
    target.iv_tips_ok = finder.castView(view, R.id.iv_tips_ok, "field 'iv_tips_ok'");
  }

  @Override public void unbind(final T target) {
    target.iv_tips_ok = null;
  }
}
