/*
 * Shows the detail page of one fight product whose id arrives as an intent extra. bindView reads
 * the id and starts two network requests that run on the io scheduler and deliver on the main
 * thread. getDetail stores the product and fills the gallery, prices and HTML description, and
 * only then wires the fight button. getCommentList inserts up to three comments and enables the
 * more-comments link. onClick depends on that shared state: the fight button builds a one-unit
 * CartItem from mProduct and opens the team order editor, and the link opens CommentActivity with
 * the same id.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.rd.PageIndicatorView;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.PicPagerAdapter;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.Comment;
import com.pridavo.hfd.model.FightProduct;
import com.pridavo.hfd.model.Image;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FightDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FightDetailActivity";

    /**
     * Intent extra key for the product id, read in bindView and passed on unchanged to
     * CommentActivity.
     */
    public static final String KEY_ID = "key_id";

    @Bind(R.id.viewpager)
    ViewPager mPicViewPager;

    @Bind(R.id.product_desc_web)
    WebView product_desc_web ;

    @Bind(R.id.text_num)
    AppCompatTextView mNumView;

    @Bind(R.id.text_market_price)
    TextView mMarketPrice;

    @Bind(R.id.text_shop_price)
    TextView mShopPrice;

    @Bind(R.id.progressbar)
    View mProgressBar;

    @Bind(R.id.area_comment)
    LinearLayout mCommentArea;

    @Bind(R.id.btn_fight)
    AppCompatButton btn_fight;

    private PicPagerAdapter mPicPagerAdapter;

    /**
     * Backing list handed to mPicPagerAdapter; it is filled after the adapter is created, so
     * notifyDataSetChanged must follow.
     */
    private List<Image> mPicAdapterList;

    private String mProductId;

    /**
     * Stays null until the detail response arrives; onClick checks for that.
     */
    private FightProduct mProduct;

    /**
     * Holds this activity so the anonymous subscriber in getDetail can attach it as the button
     * listener.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public void bindView(Bundle state) {
        // Passed to both requests as is, even if the extra is missing.
        mProductId = getIntent().getStringExtra(KEY_ID);

        setTitlebarTitle("商品详情");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps up to eight gallery pages on each side of the current one alive, so swiping back
        // does not rebuild them.
        mPicViewPager.setOffscreenPageLimit(8);

        mOnClickListener = this;
        // The two requests run at the same time and may finish in either order; each one touches
        // only its own views.
        getDetail(mProductId);
        getCommentList(mProductId);

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_fight_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fight:
                // Does nothing unless isLogined() is true and the product has loaded.
                if (!isLogined()) return;
                if (mProduct == null) return;

                // The item is priced at the head price, not the fight price, with quantity fixed
                // at "1".
                CartItem cartItem = new CartItem();
                cartItem.setGoods_name(mProduct.getGoods_name());
                cartItem.setGoods_thumb(mProduct.getGoods_thumb());
                cartItem.setGoods_price(mProduct.getHead_price());
                cartItem.setMarket_price(mProduct.getMarket_price());
                cartItem.setGoods_number("1");
                cartItem.setGoods_id(mProduct.getGoods_id());

                //将分享出去的图片值放一份到全局中
                if (!TextUtils.isEmpty(mProduct.getGoods_thumb())) {
                    App.getInstance().fightShareImgUrl = mProduct.getGoods_thumb();
                    App.getInstance().fightShareProductName = mProduct.getGoods_name();
                    App.getInstance().fightPrice = mProduct.getFight_price();
                }

                Intent intent = new Intent();
                intent.putExtra("CartItem", cartItem);
                intent.setClass(this,OrderEditorTeamActivity.class);
                startActivity(intent);
                break;

            case R.id.view_more_comment:
                // Reuses the intent variable declared in the previous case, because both cases
                // share one switch scope.
                intent = new Intent(this, CommentActivity.class);
                intent.putExtra(KEY_ID, mProductId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取参团商品详情
     */
    public void getDetail(String product_id) {
        Network.getAPIService().getFightGoodsDetail(product_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FightProduct>() {

                    @Override
                    public void onNext(FightProduct product) {
                        mProduct = product;

                        // A new list and adapter are built for each response, so earlier gallery
                        // contents are replaced rather than appended.
                        mPicAdapterList = new ArrayList<>();
                        mPicPagerAdapter = new PicPagerAdapter(FightDetailActivity.this, mPicAdapterList);
                        mPicViewPager.setAdapter(mPicPagerAdapter);

                        List<FightProduct.ProductImage> images = product.getGoods_gallery();
                        // Copies each gallery image URL into an Image for the pager adapter.
                        for (int i = 0; i < images.size(); i++) {
                            Image image = new Image();
                            image.setImgUrl(images.get(i).getImg_url());
                            mPicAdapterList.add(image);
                        }
                        mPicPagerAdapter.notifyDataSetChanged();
                        // The indicator is found through getView() and tracks the pager's current
                        // page.
                        PageIndicatorView pageIndicatorView =
                                (PageIndicatorView) getView().findViewById(R.id.pageIndicatorView);
                        pageIndicatorView.setUnselectedColor(Color.GRAY); //设置圆点背景色
                        pageIndicatorView.setSelectedColor(
                                ContextCompat.getColor(FightDetailActivity.this, R.color.color_primary)); //设置圆点背景色
                        pageIndicatorView.setViewPager(mPicViewPager);

                        // Without a market price the line is not set here and keeps its layout
                        // visibility. Otherwise it reads like "<market>: 99    <fight>: 59", with
                        // ": 99" struck through.
                        if (!TextUtils.isEmpty(product.getMarket_price())) {
                            String marketPrice = getString(R.string.label_market_price) + ": " + product.getMarket_price();
                            String fightPrice = getString(R.string.label_fight_price) + ": " + product.getFight_price();

                            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                            priceBuilder.append(marketPrice);
                            priceBuilder.append("    ");
                            priceBuilder.append(fightPrice);

                            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                            priceBuilder.setSpan(strikethroughSpan, getString(R.string.label_market_price).length(), marketPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mMarketPrice.setText(priceBuilder);
                            mMarketPrice.setVisibility(View.VISIBLE);
                        }
                        // Always set, as "<label>: ￥" followed by the head price.
                        mShopPrice.setText(getString(R.string.label_head_price) + ": ￥" + product.getHead_price());
                        // Fills the format_fight_people string with the product's fight_peoples
                        // value.
                        mNumView.setText(String.format(getString(R.string.format_fight_people), mProduct.getFight_peoples()));

                        // The base URL lets relative links and images in the description HTML
                        // resolve against it; the charset is given inside the MIME type.
                        product_desc_web.loadDataWithBaseURL("http://www.shop.example", product.getGoods_desc(), "text/html; charset=UTF-8", null,null);
                        // The button gets its listener only here, after mProduct is set, so taps
                        // before the load do nothing.
                        btn_fight.setOnClickListener(mOnClickListener);
                    }
                });
    }

    public void getCommentList(String product_id) {
        Network.getAPIService().getCommentList(product_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Comment>>() {
                    @Override
                    public void onNext(List<Comment> comments) {
                        int count;
                        // count is the smaller of the list size and 3: five comments give 3, two
                        // give 2, and none return early, leaving the area hidden and the link
                        // unwired.
                        if (comments.size() < 3) {
                            count = comments.size();
                        } else {
                            count = 3;
                        }
                        if (count <= 0) return;
                        LayoutInflater inflater = LayoutInflater.from(FightDetailActivity.this);

                        for (int i = 0; i < count; i++) {
                            Comment comment = comments.get(i);
                            View dividerView = inflater.inflate(R.layout.divider, null);
                            View commentView = inflater.inflate(R.layout.atom_comment, null);
                            TextView name = (TextView) commentView.findViewById(R.id.comment_name);
                            RatingBar ratingBar = (RatingBar) commentView.findViewById(R.id.comment_rank);
                            TextView time = (TextView) commentView.findViewById(R.id.comment_time);
                            TextView content = (TextView) commentView.findViewById(R.id.comment_content);
                            name.setText(comment.getUser_name());
                            // The rank arrives as a string and must parse as a number; parseFloat
                            // throws otherwise.
                            ratingBar.setRating(Float.parseFloat(comment.getComment_rank()));
                            time.setText(TimeUtil.formatDate(comment.getAdd_time()));
                            content.setText(Html.fromHtml(comment.getContent()));
                            // Inserting at childCount - 1 keeps the area's last child at the
                            // bottom. With N children, the divider goes to index N-1 and the
                            // comment to index N, just above that last child.
                            mCommentArea.addView(dividerView, mCommentArea.getChildCount() - 1);
                            mCommentArea.addView(commentView, mCommentArea.getChildCount() - 1);
                        }

                        // The more-comments link becomes clickable only once at least one comment
                        // is shown.
                        findViewById(R.id.view_more_comment).setOnClickListener(FightDetailActivity.this);
                        mCommentArea.setVisibility(View.VISIBLE);
                    }
                });
    }

}
