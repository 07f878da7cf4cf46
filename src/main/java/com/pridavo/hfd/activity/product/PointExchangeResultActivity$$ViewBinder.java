/*
 * Binds the points-exchange result screen's fields to its layout views. bind finds each required
 * id in source, casts it to the field's type and assigns it to the target, and unbind sets the
 * same eight fields back to null.
 */
package com.pridavo.hfd.activity.product;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PointExchangeResultActivity$$ViewBinder<T extends PointExchangeResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused, and each lookup is cast and stored before the next
    // overwrites it.
    View view;
    // A missing id makes findRequiredView throw with the quoted field name, so the layout must
    // contain all eight views.
    view = (View) finder.findRequiredView(source, R.id.img_pay_result, "field 'img_pay_result'");
    target.img_pay_result = (ImageView) finder.castView(view, R.id.img_pay_result, "field 'img_pay_result'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_result, "field 'tv_pay_result'");
    target.tv_pay_result = (TextView) finder.castView(view, R.id.tv_pay_result, "field 'tv_pay_result'");
    view = (View) finder.findRequiredView(source, R.id.ll_order, "field 'll_order'");
    target.ll_order = (LinearLayout) finder.castView(view, R.id.ll_order, "field 'll_order'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = (TextView) finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = (View) finder.findRequiredView(source, R.id.ll_point, "field 'll_point'");
    target.ll_point = (LinearLayout) finder.castView(view, R.id.ll_point, "field 'll_point'");
    view = (View) finder.findRequiredView(source, R.id.tv_point, "field 'tv_point'");
    target.tv_point = (TextView) finder.castView(view, R.id.tv_point, "field 'tv_point'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (AppCompatButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // v_devide is declared as a plain View, so it is stored without a castView check.
    view = (View) finder.findRequiredView(source, R.id.v_devide, "field 'v_devide'");
    target.v_devide = view;
  }

  @Override
  public void unbind(T target) {
    // After unbind every bound field is null and must not be used.
    target.img_pay_result = null;
    target.tv_pay_result = null;
    target.ll_order = null;
    target.tv_order_id = null;
    target.ll_point = null;
    target.tv_point = null;
    target.btn_back = null;
    target.v_devide = null;
  }
}
