/*
 * Connects a CartCenterView's view fields to the views in its layout, and later lets them go. bind
 * looks up each id in source through the Finder. findRequiredView fails with the given field
 * description when an id is absent, and castView fails the same way when the view is not the
 * field's type. The fields are filled in a fixed order, and a failure stops binding at that field.
 * unbind nulls the same eleven fields that bind filled, so the target no longer holds any of those
 * views.
 */
package com.pridavo.hfd.fragment.childview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.gridview.AutoGridView;

/**
 * The type bound lets this binder fill a CartCenterView or any subclass of it, since it only
 * touches fields declared on CartCenterView.
 */
public class CartCenterView$$ViewBinder<T extends CartCenterView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view that owns the ids, and target is the object whose fields are set;
   * CartCenterView passes itself as target and its inflated root as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, not the id, so a missing or wrongly typed view is reported
    // under the field it was meant for.
    view = finder.findRequiredView(source, R.id.ll_cart_gone, "field 'll_cart_gone'");
    target.ll_cart_gone = (LinearLayout) finder.castView(view, R.id.ll_cart_gone, "field 'll_cart_gone'");
    view = finder.findRequiredView(source, R.id.tv_stroll, "field 'tv_stroll'");
    target.tv_stroll = (TextView) finder.castView(view, R.id.tv_stroll, "field 'tv_stroll'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
    target.tv_collection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    view = finder.findRequiredView(source, R.id.ll_price_middle, "field 'll_price_middle'");
    target.ll_price_middle = (LinearLayout) finder.castView(view, R.id.ll_price_middle, "field 'll_price_middle'");
    view = finder.findRequiredView(source, R.id.tv_goods_old_price, "field 'tv_goods_old_price'");
    target.tv_goods_old_price = (TextView) finder.castView(view, R.id.tv_goods_old_price, "field 'tv_goods_old_price'");
    view = finder.findRequiredView(source, R.id.tv_has_save, "field 'tv_has_save'");
    target.tv_has_save = (TextView) finder.castView(view, R.id.tv_has_save, "field 'tv_has_save'");
    view = finder.findRequiredView(source, R.id.tv_pay_all, "field 'tv_pay_all'");
    target.tv_pay_all = (TextView) finder.castView(view, R.id.tv_pay_all, "field 'tv_pay_all'");
    view = finder.findRequiredView(source, R.id.ll_cut_price, "field 'll_cut_price'");
    target.ll_cut_price = (LinearLayout) finder.castView(view, R.id.ll_cut_price, "field 'll_cut_price'");
    view = finder.findRequiredView(source, R.id.tv_cut_tips, "field 'tv_cut_tips'");
    target.tv_cut_tips = (TextView) finder.castView(view, R.id.tv_cut_tips, "field 'tv_cut_tips'");
    view = finder.findRequiredView(source, R.id.tv_cut_price, "field 'tv_cut_price'");
    target.tv_cut_price = (TextView) finder.castView(view, R.id.tv_cut_price, "field 'tv_cut_price'");
    // The cast is to the app's own grid class, so the layout must declare that class under
    // agv_recommend or the cast check fails.
    view = finder.findRequiredView(source, R.id.agv_recommend, "field 'agv_recommend'");
    target.agv_recommend = (AutoGridView) finder.castView(view, R.id.agv_recommend, "field 'agv_recommend'");
  }

  /**
   * After this runs, any method of the target that touches these fields would hit null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.ll_cart_gone = null;
    target.tv_stroll = null;
    target.tv_collection = null;
    target.ll_price_middle = null;
    target.tv_goods_old_price = null;
    target.tv_has_save = null;
    target.tv_pay_all = null;
    target.ll_cut_price = null;
    target.tv_cut_tips = null;
    target.tv_cut_price = null;
    target.agv_recommend = null;
  }
}
