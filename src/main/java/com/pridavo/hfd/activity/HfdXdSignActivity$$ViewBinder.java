/*
 * Generated binder that looks up the eight sign-up form views in a source, casts each to its field
 * type and stores it on the activity, and clears every field on unbind. A missing id fails inside
 * bind with the quoted field description, so the layout must define all eight.
 */
package com.pridavo.hfd.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdXdSignActivity$$ViewBinder<T extends com.pridavo.hfd.activity.HfdXdSignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one id on its own, so the lookups do not depend on one another's
   * order.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edt_name'");
    target.edt_name = finder.castView(view, R.id.edt_name, "field 'edt_name'");
    view = finder.findRequiredView(source, R.id.rg_type, "field 'rg_type'");
    target.rg_type = finder.castView(view, R.id.rg_type, "field 'rg_type'");
    view = finder.findRequiredView(source, R.id.rb_company, "field 'rb_company'");
    target.rb_company = finder.castView(view, R.id.rb_company, "field 'rb_company'");
    view = finder.findRequiredView(source, R.id.edt_person_num, "field 'edt_person_num'");
    target.edt_person_num = finder.castView(view, R.id.edt_person_num, "field 'edt_person_num'");
    view = finder.findRequiredView(source, R.id.rb_person, "field 'rb_person'");
    target.rb_person = finder.castView(view, R.id.rb_person, "field 'rb_person'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edt_phone'");
    target.edt_phone = finder.castView(view, R.id.edt_phone, "field 'edt_phone'");
    view = finder.findRequiredView(source, R.id.edt_msg, "field 'edt_msg'");
    target.edt_msg = finder.castView(view, R.id.edt_msg, "field 'edt_msg'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views once the screen is
   * torn down; they must not be used after this.
   */
  @Override
  public void unbind(T target) {
    target.edt_name = null;
    target.rg_type = null;
    target.rb_company = null;
    target.edt_person_num = null;
    target.rb_person = null;
    target.edt_phone = null;
    target.edt_msg = null;
    target.btn_ok = null;
  }
}
