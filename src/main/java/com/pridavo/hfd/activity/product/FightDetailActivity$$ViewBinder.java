/*
 * Binds the views of a FightDetailActivity layout to its fields and releases them again. bind
 * looks up each required view id in source, casting it to the field's type, and unbind sets every
 * one of those fields back to null.
 */
package com.pridavo.hfd.activity.product;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

public class FightDetailActivity$$ViewBinder<T extends FightDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup goes through findRequiredView, which fails when the id is absent, and the quoted
    // field name is used in that error message.
    target.mPicViewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'mPicViewPager'"), R.id.viewpager, "field 'mPicViewPager'");
    target.product_desc_web = finder.castView(finder.findRequiredView(source, R.id.product_desc_web, "field 'product_desc_web'"), R.id.product_desc_web, "field 'product_desc_web'");
    target.mNumView = finder.castView(finder.findRequiredView(source, R.id.text_num, "field 'mNumView'"), R.id.text_num, "field 'mNumView'");
    target.mMarketPrice = finder.castView(finder.findRequiredView(source, R.id.text_market_price, "field 'mMarketPrice'"), R.id.text_market_price, "field 'mMarketPrice'");
    target.mShopPrice = finder.castView(finder.findRequiredView(source, R.id.text_shop_price, "field 'mShopPrice'"), R.id.text_shop_price, "field 'mShopPrice'");
    // No cast is needed here because mProgressBar is declared as a plain View.
    target.mProgressBar = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mCommentArea = finder.castView(finder.findRequiredView(source, R.id.area_comment, "field 'mCommentArea'"), R.id.area_comment, "field 'mCommentArea'");
    target.btn_fight = finder.castView(finder.findRequiredView(source, R.id.btn_fight, "field 'btn_fight'"), R.id.btn_fight, "field 'btn_fight'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views, so none of them is used
    // after unbinding.
    target.mPicViewPager = null;
    target.product_desc_web = null;
    target.mNumView = null;
    target.mMarketPrice = null;
    target.mShopPrice = null;
    target.mProgressBar = null;
    target.mCommentArea = null;
    target.btn_fight = null;
  }
}
