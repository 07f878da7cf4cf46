/*
 * Attaches TakeGoodActivity's three view fields by id with findRequiredView and casts each one to
 * its field type. A missing id makes bind throw with the quoted field name. unbind sets the same
 * three fields back to null.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class TakeGoodActivity$$ViewBinder<T extends TakeGoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
    target.ll_main_view = finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
    view = finder.findRequiredView(source, R.id.edt_take_good_code, "field 'edt_take_good_code'");
    target.edt_take_good_code = finder.castView(view, R.id.edt_take_good_code, "field 'edt_take_good_code'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
    target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
  }

  @Override public void unbind(T target) {
    target.ll_main_view = null;
    target.edt_take_good_code = null;
    target.tv_recharge = null;
  }
}
