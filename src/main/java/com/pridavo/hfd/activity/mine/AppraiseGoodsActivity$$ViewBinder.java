/*
 * Connects the two view fields of AppraiseGoodsActivity to their layout views: bind looks up each
 * id in the source and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.pridavo.hfd.activity.mine;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class AppraiseGoodsActivity$$ViewBinder<T extends AppraiseGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the description string names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.btn_appraise, "field 'btn_appraise'");
    target.btn_appraise = (AppCompatButton) finder.castView(view, R.id.btn_appraise, "field 'btn_appraise'");
    view = finder.findRequiredView(source, R.id.add_view_layout, "field 'add_view_layout'");
    target.add_view_layout = (LinearLayout) finder.castView(view, R.id.add_view_layout, "field 'add_view_layout'");
  }

  @Override public void unbind(T target) {
    target.btn_appraise = null;
    target.add_view_layout = null;
  }
}
