/*
 * Connects HfdBannerViewHolder's three view fields to the layout through ButterKnife: bind looks
 * up each id under the source, casts the view to the field's type and stores it on the target, and
 * unbind clears the same fields.
 */
package com.pridavo.hfd.adapter.hfdactionholder;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdBannerViewHolder$$ViewBinder<T extends HfdBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is missing from the layout, so the holder
    // never receives a null view field from bind.
    view = finder.findRequiredView(source, R.id.area_viewPager, "field 'area_viewPager'");
    target.area_viewPager = finder.castView(view, R.id.area_viewPager, "field 'area_viewPager'");
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'main_viewPager'");
    target.main_viewPager = finder.castView(view, R.id.main_viewPager, "field 'main_viewPager'");
    view = finder.findRequiredView(source, R.id.pageIndicatorView, "field 'pageIndicatorView'");
    target.pageIndicatorView = finder.castView(view, R.id.pageIndicatorView, "field 'pageIndicatorView'");
  }

  @Override
  public void unbind(T target) {
    target.area_viewPager = null;
    target.main_viewPager = null;
    target.pageIndicatorView = null;
  }
}
