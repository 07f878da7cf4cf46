/*
 * Connects a GoodsFragment's mViewPager and mTabLayout to the viewpager and tabs ids, failing
 * through the Finder if either view is missing or has the wrong type. unbind clears both fields so
 * the fragment no longer holds the views.
 */
package com.pridavo.hfd.fragment.good;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field mViewPager, not the id, so a failure points to that field.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
