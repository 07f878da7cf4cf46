/*
 * ButterKnife view binder for WXPayEntryActivity. bind looks up each annotated view by resource ID
 * in the given source, casts it to the field's type and stores it on the target. unbind clears the
 * same eight fields. findRequiredView fails when a view is missing, and its message carries the
 * quoted field name, so every ID here must exist in the activity's layout. bind must run after the
 * layout is inflated and before any field is read, and after unbind every field is null.
 */
package com.pridavo.hfd.wxapi;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pay_result, "field 'img_pay_result'");
    target.img_pay_result = finder.castView(view, R.id.img_pay_result, "field 'img_pay_result'");
    view = finder.findRequiredView(source, R.id.tv_pay_result, "field 'tv_pay_result'");
    target.tv_pay_result = finder.castView(view, R.id.tv_pay_result, "field 'tv_pay_result'");
    view = finder.findRequiredView(source, R.id.ll_order, "field 'll_order'");
    target.ll_order = finder.castView(view, R.id.ll_order, "field 'll_order'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.v_devide, "field 'v_devide'");
    // v_devide is declared as a plain View, so it is stored without a cast.
    target.v_devide = view;
  }

  /**
   * Dropping the references stops the target from holding views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.img_pay_result = null;
    target.tv_pay_result = null;
    target.ll_order = null;
    target.tv_order_id = null;
    target.ll_price = null;
    target.tv_order_price = null;
    target.btn_back = null;
    target.v_devide = null;
  }
}
