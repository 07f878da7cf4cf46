/*
 * Fills the BindActivity view fields from a layout source and clears them again. bind looks up
 * each id through the finder, which requires the view to exist, and stores it in the matching
 * field of the target. unbind nulls the same nine fields so the activity no longer holds its
 * views. bind has to run before the activity reads any of these fields.
 */
package com.pridavo.hfd.activity.mine;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;

public class BindActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // back_btn and btn_resgisiter are declared as plain View, so they are stored as found. The
    // other seven go through castView to reach EditText, SimpleDraweeView or AppCompatButton.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = view;
    view = finder.findRequiredView(source, R.id.btn_resgisiter, "field 'btn_resgisiter'");
    target.btn_resgisiter = view;
    view = finder.findRequiredView(source, R.id.user_name_edt, "field 'user_name_edt'");
    target.user_name_edt = finder.castView(view, R.id.user_name_edt, "field 'user_name_edt'");
    view = finder.findRequiredView(source, R.id.code_img_edit, "field 'code_img_edit'");
    target.code_img_edit = finder.castView(view, R.id.code_img_edit, "field 'code_img_edit'");
    view = finder.findRequiredView(source, R.id.img_code, "field 'img_code'");
    target.img_code = finder.castView(view, R.id.img_code, "field 'img_code'");
    view = finder.findRequiredView(source, R.id.code_edt, "field 'code_edt'");
    target.code_edt = finder.castView(view, R.id.code_edt, "field 'code_edt'");
    view = finder.findRequiredView(source, R.id.user_pwd_edt, "field 'user_pwd_edt'");
    target.user_pwd_edt = finder.castView(view, R.id.user_pwd_edt, "field 'user_pwd_edt'");
    view = finder.findRequiredView(source, R.id.user_pwd_again_edt, "field 'user_pwd_again_edt'");
    target.user_pwd_again_edt = finder.castView(view, R.id.user_pwd_again_edt, "field 'user_pwd_again_edt'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
  }

  /**
   * Clears exactly the fields that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.back_btn = null;
    target.btn_resgisiter = null;
    target.user_name_edt = null;
    target.code_img_edit = null;
    target.img_code = null;
    target.code_edt = null;
    target.user_pwd_edt = null;
    target.user_pwd_again_edt = null;
    target.btn_get_code = null;
  }
}
