/*
 * Extends the list activity's binder, so the base list views are bound first and then tv_order_id
 * is added. unbind likewise lets the base clear its fields before clearing tv_order_id.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity$$ViewBinder;

public class LogisticsActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.LogisticsActivity> extends BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = (TextView) finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_order_id = null;
  }
}
