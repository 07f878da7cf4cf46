/*
 * Binds DistributionActivity's four view fields to views looked up by id in source, and clears
 * those fields again on unbind.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class DistributionActivity$$ViewBinder<T extends DistributionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, and castView fails
    // when the view has the wrong type. All four views must therefore exist in the layout with
    // matching types.
    view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
    target.pb_load = (ProgressBar) finder.castView(view, R.id.pb_load, "field 'pb_load'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.lv_distribution, "field 'lv_distribution'");
    target.lv_distribution = (ListView) finder.castView(view, R.id.lv_distribution, "field 'lv_distribution'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = (Button) finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the bound views after unbind.
    target.pb_load = null;
    target.ll_main = null;
    target.lv_distribution = null;
    target.btn_ok = null;
  }
}
