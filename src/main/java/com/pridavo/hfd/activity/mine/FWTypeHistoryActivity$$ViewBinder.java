/*
 * Connects FWTypeHistoryActivity's list and empty-state text fields to views in its layout. bind
 * looks each view up by id and casts it to the field's type, and unbind clears both fields again.
 */
package com.pridavo.hfd.activity.mine;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class FWTypeHistoryActivity$$ViewBinder<T extends com.pridavo.hfd.activity.mine.FWTypeHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {
        // findRequiredView fails with the quoted field description if the id is absent, so the
        // layout passed as source must contain both ids.
        target.collection_list = finder.castView((ListView) finder.findRequiredView(source, R.id.collection_list, "field 'collection_list'"), R.id.collection_list, "field 'collection_list'");
        target.no_collection_txt = finder.castView((TextView) finder.findRequiredView(source, R.id.no_collection_txt, "field 'no_collection_txt'"), R.id.no_collection_txt, "field 'no_collection_txt'");
    }

    @Override
    public void unbind(T target) {
        target.collection_list = null;
        target.no_collection_txt = null;
    }
}
