/*
 * Looks up the header, divider and two product-card views of a ViewHolderCatetory row by resource
 * id, stores them in its fields, and clears all twelve fields on unbind. The holder's constructor
 * calls ButterKnife.bind, so this binding runs as soon as a holder is created.
 */
package com.pridavo.hfd.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class ViewHolderCatetory$$ViewBinder<T extends ViewHolderCatetory> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from source stops binding with the quoted description. The title view is looked
   * up by R.id.title but described as 'tvTitle', after the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.item_community_divider_bottom, "field 'item_community_divider_bottom'");
    // The divider and both card containers are declared as plain View fields, so they are stored
    // without castView and accept any widget class. Every other field is cast to its declared
    // RelativeLayout, TextView or SimpleDraweeView type.
    target.item_community_divider_bottom = view;
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.rl_item_community_first, "field 'rl_item_community_first'");
    target.rl_item_community_first = view;
    view = finder.findRequiredView(source, R.id.sdv_good_first, "field 'sdv_good_first'");
    target.sdv_good_first = finder.castView(view, R.id.sdv_good_first, "field 'sdv_good_first'");
    view = finder.findRequiredView(source, R.id.tv_good_name_first, "field 'tv_good_name_first'");
    target.tv_good_name_first = finder.castView(view, R.id.tv_good_name_first, "field 'tv_good_name_first'");
    view = finder.findRequiredView(source, R.id.tv_good_price_first, "field 'tv_good_price_first'");
    target.tv_good_price_first = finder.castView(view, R.id.tv_good_price_first, "field 'tv_good_price_first'");
    view = finder.findRequiredView(source, R.id.rl_item_community_second, "field 'rl_item_community_second'");
    target.rl_item_community_second = view;
    view = finder.findRequiredView(source, R.id.sdv_good_second, "field 'sdv_good_second'");
    target.sdv_good_second = finder.castView(view, R.id.sdv_good_second, "field 'sdv_good_second'");
    view = finder.findRequiredView(source, R.id.tv_good_name_second, "field 'tv_good_name_second'");
    target.tv_good_name_second = finder.castView(view, R.id.tv_good_name_second, "field 'tv_good_name_second'");
    view = finder.findRequiredView(source, R.id.tv_good_price_second, "field 'tv_good_price_second'");
    target.tv_good_price_second = finder.castView(view, R.id.tv_good_price_second, "field 'tv_good_price_second'");
  }

  /**
   * After this call every view field of the holder is null, so setData must not run on a holder in
   * that state.
   */
  @Override public void unbind(T target) {
    target.rl_title = null;
    target.item_community_divider_bottom = null;
    target.tvTitle = null;
    target.more = null;
    target.rl_item_community_first = null;
    target.sdv_good_first = null;
    target.tv_good_name_first = null;
    target.tv_good_price_first = null;
    target.rl_item_community_second = null;
    target.sdv_good_second = null;
    target.tv_good_name_second = null;
    target.tv_good_price_second = null;
  }
}
