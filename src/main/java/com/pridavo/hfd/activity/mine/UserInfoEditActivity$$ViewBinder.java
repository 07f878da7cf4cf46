/*
 * Attaches UserInfoEditActivity's avatar view, nickname field and OK button by id with
 * findRequiredView, and casts each one to its field type. A missing id throws with the quoted
 * field name. unbind sets all three fields to null.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;

public class UserInfoEditActivity$$ViewBinder<T extends UserInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = finder.castView(view, R.id.img_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override public void unbind(T target) {
    target.img_avatar = null;
    target.et_nickname = null;
    target.btn_ok = null;
  }
}
