/*
 * Looks up tv_report, tv_adv and tv_more in the layout through ButterKnife, casts and stores them
 * on HfdReportViewHolder, and unbind sets all three back to null.
 */
package com.pridavo.hfd.adapter.hfdactionholder;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class HfdReportViewHolder$$ViewBinder<T extends HfdReportViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout that lacks any of these ids fails during bind
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report'");
    target.tv_report = finder.castView(view, R.id.tv_report, "field 'tv_report'");
    view = finder.findRequiredView(source, R.id.tv_adv, "field 'tv_adv'");
    target.tv_adv = finder.castView(view, R.id.tv_adv, "field 'tv_adv'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
  }

  @Override
  public void unbind(T target) {
    target.tv_report = null;
    target.tv_adv = null;
    target.tv_more = null;
  }
}
