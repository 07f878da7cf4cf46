/*
 * Connects the eight ForgetPosswordActivity view fields to its layout. bind looks each id up in
 * source; typed fields are cast to EditText, SimpleDraweeView or AppCompatButton, while back_btn
 * and btn_resgisiter stay plain View. unbind sets all eight back to null, so the activity no
 * longer holds the views after unbinding.
 */
package com.pridavo.hfd.activity.mine;

import android.support.v7.widget.AppCompatButton;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;

public class ForgetPosswordActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.ForgetPosswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        // findRequiredView fails with the quoted field description when an id is absent, so the
        // layout must contain all eight ids for binding to succeed.
        target.back_btn = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
        target.btn_resgisiter = finder.findRequiredView(source, R.id.btn_resgisiter, "field 'btn_resgisiter'");
        target.user_name_edt = finder.castView((EditText) finder.findRequiredView(source, R.id.user_name_edt, "field 'user_name_edt'"), R.id.user_name_edt, "field 'user_name_edt'");
        target.code_img_edit = finder.castView((EditText) finder.findRequiredView(source, R.id.code_img_edit, "field 'code_img_edit'"), R.id.code_img_edit, "field 'code_img_edit'");
        target.img_code = finder.castView((SimpleDraweeView) finder.findRequiredView(source, R.id.img_code, "field 'img_code'"), R.id.img_code, "field 'img_code'");
        target.code_edt = finder.castView((EditText) finder.findRequiredView(source, R.id.code_edt, "field 'code_edt'"), R.id.code_edt, "field 'code_edt'");
        target.user_pwd_edt = finder.castView((EditText) finder.findRequiredView(source, R.id.user_pwd_edt, "field 'user_pwd_edt'"), R.id.user_pwd_edt, "field 'user_pwd_edt'");
        target.btn_get_code = finder.castView((AppCompatButton) finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'"), R.id.btn_get_code, "field 'btn_get_code'");
    }

    @Override
    public void unbind(T target) {
        target.back_btn = null;
        target.btn_resgisiter = null;
        target.user_name_edt = null;
        target.code_img_edit = null;
        target.img_code = null;
        target.code_edt = null;
        target.user_pwd_edt = null;
        target.btn_get_code = null;
    }
}
