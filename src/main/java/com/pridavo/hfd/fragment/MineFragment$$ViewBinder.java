/*
 * Fills each view field of a MineFragment from the view with the matching id in the given source,
 * and clears those fields again. bind looks up every id with findRequiredView and, where the field
 * is narrower than View, converts the result with castView; each description string names the
 * field so a failed lookup points at it. unbind nulls the same fields, so bind and unbind must
 * list the same fields or one would stay unset or keep its view referenced.
 */
package com.pridavo.hfd.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

/**
 * The binder lives in MineFragment's package because it writes the fragment's package-private
 * fields directly; the T bound lets it serve MineFragment and any subclass.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is handed unchanged to every lookup, and one local view is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field
    // below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv'");
    target.avatar_iv = finder.castView(view, R.id.avatar_iv, "field 'avatar_iv'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'share_btn'");
    target.share_btn = finder.castView(view, R.id.share_btn, "field 'share_btn'");
    view = finder.findRequiredView(source, R.id.ll_pt_orders, "field 'll_pt_orders'");
    target.ll_pt_orders = finder.castView(view, R.id.ll_pt_orders, "field 'll_pt_orders'");
    view = finder.findRequiredView(source, R.id.ll_lqzx, "field 'll_lqzx'");
    target.ll_lqzx = finder.castView(view, R.id.ll_lqzx, "field 'll_lqzx'");
    view = finder.findRequiredView(source, R.id.integral_layout, "field 'integral_layout'");
    target.integral_layout = finder.castView(view, R.id.integral_layout, "field 'integral_layout'");
    view = finder.findRequiredView(source, R.id.take_good_layout, "field 'take_good_layout'");
    target.take_good_layout = finder.castView(view, R.id.take_good_layout, "field 'take_good_layout'");
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
    target.collect_layout = finder.castView(view, R.id.collect_layout, "field 'collect_layout'");
    view = finder.findRequiredView(source, R.id.red_package_layout, "field 'red_package_layout'");
    target.red_package_layout = finder.castView(view, R.id.red_package_layout, "field 'red_package_layout'");
    view = finder.findRequiredView(source, R.id.pocket_money_layout, "field 'pocket_money_layout'");
    target.pocket_money_layout = finder.castView(view, R.id.pocket_money_layout, "field 'pocket_money_layout'");
    view = finder.findRequiredView(source, R.id.redpaper_layout, "field 'redpaper_layout'");
    target.redpaper_layout = finder.castView(view, R.id.redpaper_layout, "field 'redpaper_layout'");
    view = finder.findRequiredView(source, R.id.jzfw_layout, "field 'jzfw_layout'");
    target.jzfw_layout = finder.castView(view, R.id.jzfw_layout, "field 'jzfw_layout'");
    view = finder.findRequiredView(source, R.id.adress_layout, "field 'adress_layout'");
    target.adress_layout = finder.castView(view, R.id.adress_layout, "field 'adress_layout'");
    view = finder.findRequiredView(source, R.id.set_layout, "field 'set_layout'");
    target.set_layout = finder.castView(view, R.id.set_layout, "field 'set_layout'");
    view = finder.findRequiredView(source, R.id.userhelp_layout, "field 'userhelp_layout'");
    target.userhelp_layout = finder.castView(view, R.id.userhelp_layout, "field 'userhelp_layout'");
    view = finder.findRequiredView(source, R.id.cus_ser_layout, "field 'cus_ser_layout'");
    target.cus_ser_layout = finder.castView(view, R.id.cus_ser_layout, "field 'cus_ser_layout'");
    view = finder.findRequiredView(source, R.id.about_us_layout, "field 'about_us_layout'");
    target.about_us_layout = finder.castView(view, R.id.about_us_layout, "field 'about_us_layout'");
    view = finder.findRequiredView(source, R.id.yszc_layout, "field 'yszc_layout'");
    target.yszc_layout = finder.castView(view, R.id.yszc_layout, "field 'yszc_layout'");
    view = finder.findRequiredView(source, R.id.ll_all_orders, "field 'll_all_orders'");
    target.ll_all_orders = finder.castView(view, R.id.ll_all_orders, "field 'll_all_orders'");
    // These four fields are declared as plain View, so the found view is stored with no castView
    // step.
    view = finder.findRequiredView(source, R.id.tv_obligation, "field 'tv_obligation'");
    target.tv_obligation = view;
    view = finder.findRequiredView(source, R.id.tv_overhang, "field 'tv_overhang'");
    target.tv_overhang = view;
    view = finder.findRequiredView(source, R.id.tv_dispatching, "field 'tv_dispatching'");
    target.tv_dispatching = view;
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate'");
    target.tv_evaluate = view;
    // The count fields are TextView again, so castView returns to checking the type and throws
    // with the field name if the view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_obligation_num, "field 'tv_obligation_num'");
    target.tv_obligation_num = finder.castView(view, R.id.tv_obligation_num, "field 'tv_obligation_num'");
    view = finder.findRequiredView(source, R.id.tv_overhang_num, "field 'tv_overhang_num'");
    target.tv_overhang_num = finder.castView(view, R.id.tv_overhang_num, "field 'tv_overhang_num'");
    view = finder.findRequiredView(source, R.id.tv_dispatching_num, "field 'tv_dispatching_num'");
    target.tv_dispatching_num = finder.castView(view, R.id.tv_dispatching_num, "field 'tv_dispatching_num'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_num, "field 'tv_evaluate_num'");
    target.tv_evaluate_num = finder.castView(view, R.id.tv_evaluate_num, "field 'tv_evaluate_num'");
    view = finder.findRequiredView(source, R.id.is_login_txt, "field 'is_login_txt'");
    target.is_login_txt = finder.castView(view, R.id.is_login_txt, "field 'is_login_txt'");
  }

  /**
   * Clears the same 27 fields that bind set, in the same order; listeners attached to those views
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.avatar_iv = null;
    target.share_btn = null;
    target.ll_pt_orders = null;
    target.ll_lqzx = null;
    target.integral_layout = null;
    target.take_good_layout = null;
    target.collect_layout = null;
    target.red_package_layout = null;
    target.pocket_money_layout = null;
    target.redpaper_layout = null;
    target.jzfw_layout = null;
    target.adress_layout = null;
    target.set_layout = null;
    target.userhelp_layout = null;
    target.cus_ser_layout = null;
    target.about_us_layout = null;
    target.yszc_layout = null;
    target.ll_all_orders = null;
    target.tv_obligation = null;
    target.tv_overhang = null;
    target.tv_dispatching = null;
    target.tv_evaluate = null;
    target.tv_obligation_num = null;
    target.tv_overhang_num = null;
    target.tv_dispatching_num = null;
    target.tv_evaluate_num = null;
    target.is_login_txt = null;
  }
}
