/*
 * Finds each of LoginActivity's seven bound views by id and stores it in the matching field, and
 * unbind sets all seven back to null. back_btn, mLoginBtn, btn_regisiter and btn_forget_pwd are
 * declared as plain View, so they are assigned without a cast. The two text fields and the WeChat
 * image button are cast to EditText and ImageView.
 */
package com.pridavo.hfd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = view;
    // The description names the field mLoginBtn rather than the id btn_login, so a missing view is
    // reported under the field name.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn'");
    target.mLoginBtn = view;
    view = finder.findRequiredView(source, R.id.btn_regisiter, "field 'btn_regisiter'");
    target.btn_regisiter = view;
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "field 'btn_forget_pwd'");
    target.btn_forget_pwd = view;
    view = finder.findRequiredView(source, R.id.user_name_edt, "field 'user_name_edt'");
    // castView fails if the view found for this id is not an EditText, so a layout change of
    // widget type breaks binding here.
    target.user_name_edt = finder.<EditText>castView(view, R.id.user_name_edt, "field 'user_name_edt'");
    view = finder.findRequiredView(source, R.id.user_pwd_edt, "field 'user_pwd_edt'");
    target.user_pwd_edt = finder.<EditText>castView(view, R.id.user_pwd_edt, "field 'user_pwd_edt'");
    view = finder.findRequiredView(source, R.id.btn_login_wx, "field 'btn_login_wx'");
    target.btn_login_wx = finder.<ImageView>castView(view, R.id.btn_login_wx, "field 'btn_login_wx'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, every field the activity reads from this binder is null.
    target.back_btn = null;
    target.mLoginBtn = null;
    target.btn_regisiter = null;
    target.btn_forget_pwd = null;
    target.user_name_edt = null;
    target.user_pwd_edt = null;
    target.btn_login_wx = null;
  }
}
