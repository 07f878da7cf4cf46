/*
 * Looks up each of the eight views that ModifyAddressActivity marks with @Bind and stores it in
 * the matching field, then clears those fields again on unbind. Each field is filled by a
 * findRequiredView then castView pair. The first finds the view by id in source. The second casts
 * it to the field's declared type. ButterKnife throws, naming the field from the description
 * string, if the id is absent or the type does not fit. The target's fields must stay non-private
 * for these direct assignments to compile.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ModifyAddressActivity$$ViewBinder<T extends ModifyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_edt, "field 'user_name_edt'");
    target.user_name_edt = finder.castView(view, R.id.user_name_edt, "field 'user_name_edt'");
    view = finder.findRequiredView(source, R.id.user_phone_num_edt, "field 'user_phone_num_edt'");
    target.user_phone_num_edt = finder.castView(view, R.id.user_phone_num_edt, "field 'user_phone_num_edt'");
    view = finder.findRequiredView(source, R.id.user_city_txt, "field 'user_city_txt'");
    target.user_city_txt = finder.castView(view, R.id.user_city_txt, "field 'user_city_txt'");
    view = finder.findRequiredView(source, R.id.user_address_edt, "field 'user_address_edt'");
    target.user_address_edt = finder.castView(view, R.id.user_address_edt, "field 'user_address_edt'");
    view = finder.findRequiredView(source, R.id.user_email_edt, "field 'user_email_edt'");
    target.user_email_edt = finder.castView(view, R.id.user_email_edt, "field 'user_email_edt'");
    view = finder.findRequiredView(source, R.id.user_tel_edt, "field 'user_tel_edt'");
    target.user_tel_edt = finder.castView(view, R.id.user_tel_edt, "field 'user_tel_edt'");
    view = finder.findRequiredView(source, R.id.best_time_edt, "field 'best_time_edt'");
    target.best_time_edt = finder.castView(view, R.id.best_time_edt, "field 'best_time_edt'");
    view = finder.findRequiredView(source, R.id.save_address_btn, "field 'save_address_btn'");
    target.save_address_btn = finder.castView(view, R.id.save_address_btn, "field 'save_address_btn'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds its views; any of these
   * fields read after this call is null.
   */
  @Override public void unbind(T target) {
    target.user_name_edt = null;
    target.user_phone_num_edt = null;
    target.user_city_txt = null;
    target.user_address_edt = null;
    target.user_email_edt = null;
    target.user_tel_edt = null;
    target.best_time_edt = null;
    target.save_address_btn = null;
  }
}
