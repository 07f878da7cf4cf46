/*
 * Connects PockeMoneyActivity's seven view fields to their layout views and clears them again.
 * bind finds each required id through the Finder and casts it to the field's type, including the
 * LoadingView widget. unbind sets all seven back to null, and after that the activity must not
 * touch them.
 */
package com.pridavo.hfd.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.widget.loading.LoadingView;

public class PockeMoneyActivity$$ViewBinder<T extends PockeMoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when an id is missing, so all
        // seven ids must be in the bound layout.
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
        target.fl_loading = (LoadingView) finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
        view = finder.findRequiredView(source, R.id.ll_main_view, "field 'll_main_view'");
        target.ll_main_view = (LinearLayout) finder.castView(view, R.id.ll_main_view, "field 'll_main_view'");
        view = finder.findRequiredView(source, R.id.my_pockey_money, "field 'my_pockey_money'");
        target.my_pockey_money = (TextView) finder.castView(view, R.id.my_pockey_money, "field 'my_pockey_money'");
        view = finder.findRequiredView(source, R.id.edt_card_num, "field 'edt_card_num'");
        target.edt_card_num = (EditText) finder.castView(view, R.id.edt_card_num, "field 'edt_card_num'");
        view = finder.findRequiredView(source, R.id.edt_card_pass, "field 'edt_card_pass'");
        target.edt_card_pass = (EditText) finder.castView(view, R.id.edt_card_pass, "field 'edt_card_pass'");
        view = finder.findRequiredView(source, R.id.edt_target_num, "field 'edt_target_num'");
        // edt_target_num holds the account to credit; the activity sends its text as the mobile
        // argument of the recharge call.
        target.edt_target_num = (EditText) finder.castView(view, R.id.edt_target_num, "field 'edt_target_num'");
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
        target.tv_recharge = (TextView) finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
    }

    @Override
    public void unbind(T target) {
        // These are the same fields as in bind, so a view added there needs a matching null here.
        target.fl_loading = null;
        target.ll_main_view = null;
        target.my_pockey_money = null;
        target.edt_card_num = null;
        target.edt_card_pass = null;
        target.edt_target_num = null;
        target.tv_recharge = null;
    }
}
