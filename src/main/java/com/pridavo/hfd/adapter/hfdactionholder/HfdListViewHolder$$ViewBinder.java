/*
 * Fills HfdListViewHolder's tv_name and tv_time from the layout through ButterKnife, and clears
 * both again in unbind.
 */
package com.pridavo.hfd.adapter.hfdactionholder;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdListViewHolder$$ViewBinder<T extends HfdListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind when an id is absent, rather than leaving a null field on
    // the holder.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.tv_time = null;
  }
}
