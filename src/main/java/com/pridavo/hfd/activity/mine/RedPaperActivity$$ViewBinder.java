/*
 * Looks up the red-packet screen's pager, cursor image and three tab labels by id in the given
 * source, and casts each into the matching RedPaperActivity field. unbind nulls the same five
 * fields so the activity keeps no view references. The quoted string passed with each id names the
 * field in the error raised when a required view is absent.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class RedPaperActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.RedPaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The cursor id is stored in the field named imageView, so the field name differs from the id.
    view = finder.findRequiredView(source, R.id.cursor, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.cursor, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
  }
}
