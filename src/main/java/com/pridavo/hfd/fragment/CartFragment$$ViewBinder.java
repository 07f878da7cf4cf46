/*
 * Binds the cart screen's layout views to a CartFragment and releases them again. bind looks up
 * each view by resource id in the given source through ButterKnife's Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets those same fields back to null.
 * The fragment may touch these fields only between the two calls. The text passed with each lookup
 * names the field, and ButterKnife uses it in the error it raises for a missing or wrongly typed
 * view.
 */
package com.pridavo.hfd.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.gridview.AutoGridView;
import com.pridavo.hfd.widget.listview.AutoListView;
import com.pridavo.hfd.widget.refresh.PullScrollView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

/**
 * The type parameter lets the same binder fill a CartFragment or any subclass of it. This works
 * because it writes only fields that CartFragment declares with package access in the same
 * package.
 */
public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is handled as a find-then-cast pair that reuses the single local view.
     * findRequiredView raises an error when source has no view with that id instead of returning
     * null, so once this returns normally all 23 fields are non-null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // No pair depends on an earlier one, because each lookup only reads from source; the order
        // of the pairs can change freely.
        view = finder.findRequiredView(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.pullToRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.psv, "field 'psv'");
        target.psv = (PullScrollView) finder.castView(view, R.id.psv, "field 'psv'");
        view = finder.findRequiredView(source, R.id.pb_load, "field 'pb_load'");
        target.pb_load = (ProgressBar) finder.castView(view, R.id.pb_load, "field 'pb_load'");
        view = finder.findRequiredView(source, R.id.ll_cart_gone, "field 'll_cart_gone'");
        target.ll_cart_gone = (LinearLayout) finder.castView(view, R.id.ll_cart_gone, "field 'll_cart_gone'");
        view = finder.findRequiredView(source, R.id.tv_stroll, "field 'tv_stroll'");
        target.tv_stroll = (TextView) finder.castView(view, R.id.tv_stroll, "field 'tv_stroll'");
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
        target.tv_collection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
        view = finder.findRequiredView(source, R.id.ll_cart_visible, "field 'll_cart_visible'");
        target.ll_cart_visible = (LinearLayout) finder.castView(view, R.id.ll_cart_visible, "field 'll_cart_visible'");
        // castView fails when the view under this id is not an AutoListView, and likewise an
        // AutoGridView below. The layout therefore has to declare these custom widget types, not
        // the plain platform list or grid.
        view = finder.findRequiredView(source, R.id.alv_cart, "field 'alv_cart'");
        target.alv_cart = (AutoListView) finder.castView(view, R.id.alv_cart, "field 'alv_cart'");
        view = finder.findRequiredView(source, R.id.agv_recommend, "field 'agv_recommend'");
        target.agv_recommend = (AutoGridView) finder.castView(view, R.id.agv_recommend, "field 'agv_recommend'");
        view = finder.findRequiredView(source, R.id.ll_price_middle, "field 'll_price_middle'");
        target.ll_price_middle = (LinearLayout) finder.castView(view, R.id.ll_price_middle, "field 'll_price_middle'");
        view = finder.findRequiredView(source, R.id.tv_goods_old_price, "field 'tv_goods_old_price'");
        target.tv_goods_old_price = (TextView) finder.castView(view, R.id.tv_goods_old_price, "field 'tv_goods_old_price'");
        view = finder.findRequiredView(source, R.id.tv_has_save, "field 'tv_has_save'");
        target.tv_has_save = (TextView) finder.castView(view, R.id.tv_has_save, "field 'tv_has_save'");
        view = finder.findRequiredView(source, R.id.tv_pay_all, "field 'tv_pay_all'");
        target.tv_pay_all = (TextView) finder.castView(view, R.id.tv_pay_all, "field 'tv_pay_all'");
        view = finder.findRequiredView(source, R.id.ll_total, "field 'll_total'");
        target.ll_total = (LinearLayout) finder.castView(view, R.id.ll_total, "field 'll_total'");
        view = finder.findRequiredView(source, R.id.cb_selected_all, "field 'cb_selected_all'");
        target.cb_selected_all = (CheckBox) finder.castView(view, R.id.cb_selected_all, "field 'cb_selected_all'");
        view = finder.findRequiredView(source, R.id.tv_selected_all, "field 'tv_selected_all'");
        target.tv_selected_all = (TextView) finder.castView(view, R.id.tv_selected_all, "field 'tv_selected_all'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
        target.tv_total_price = (TextView) finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
        view = finder.findRequiredView(source, R.id.tv_move_collect, "field 'tv_move_collect'");
        target.tv_move_collect = (TextView) finder.castView(view, R.id.tv_move_collect, "field 'tv_move_collect'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
        target.tv_pay = (TextView) finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view = finder.findRequiredView(source, R.id.ll_cut_price, "field 'll_cut_price'");
        target.ll_cut_price = (LinearLayout) finder.castView(view, R.id.ll_cut_price, "field 'll_cut_price'");
        view = finder.findRequiredView(source, R.id.tv_cut_tips, "field 'tv_cut_tips'");
        target.tv_cut_tips = (TextView) finder.castView(view, R.id.tv_cut_tips, "field 'tv_cut_tips'");
        view = finder.findRequiredView(source, R.id.tv_cut_price, "field 'tv_cut_price'");
        target.tv_cut_price = (TextView) finder.castView(view, R.id.tv_cut_price, "field 'tv_cut_price'");
    }

    /**
     * Clears exactly the 23 fields that bind assigns, so the fragment no longer holds references
     * into a view hierarchy that is gone. A field added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.psv = null;
        target.pb_load = null;
        target.ll_cart_gone = null;
        target.tv_stroll = null;
        target.tv_collection = null;
        target.ll_cart_visible = null;
        target.alv_cart = null;
        target.agv_recommend = null;
        target.ll_price_middle = null;
        target.tv_goods_old_price = null;
        target.tv_has_save = null;
        target.tv_pay_all = null;
        target.ll_total = null;
        target.cb_selected_all = null;
        target.tv_selected_all = null;
        target.tv_total_price = null;
        target.tv_move_collect = null;
        target.tv_pay = null;
        target.tv_delete = null;
        target.ll_cut_price = null;
        target.tv_cut_tips = null;
        target.tv_cut_price = null;
    }
}
