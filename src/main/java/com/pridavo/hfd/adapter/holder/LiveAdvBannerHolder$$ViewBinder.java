/*
 * Binds and releases LiveAdvBannerHolder's ll_adv field: bind finds the required view by id in the
 * source, casts it to LinearLayout and stores it, and unbind clears it.
 */
package com.pridavo.hfd.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class LiveAdvBannerHolder$$ViewBinder<T extends LiveAdvBannerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_adv, "field 'll_adv'");
    target.ll_adv = (LinearLayout) finder.castView(view, R.id.ll_adv, "field 'll_adv'");
  }

  @Override public void unbind(T target) {
    target.ll_adv = null;
  }
}
