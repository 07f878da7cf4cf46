/*
 * Connects the payment screen's fields to the views in its layout. bind looks up each id in the
 * given source, casts the view to the field's declared type and stores it on the target. unbind
 * clears the same ten fields, so it undoes exactly what bind set.
 */
package com.pridavo.hfd.activity.product;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each found view is cast and stored
        // before the next lookup overwrites it.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted field name
        // goes into that error, so the layout must contain all ten views.
        view = (View) finder.findRequiredView(source, R.id.img_pay_result, "field 'img_pay_result'");
        // castView checks the view against the field's type, so an id that points to a different
        // widget class fails here instead of storing a mismatched view.
        target.img_pay_result = (ImageView) finder.castView(view, R.id.img_pay_result, "field 'img_pay_result'");
        view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay'");
        target.btn_pay = (AppCompatButton) finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
        target.tv_order_price = (TextView) finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
        target.tv_order_id = (TextView) finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
        // Each row container and its amount text are bound as a pair; the activity toggles the
        // container's visibility and fills the text.
        view = (View) finder.findRequiredView(source, R.id.ll_red_package, "field 'll_red_package'");
        target.ll_red_package = (LinearLayout) finder.castView(view, R.id.ll_red_package, "field 'll_red_package'");
        view = (View) finder.findRequiredView(source, R.id.tv_red_package, "field 'tv_red_package'");
        target.tv_red_package = (TextView) finder.castView(view, R.id.tv_red_package, "field 'tv_red_package'");
        view = (View) finder.findRequiredView(source, R.id.ll_pocket_money, "field 'll_pocket_money'");
        target.ll_pocket_money = (LinearLayout) finder.castView(view, R.id.ll_pocket_money, "field 'll_pocket_money'");
        view = (View) finder.findRequiredView(source, R.id.tv_pocket_money, "field 'tv_pocket_money'");
        target.tv_pocket_money = (TextView) finder.castView(view, R.id.tv_pocket_money, "field 'tv_pocket_money'");
        view = (View) finder.findRequiredView(source, R.id.ll_cut_price, "field 'll_cut_price'");
        target.ll_cut_price = (LinearLayout) finder.castView(view, R.id.ll_cut_price, "field 'll_cut_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_cut_price, "field 'tv_cut_price'");
        target.tv_cut_price = (TextView) finder.castView(view, R.id.tv_cut_price, "field 'tv_cut_price'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's references to the view tree; any field read
        // after this point is null.
        target.img_pay_result = null;
        target.btn_pay = null;
        target.tv_order_price = null;
        target.tv_order_id = null;
        target.ll_red_package = null;
        target.tv_red_package = null;
        target.ll_pocket_money = null;
        target.tv_pocket_money = null;
        target.ll_cut_price = null;
        target.tv_cut_price = null;
    }
}
