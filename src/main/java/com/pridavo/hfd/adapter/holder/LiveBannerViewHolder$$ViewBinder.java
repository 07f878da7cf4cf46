/*
 * Binds LiveBannerViewHolder's four banner fields when ButterKnife.bind runs in its constructor,
 * and nulls them all in unbind. Each lookup goes through findRequiredView, which fails with the
 * quoted field description if the id is missing from the layout. castView then checks the declared
 * type.
 */
package com.pridavo.hfd.adapter.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.pridavo.hfd.R;

public class LiveBannerViewHolder$$ViewBinder<T extends LiveBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_viewPager, "field 'area_viewPager'");
    target.area_viewPager = (FrameLayout) finder.castView(view, R.id.area_viewPager, "field 'area_viewPager'");
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'main_viewPager'");
    target.main_viewPager = (ViewPager) finder.castView(view, R.id.main_viewPager, "field 'main_viewPager'");
    view = finder.findRequiredView(source, R.id.pageIndicatorView, "field 'pageIndicatorView'");
    target.pageIndicatorView = (PageIndicatorView) finder.castView(view, R.id.pageIndicatorView, "field 'pageIndicatorView'");
    view = finder.findRequiredView(source, R.id.v_banner_devide, "field 'v_banner_devide'");
    // There is no cast here because v_banner_devide is declared as a plain View, so the found view
    // is stored as is.
    target.v_banner_devide = view;
  }

  @Override public void unbind(T target) {
    target.area_viewPager = null;
    target.main_viewPager = null;
    target.pageIndicatorView = null;
    target.v_banner_devide = null;
  }
}
