/*
 * Connects IntegralActivity's points text and points layout to views by id, casting the text to
 * TextView; unbind clears both fields. findRequiredView fails with the quoted description if
 * either id is missing.
 */
package com.pridavo.hfd.activity.mine;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class IntegralActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.IntegralActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        target.integral_num_txt = finder.castView((TextView) finder.findRequiredView(source, R.id.integral_num_txt, "field 'integral_num_txt'"), R.id.integral_num_txt, "field 'integral_num_txt'");
        target.points_layout = finder.findRequiredView(source, R.id.points_layout, "field 'points_layout'");
    }

    @Override
    public void unbind(T target) {
        target.integral_num_txt = null;
        target.points_layout = null;
    }
}
