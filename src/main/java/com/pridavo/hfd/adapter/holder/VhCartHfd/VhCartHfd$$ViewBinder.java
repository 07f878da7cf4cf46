/*
 * Fills each view field of a VhCartHfd cart row from its layout by resource id and, on unbind,
 * sets all eleven of those fields back to null. bind has to run on a holder before any of its code
 * reads a view field, because those fields start out null.
 */
package com.pridavo.hfd.adapter.holder.VhCartHfd;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class VhCartHfd$$ViewBinder<T extends VhCartHfd> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when source has no view
   * with that id, instead of leaving the field null. castView then converts the found view to the
   * field's declared type, so a layout that uses a different widget class for an id is reported
   * here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cb_selected'");
    target.cb_selected = finder.castView(view, R.id.cb_selected, "field 'cb_selected'");
    view = finder.findRequiredView(source, R.id.sdv_good, "field 'sdv_good'");
    target.sdv_good = finder.castView(view, R.id.sdv_good, "field 'sdv_good'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'");
    target.tv_good_name = finder.castView(view, R.id.tv_good_name, "field 'tv_good_name'");
    view = finder.findRequiredView(source, R.id.tv_good_market_price, "field 'tv_good_market_price'");
    target.tv_good_market_price = finder.castView(view, R.id.tv_good_market_price, "field 'tv_good_market_price'");
    view = finder.findRequiredView(source, R.id.tv_good_price, "field 'tv_good_price'");
    target.tv_good_price = finder.castView(view, R.id.tv_good_price, "field 'tv_good_price'");
    view = finder.findRequiredView(source, R.id.img_reduce, "field 'img_reduce'");
    target.img_reduce = finder.castView(view, R.id.img_reduce, "field 'img_reduce'");
    view = finder.findRequiredView(source, R.id.tv_good_num, "field 'tv_good_num'");
    target.tv_good_num = finder.castView(view, R.id.tv_good_num, "field 'tv_good_num'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect'");
    target.btn_collect = finder.castView(view, R.id.btn_collect, "field 'btn_collect'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
  }

  /**
   * Nulling the fields means the holder no longer refers to the row's views, and reading any of
   * them after this call gives null.
   */
  @Override public void unbind(T target) {
    target.ll_root = null;
    target.cb_selected = null;
    target.sdv_good = null;
    target.tv_good_name = null;
    target.tv_good_market_price = null;
    target.tv_good_price = null;
    target.img_reduce = null;
    target.tv_good_num = null;
    target.img_add = null;
    target.btn_collect = null;
    target.btn_delete = null;
  }
}
