/*
 * Connects PayMethodActivity's view fields to views in a layout and disconnects them again. bind
 * looks up each id through the ButterKnife Finder in source, casts the view to the field's widget
 * type and stores it on the target. unbind sets the same thirteen fields back to null. bind has to
 * run before the activity touches any of these fields, and after unbind they must not be used.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PayMethodActivity$$ViewBinder<T extends PayMethodActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, so every
        // one of these views must exist in the bound layout; the description string only goes into
        // that message.
        view = finder.findRequiredView(source, R.id.order_id_txt, "field 'order_id_txt'");
        target.order_id_txt = (TextView) finder.castView(view, R.id.order_id_txt, "field 'order_id_txt'");
        view = finder.findRequiredView(source, R.id.order_price_txt, "field 'order_price_txt'");
        target.order_price_txt = (TextView) finder.castView(view, R.id.order_price_txt, "field 'order_price_txt'");
        view = finder.findRequiredView(source, R.id.state_btn, "field 'state_btn'");
        target.state_btn = (TextView) finder.castView(view, R.id.state_btn, "field 'state_btn'");
        view = finder.findRequiredView(source, R.id.ll_pay_container, "field 'll_pay_container'");
        target.ll_pay_container = (LinearLayout) finder.castView(view, R.id.ll_pay_container, "field 'll_pay_container'");
        // The three v_pay fields are plain View, so they need no castView step.
        target.v_pay = finder.findRequiredView(source, R.id.v_pay, "field 'v_pay'");
        target.v_pay2 = finder.findRequiredView(source, R.id.v_pay2, "field 'v_pay2'");
        target.v_pay3 = finder.findRequiredView(source, R.id.v_pay3, "field 'v_pay3'");
        view = finder.findRequiredView(source, R.id.ll_long, "field 'll_long'");
        target.ll_long = (LinearLayout) finder.castView(view, R.id.ll_long, "field 'll_long'");
        view = finder.findRequiredView(source, R.id.img_long, "field 'img_long'");
        target.img_long = (ImageView) finder.castView(view, R.id.img_long, "field 'img_long'");
        view = finder.findRequiredView(source, R.id.ll_zfb, "field 'll_zfb'");
        target.ll_zfb = (LinearLayout) finder.castView(view, R.id.ll_zfb, "field 'll_zfb'");
        view = finder.findRequiredView(source, R.id.img_zfb, "field 'img_zfb'");
        target.img_zfb = (ImageView) finder.castView(view, R.id.img_zfb, "field 'img_zfb'");
        view = finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx'");
        target.ll_wx = (LinearLayout) finder.castView(view, R.id.ll_wx, "field 'll_wx'");
        view = finder.findRequiredView(source, R.id.img_wx, "field 'img_wx'");
        target.img_wx = (ImageView) finder.castView(view, R.id.img_wx, "field 'img_wx'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference lets the views be released with the layout; this list must stay
        // in step with the fields set in bind.
        target.order_id_txt = null;
        target.order_price_txt = null;
        target.state_btn = null;
        target.ll_pay_container = null;
        target.v_pay = null;
        target.v_pay2 = null;
        target.v_pay3 = null;
        target.ll_long = null;
        target.img_long = null;
        target.ll_zfb = null;
        target.img_zfb = null;
        target.ll_wx = null;
        target.img_wx = null;
    }
}
