/*
 * Generated ButterKnife binder for RedPacketsDialog: bind finds the code input field and the two
 * buttons by id and casts them into the dialog's fields, and unbind sets all three back to null.
 */
package com.pridavo.hfd.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class RedPacketsDialog$$ViewBinder<T extends RedPacketsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a missing id fails at bind time rather than leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.edt_red_package, "field 'edt_red_package'");
    target.edt_red_package = finder.castView(view, R.id.edt_red_package, "field 'edt_red_package'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override
  public void unbind(T target) {
    target.edt_red_package = null;
    target.btn_cancel = null;
    target.btn_ok = null;
  }
}
