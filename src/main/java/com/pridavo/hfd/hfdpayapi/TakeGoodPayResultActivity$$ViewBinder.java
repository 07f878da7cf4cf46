/*
 * Connects TakeGoodPayResultActivity's result image, result text and back button to views in its
 * layout by resource id, casting each one to its field type. Each lookup is required, so a missing
 * id makes binding fail. unbind sets all three fields back to null so no view references remain.
 */
package com.pridavo.hfd.hfdpayapi;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class TakeGoodPayResultActivity$$ViewBinder<T extends TakeGoodPayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pay_result, "field 'img_pay_result'");
    target.img_pay_result = finder.castView(view, R.id.img_pay_result, "field 'img_pay_result'");
    view = finder.findRequiredView(source, R.id.tv_pay_result, "field 'tv_pay_result'");
    target.tv_pay_result = finder.castView(view, R.id.tv_pay_result, "field 'tv_pay_result'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
  }

  @Override
  public void unbind(T target) {
    target.img_pay_result = null;
    target.tv_pay_result = null;
    target.btn_back = null;
  }
}
