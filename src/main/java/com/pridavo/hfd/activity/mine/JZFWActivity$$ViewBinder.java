/*
 * Connects the service form activity's seven view fields to the views in its layout, and releases
 * them again. bind looks up each id in source through the finder, casts the view to the field's
 * widget type and stores it on the target. unbind sets the same seven fields back to null. bind
 * must therefore run before the activity uses any field, and unbind only after it has stopped
 * using them.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class JZFWActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.JZFWActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted field description goes into the error ButterKnife raises
    // when the id is absent or the view has another type.
    view = finder.findRequiredView(source, R.id.user_name_edt, "field 'user_name_edt'");
    target.user_name_edt = (EditText) finder.castView(view, R.id.user_name_edt, "field 'user_name_edt'");
    view = finder.findRequiredView(source, R.id.user_phone_num_edt, "field 'user_phone_num_edt'");
    target.user_phone_num_edt = (EditText) finder.castView(view, R.id.user_phone_num_edt, "field 'user_phone_num_edt'");
    view = finder.findRequiredView(source, R.id.user_address_edt, "field 'user_address_edt'");
    target.user_address_edt = (EditText) finder.castView(view, R.id.user_address_edt, "field 'user_address_edt'");
    view = finder.findRequiredView(source, R.id.best_time_edt, "field 'best_time_edt'");
    target.best_time_edt = (EditText) finder.castView(view, R.id.best_time_edt, "field 'best_time_edt'");
    view = finder.findRequiredView(source, R.id.fw_type_edt, "field 'fw_type_edt'");
    target.fw_type_edt = (EditText) finder.castView(view, R.id.fw_type_edt, "field 'fw_type_edt'");
    view = finder.findRequiredView(source, R.id.fw_content_edt, "field 'fw_content_edt'");
    target.fw_content_edt = (EditText) finder.castView(view, R.id.fw_content_edt, "field 'fw_content_edt'");
    view = finder.findRequiredView(source, R.id.save_address_btn, "field 'save_address_btn'");
    target.save_address_btn = (Button) finder.castView(view, R.id.save_address_btn, "field 'save_address_btn'");
  }

  /**
   * Drops every reference taken in bind, so any field access after this sees null.
   */
  @Override public void unbind(T target) {
    target.user_name_edt = null;
    target.user_phone_num_edt = null;
    target.user_address_edt = null;
    target.best_time_edt = null;
    target.fw_type_edt = null;
    target.fw_content_edt = null;
    target.save_address_btn = null;
  }
}
