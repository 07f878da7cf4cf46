/*
 * Binds the share dialog's three view fields from a view source and clears them again. bind finds
 * each id as a required view and casts it to the field's type, and unbind nulls the same three
 * fields so the dialog stops holding those views.
 */
package com.pridavo.hfd.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class WxShareDialog$$ViewBinder<T extends WxShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the layout has no view
        // with this id.
        view = (View) finder.findRequiredView(source, R.id.ll_share_wx_friend, "field 'll_share_wx_friend'");
        target.ll_share_wx_friend = finder.castView(view, R.id.ll_share_wx_friend, "field 'll_share_wx_friend'");
        view = (View) finder.findRequiredView(source, R.id.ll_share_wx_space, "field 'll_share_wx_space'");
        target.ll_share_wx_space = finder.castView(view, R.id.ll_share_wx_space, "field 'll_share_wx_space'");
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
        target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    }

    @Override
    public void unbind(T target) {
        target.ll_share_wx_friend = null;
        target.ll_share_wx_space = null;
        target.btn_cancel = null;
    }
}
