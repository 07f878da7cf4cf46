/*
 * Binds the tips dialog's btn_ok field to the required view with that id, cast to Button, and
 * clears the field on unbind.
 */
package com.pridavo.hfd.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PermissionTipsDialog$$ViewBinder<T extends PermissionTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override
  public void unbind(T target) {
    target.btn_ok = null;
  }
}
