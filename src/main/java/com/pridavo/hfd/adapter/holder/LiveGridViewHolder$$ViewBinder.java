/*
 * Binds LiveGridViewHolder's image and title fields by id when the holder calls ButterKnife.bind.
 * It fails through findRequiredView if either id is absent from the item layout, or through
 * castView if the type differs. unbind sets both back to null.
 */
package com.pridavo.hfd.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class LiveGridViewHolder$$ViewBinder<T extends LiveGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_grid_image, "field 'home_grid_image'");
    target.home_grid_image = (ImageView) finder.castView(view, R.id.home_grid_image, "field 'home_grid_image'");
    view = finder.findRequiredView(source, R.id.home_grid_title, "field 'home_grid_title'");
    target.home_grid_title = (TextView) finder.castView(view, R.id.home_grid_title, "field 'home_grid_title'");
  }

  @Override public void unbind(T target) {
    target.home_grid_image = null;
    target.home_grid_title = null;
  }
}
