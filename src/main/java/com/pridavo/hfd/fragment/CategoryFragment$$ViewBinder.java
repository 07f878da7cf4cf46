/*
 * Fills the category screen's four view fields from a view source and nulls them on unbind. Each
 * id goes through findRequiredView, which fails with the quoted field description if the layout
 * lacks that id, and castView then converts the view to the declared field type. unbind clears the
 * same four fields in the same order.
 */
package com.pridavo.hfd.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
        target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
        view = (View) finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
        view = (View) finder.findRequiredView(source, R.id.content_framef, "field 'content_framef'");
        target.content_framef = finder.castView(view, R.id.content_framef, "field 'content_framef'");
        view = (View) finder.findRequiredView(source, R.id.lv_category, "field 'lv_category'");
        target.lv_category = finder.castView(view, R.id.lv_category, "field 'lv_category'");
    }
    @Override
    public void unbind(T target) {
        target.fl_loading = null;
        target.ll_main = null;
        target.content_framef = null;
        target.lv_category = null;
    }
}
