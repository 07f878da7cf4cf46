/*
 * Finds the three password fields and the modify button of ModifyPasswordActivity by id and
 * assigns them to its fields, then nulls those same four fields on unbind. findRequiredView throws
 * if an id is missing from the layout, and castView throws if the view is not of the field's type;
 * both name the field in the error.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_pwd_edt, "field 'old_pwd_edt'");
    target.old_pwd_edt = finder.castView(view, R.id.old_pwd_edt, "field 'old_pwd_edt'");
    view = finder.findRequiredView(source, R.id.new_pwd_edt, "field 'new_pwd_edt'");
    target.new_pwd_edt = finder.castView(view, R.id.new_pwd_edt, "field 'new_pwd_edt'");
    view = finder.findRequiredView(source, R.id.pwd_again_edt, "field 'pwd_again_edt'");
    target.pwd_again_edt = finder.castView(view, R.id.pwd_again_edt, "field 'pwd_again_edt'");
    view = finder.findRequiredView(source, R.id.modify_btn, "field 'modify_btn'");
    target.modify_btn = finder.castView(view, R.id.modify_btn, "field 'modify_btn'");
  }

  /**
   * After this, each of the four fields reads as null.
   */
  @Override public void unbind(T target) {
    target.old_pwd_edt = null;
    target.new_pwd_edt = null;
    target.pwd_again_edt = null;
    target.modify_btn = null;
  }
}
