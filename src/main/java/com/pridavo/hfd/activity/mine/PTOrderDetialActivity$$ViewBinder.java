/*
 * Fills the view fields of the order-detail activity from a view source and clears them again, as
 * a ButterKnife binder. bind looks up each of the thirteen ids once, casts the found view to the
 * field's declared type and stores it on the target. unbind nulls the same fields, so the target
 * no longer holds those views. Every id and field listed in bind must match a field reset in
 * unbind.
 */
package com.pridavo.hfd.activity.mine;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class PTOrderDetialActivity$$ViewBinder<T extends PTOrderDetialActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: if the id is absent from the source, ButterKnife raises an error
     * naming the quoted field instead of leaving the field null.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the field's declared type, here a TextView.
        target.tv_good_id = finder.castView(finder.findRequiredView(source, R.id.tv_good_id, "field 'tv_good_id'"), R.id.tv_good_id, "field 'tv_good_id'");
        target.tv_good_stutas = finder.castView(finder.findRequiredView(source, R.id.tv_good_stutas, "field 'tv_good_stutas'"), R.id.tv_good_stutas, "field 'tv_good_stutas'");
        target.ll_good1 = finder.castView(finder.findRequiredView(source, R.id.ll_good1, "field 'll_good1'"), R.id.ll_good1, "field 'll_good1'");
        target.good_img1 = finder.castView(finder.findRequiredView(source, R.id.good_img1, "field 'good_img1'"), R.id.good_img1, "field 'good_img1'");
        target.tv_good_name1 = finder.castView(finder.findRequiredView(source, R.id.tv_good_name1, "field 'tv_good_name1'"), R.id.tv_good_name1, "field 'tv_good_name1'");
        target.tv_good_price1 = finder.castView(finder.findRequiredView(source, R.id.tv_good_price1, "field 'tv_good_price1'"), R.id.tv_good_price1, "field 'tv_good_price1'");
        target.tv_good_price2 = finder.castView(finder.findRequiredView(source, R.id.tv_good_price2, "field 'tv_good_price2'"), R.id.tv_good_price2, "field 'tv_good_price2'");
        target.tv_good_price3 = finder.castView(finder.findRequiredView(source, R.id.tv_good_price3, "field 'tv_good_price3'"), R.id.tv_good_price3, "field 'tv_good_price3'");
        target.tv_join_num = finder.castView(finder.findRequiredView(source, R.id.tv_join_num, "field 'tv_join_num'"), R.id.tv_join_num, "field 'tv_join_num'");
        target.tv_total_num = finder.castView(finder.findRequiredView(source, R.id.tv_total_num, "field 'tv_total_num'"), R.id.tv_total_num, "field 'tv_total_num'");
        target.gird_view = finder.castView(finder.findRequiredView(source, R.id.gird_view, "field 'gird_view'"), R.id.gird_view, "field 'gird_view'");
        target.tv_end_time = finder.castView(finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"), R.id.tv_end_time, "field 'tv_end_time'");
        target.img_status = finder.castView(finder.findRequiredView(source, R.id.img_status, "field 'img_status'"), R.id.img_status, "field 'img_status'");
    }

    /**
     * Resets exactly the fields assigned in bind; a field added to bind and left out here would
     * keep its view after unbinding.
     */
    @Override public void unbind(T target) {
        target.tv_good_id = null;
        target.tv_good_stutas = null;
        target.ll_good1 = null;
        target.good_img1 = null;
        target.tv_good_name1 = null;
        target.tv_good_price1 = null;
        target.tv_good_price2 = null;
        target.tv_good_price3 = null;
        target.tv_join_num = null;
        target.tv_total_num = null;
        target.gird_view = null;
        target.tv_end_time = null;
        target.img_status = null;
    }
}
