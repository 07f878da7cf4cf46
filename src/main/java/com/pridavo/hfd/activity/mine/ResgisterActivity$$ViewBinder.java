/*
 * Finds each of the registration screen's ten views by id in the given source and stores it in the
 * ResgisterActivity field of the same name; unbind clears all ten to null. The back and register
 * controls are held as plain View fields, so they are assigned without castView, while the edit
 * boxes, captcha image and code button are cast to their field types. findRequiredView throws when
 * an id is absent, using the quoted field description in its message, so a layout lacking any of
 * these ids fails at bind time rather than later.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ResgisterActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.ResgisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.people_edt, "field 'people_edt'");
    target.people_edt = finder.castView(view, R.id.people_edt, "field 'people_edt'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
  }

  /**
   * Run when the activity unbinds, so the fields stop pointing at the old view tree.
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
    target.people_edt = null;
    target.btn_get_code = null;
  }
}
