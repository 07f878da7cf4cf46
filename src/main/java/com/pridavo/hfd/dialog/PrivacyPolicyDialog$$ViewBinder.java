/*
 * Generated ButterKnife binder that finds the three views of a PrivacyPolicyDialog in its source
 * and puts them into the dialog's package-visible fields, then sets those fields back to null on
 * unbind.
 */
package com.pridavo.hfd.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PrivacyPolicyDialog$$ViewBinder<T extends PrivacyPolicyDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here instead of leaving
    // a field null.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
    view = finder.findRequiredView(source, R.id.tv_yszc, "field 'tv_yszc'");
    target.tv_yszc = finder.castView(view, R.id.tv_yszc, "field 'tv_yszc'");
  }

  @Override
  public void unbind(T target) {
    target.btn_cancel = null;
    target.btn_ok = null;
    target.tv_yszc = null;
  }
}
