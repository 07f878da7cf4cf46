/*
 * Attaches SettingActivity's five view fields to the views in its inflated layout, and detaches
 * them again. bind looks up each id with findRequiredView, which throws naming the quoted field if
 * the id is missing. It casts each view to the field's declared type. unbind sets the same five
 * fields to null so the activity stops holding the views.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'");
    target.ll_userinfo_edit = finder.castView(view, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'");
    view = finder.findRequiredView(source, R.id.modify_pwd_layout, "field 'modify_pwd_layout'");
    target.modify_pwd_layout = finder.castView(view, R.id.modify_pwd_layout, "field 'modify_pwd_layout'");
    view = finder.findRequiredView(source, R.id.boundphone_layout, "field 'boundphone_layout'");
    target.boundphone_layout = finder.castView(view, R.id.boundphone_layout, "field 'boundphone_layout'");
    view = finder.findRequiredView(source, R.id.btn_login_out, "field 'btn_login_out'");
    // No cast is done because btn_login_out is declared as a plain View.
    target.btn_login_out = view;
    view = finder.findRequiredView(source, R.id.version_name, "field 'version_name'");
    target.version_name = finder.castView(view, R.id.version_name, "field 'version_name'");
  }

  @Override public void unbind(T target) {
    target.ll_userinfo_edit = null;
    target.modify_pwd_layout = null;
    target.boundphone_layout = null;
    target.btn_login_out = null;
    target.version_name = null;
  }
}
