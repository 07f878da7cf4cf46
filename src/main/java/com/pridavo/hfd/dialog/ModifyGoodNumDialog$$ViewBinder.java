/*
 * Binds the quantity dialog's five view fields to required views found by id and casts each to its
 * declared type; unbind nulls the same five fields. ModifyGoodNumDialog uses these fields right
 * after super(), so a failed lookup here makes construction of the dialog fail.
 */
package com.pridavo.hfd.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ModifyGoodNumDialog$$ViewBinder<T extends ModifyGoodNumDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_reduce, "field 'img_reduce'");
    target.img_reduce = finder.castView(view, R.id.img_reduce, "field 'img_reduce'");
    view = finder.findRequiredView(source, R.id.edt_good_num, "field 'edt_good_num'");
    target.edt_good_num = finder.castView(view, R.id.edt_good_num, "field 'edt_good_num'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  /**
   * Keep this list in step with bind, so that no field still holds a view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.img_reduce = null;
    target.edt_good_num = null;
    target.img_add = null;
    target.btn_cancel = null;
    target.btn_ok = null;
  }
}
