/*
 * Copies the activity's view references out of its layout into its fields, and clears them again
 * on unbind. bind looks up each id in source and fails when that id is missing. Fields typed as a
 * subclass go through castView, while fields declared as plain View take the found view directly.
 * unbind nulls every field set by bind.
 */
package com.pridavo.hfd.activity.product;

import android.view.View;

import butterknife.ButterKnife;

import com.pridavo.hfd.R;

/**
 * The bound on T lets this binder write the activity's package-visible view fields directly, with
 * no reflection.
 */
public class DetailActivity$$ViewBinder<T extends com.pridavo.hfd.activity.product.DetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each lookup names the target field, so a missing view or a type mismatch
   * points to that field. Each id is looked up once, and the fields are filled in the same order
   * as the layout ids are listed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPicViewPager'");
    target.mPicViewPager = finder.castView(view, R.id.viewpager, "field 'mPicViewPager'");
    view = finder.findRequiredView(source, R.id.product_desc, "field 'mDescView'");
    target.mDescView = finder.castView(view, R.id.product_desc, "field 'mDescView'");
    view = finder.findRequiredView(source, R.id.product_desc_web, "field 'product_desc_web'");
    target.product_desc_web = finder.castView(view, R.id.product_desc_web, "field 'product_desc_web'");
    view = finder.findRequiredView(source, R.id.btn_num_add, "field 'mAddBtn'");
    // mAddBtn is declared as View, so no castView step is needed; the same holds for the other
    // plain View fields below.
    target.mAddBtn = view;
    view = finder.findRequiredView(source, R.id.btn_num_reduce, "field 'mReduceBtn'");
    target.mReduceBtn = view;
    view = finder.findRequiredView(source, R.id.et_num, "field 'mNumEdit'");
    target.mNumEdit = finder.castView(view, R.id.et_num, "field 'mNumEdit'");
    view = finder.findRequiredView(source, R.id.btn_add_cart, "field 'mAddCartBtn'");
    target.mAddCartBtn = view;
    view = finder.findRequiredView(source, R.id.btn_add_cart2, "field 'mAddCartBtn2'");
    target.mAddCartBtn2 = view;
    view = finder.findRequiredView(source, R.id.btn_add_collect, "field 'mAddCollectBtn'");
    target.mAddCollectBtn = view;
    view = finder.findRequiredView(source, R.id.ll_buy_op, "field 'll_buy_op'");
    target.ll_buy_op = finder.castView(view, R.id.ll_buy_op, "field 'll_buy_op'");
    view = finder.findRequiredView(source, R.id.text_num, "field 'mNumView'");
    target.mNumView = finder.castView(view, R.id.text_num, "field 'mNumView'");
    view = finder.findRequiredView(source, R.id.text_market_price, "field 'mMarketPrice'");
    target.mMarketPrice = finder.castView(view, R.id.text_market_price, "field 'mMarketPrice'");
    view = finder.findRequiredView(source, R.id.text_shop_price, "field 'mShopPrice'");
    target.mShopPrice = finder.castView(view, R.id.text_shop_price, "field 'mShopPrice'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.btn_goto_cart, "field 'mGotoCartBtn'");
    target.mGotoCartBtn = view;
    view = finder.findRequiredView(source, R.id.area_comment, "field 'mCommentArea'");
    target.mCommentArea = finder.castView(view, R.id.area_comment, "field 'mCommentArea'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");

  }

  /**
   * Nulls exactly the seventeen fields assigned in bind, so the activity keeps no view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPicViewPager = null;
    target.mDescView = null;
    target.product_desc_web = null;
    target.mAddBtn = null;
    target.mReduceBtn = null;
    target.mNumEdit = null;
    target.mAddCartBtn = null;
    target.mAddCartBtn2 = null;
    target.mAddCollectBtn = null;
    target.ll_buy_op = null;
    target.mNumView = null;
    target.mMarketPrice = null;
    target.mShopPrice = null;
    target.mProgressBar = null;
    target.mGotoCartBtn = null;
    target.mCommentArea = null;
    target.btn_buy = null;
  }
}
