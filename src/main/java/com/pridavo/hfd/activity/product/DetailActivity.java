/*
 * Shows one product, whose id comes from the launching intent, and drives buying it. The KEY_FROM
 * value picks one of four modes: points, virtual, take-good or normal. The mode hides buttons at
 * start-up and picks the order screen the buy button opens. bindView starts two independent
 * requests, for the detail and for the comments. The detail response fills the image pager, the
 * prices, the HTML description and the stock cap MAX, and only then attaches the click listeners.
 * A Timer feeds mTopHandler to auto-advance the pager. EventBus is registered in bindView and
 * unregistered, with the timer cancelled, in onDestroy.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.PageIndicatorView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.PicPagerAdapter;
import com.pridavo.hfd.dialog.WxShareDialog;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.event.TakeGoodEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.Comment;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Image;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.model.TakeGoodDTO;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 产品详情页面
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys, followed by the values of KEY_FROM that select a mode; any other value,
     * or none, means a normal product.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_FROM = "key_from";
    public static final String FROM_POINTS = "from_points";
    public static final String FROM_NOT_REAL = "from_not_real";
    public static final String FROM_TAKE_GOOD = "from_take_good";
    private static final String TAG = "DetailActivity";
    /**
     * Milliseconds, used both as the first delay and as the period of the pager auto-advance
     * timer.
     */
    private static final int mAutoTime = 8000;
    @Bind(R.id.viewpager)
    ViewPager mPicViewPager;
    @Bind(R.id.product_desc)
    AppCompatTextView mDescView;

    @Bind(R.id.product_desc_web)
    WebView product_desc_web;

    @Bind(R.id.btn_num_add)
    View mAddBtn;
    @Bind(R.id.btn_num_reduce)
    View mReduceBtn;
    @Bind(R.id.et_num)
    EditText mNumEdit;
    @Bind(R.id.btn_add_cart)
    View mAddCartBtn;
    @Bind(R.id.btn_add_cart2)
    View mAddCartBtn2;
    @Bind(R.id.btn_add_collect)
    View mAddCollectBtn;

    @Bind(R.id.ll_buy_op)
    LinearLayout ll_buy_op;

    @Bind(R.id.text_num)
    AppCompatTextView mNumView;
    @Bind(R.id.text_market_price)
    TextView mMarketPrice;
    @Bind(R.id.text_shop_price)
    TextView mShopPrice;

    @Bind(R.id.progressbar)
    View mProgressBar;
    @Bind(R.id.btn_goto_cart)
    View mGotoCartBtn;
    @Bind(R.id.area_comment)
    LinearLayout mCommentArea;
    @Bind(R.id.btn_buy)
    AppCompatButton btn_buy;
    /**
     * Upper bound for the quantity field; it is 99 until the detail arrives, then the lesser of
     * stock and 99.
     */
    private int MAX = 99;
    /**
     * Replaced in bindView by the intent extras, which are null when absent; every mode check uses
     * TextUtils.equals, which treats null as just another unmatched value.
     */
    private String mProductId = "";
    private String mFromType = "";
    private PicPagerAdapter mPicPagerAdapter;
    private List<Image> mPicAdapterList;
    /**
     * Set to this activity in bindView and handed to the buttons only once the detail response
     * arrives.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Full-window overlay for the add-to-cart image animation, created lazily by
     * initAnimationView.
     */
    private FrameLayout mAnimViewGroup;
    /**
     * Stays null until getDetail's onNext, so the buy click returns early before the detail has
     * loaded.
     */
    private Product mProduct;


    @Override
    public int getContentLayout() {
        return R.layout.activity_product_details;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mProductId = getIntent().getStringExtra(KEY_ID);
        mFromType = getIntent().getStringExtra(KEY_FROM);

        setTitlebarTitle("商品详情");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Points mode removes every cart and collect control and relabels buy; the virtual branch
        // below uses INVISIBLE, which hides its buttons but keeps their layout space.
        if (TextUtils.equals(mFromType, FROM_POINTS)) {//是否从积分商城跳转而来
            mGotoCartBtn.setVisibility(View.GONE);//不显示去购物车按钮
            mAddCollectBtn.setVisibility(View.GONE);//不显示收藏按钮
            mAddCartBtn.setVisibility(View.GONE);//不显示加入购物车按钮
            mAddCartBtn2.setVisibility(View.GONE);//不显示加入购物车按钮
            btn_buy.setText(R.string.buy_points_now);
        } else if (TextUtils.equals(mFromType, FROM_NOT_REAL)) {//是否为虚拟商品
            mAddCartBtn.setVisibility(View.INVISIBLE);//不显示加入购物车按钮
            mAddCartBtn2.setVisibility(View.INVISIBLE);//不显示加入购物车按钮
            mGotoCartBtn.setVisibility(View.INVISIBLE);//不显示购物车按钮
        } else if (TextUtils.equals(mFromType, FROM_TAKE_GOOD)) {
            ll_buy_op.setVisibility(View.GONE);

            mShopPrice.setVisibility(View.GONE);
            mMarketPrice.setVisibility(View.GONE);

            mGotoCartBtn.setVisibility(View.INVISIBLE);//不显示购物车按钮
            mAddCollectBtn.setVisibility(View.INVISIBLE);//不显示收藏按钮
            mAddCartBtn.setVisibility(View.INVISIBLE);//不显示加入购物车按钮
            mAddCartBtn2.setVisibility(View.INVISIBLE);//不显示加入购物车按钮

            btn_buy.setText(R.string.buy_points_now);
            // Requires a Serializable "TakeGood" extra in this mode; the same extra is read again
            // when buy is clicked.
            TakeGoodDTO takeGoodDTO = (TakeGoodDTO) getIntent().getExtras().getSerializable("TakeGood");
            StringBuffer showstr = new StringBuffer();
            showstr.append("货券名称:" + takeGoodDTO.getCardName() + "\n");
            showstr.append("货券编号:" + takeGoodDTO.getCardSn() + "\n");
            showstr.append("有效时间:" + "到" + takeGoodDTO.getExpiryDate() + "失效" + "\n");
            showstr.append("详情:" + takeGoodDTO.getRemark());
            mDescView.setText(showstr.toString());
        }
        // Keeps up to 8 pages on each side of the current one alive, so the timer-driven page
        // changes do not rebuild image pages.
        mPicViewPager.setOffscreenPageLimit(8);
        mOnClickListener = this;
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text counts as 1 and is left as typed. Parsed values below 1
                // (for example "0" or "-3") are rewritten to "1", and values above MAX to MAX
                // (unless MAX is 0, out of stock, where 1 stays the floor). That setText runs this
                // watcher once more, and the second pass stops.
                String numStr = mNumEdit.getText().toString().trim();
                int num = 1;
                try {
                    num = Integer.parseInt(numStr);
                } catch (Exception e) {
                }

                if (num < 1) {
                    mNumEdit.setText(String.valueOf(1));
                } else if (num > MAX && MAX > 0) {
                    mNumEdit.setText(String.valueOf(MAX));
                }
            }
        });
        // Shows the app-wide cart count as it stood when the screen opened; a successful add
        // updates it through the animation callback.
        mNumView.setText(String.valueOf(App.mCartNum));//显示购物车的数量

        // Both requests return on the main thread in either order; each touches only the views it
        // fills, so their order does not matter.
        getDetail(mProductId);//详情
        getCommentList(mProductId);
        EventBus.getDefault().register(DetailActivity.this);//注册EventBus
    }

    @Override
    public void onClick(View v) {
        // btn_num_add and the other buttons reach here only after the detail loads, and
        // view_more_comment only after at least one comment loads.
        switch (v.getId()) {
            case R.id.btn_add_cart://加入购物车
            case R.id.btn_add_cart2:
                // When isLogined() returns false the click does nothing further here.
                if (!isLogined()) {
                    return;
                }
                doAddCart();
                break;
            case R.id.btn_add_collect://添加到收藏
                if (!isLogined()) {
                    return;
                }
                doAddCollect();
                break;
            case R.id.btn_buy:
                if (!isLogined()) {
                    return;
                }
                if (mProduct == null) {
                    return;
                }
                //直接创建订单
                final CartItem cartItem = new CartItem();
                cartItem.setChecked(true);
                cartItem.setGoods_name(mProduct.getGoods_name());
                cartItem.setGoods_thumb(mProduct.getGoods_thumb());
                cartItem.setGoods_price(mProduct.getShop_price());
                cartItem.setMarket_price(mProduct.getMarket_price());
                cartItem.setGoods_number(mNumEdit.getText().toString().trim());//实际数量
                cartItem.setGoods_id(mProduct.getGoods_id());
                // Only points mode copies the points cost onto the item.
                if (TextUtils.equals(mFromType, FROM_POINTS)) {
                    cartItem.setIntegral(mProduct.getIntegral());//设置所需积分 商品所需积分
                }
                Intent i = new Intent();
                i.putExtra("CartItem", cartItem);
                i.putExtra("isFromCart", "false");
                if (TextUtils.equals(mFromType, FROM_POINTS)) {
                    i.setClass(this, ExchangeEditorActivity.class);
                    startActivity(i);
                } else if (TextUtils.equals(mFromType, FROM_NOT_REAL)) {
                    i.setClass(this, OrderEditorFictitiousActivity.class);//虚拟商品
                    startActivity(i);
                } else if (TextUtils.equals(mFromType, FROM_TAKE_GOOD)) {
                    TakeGoodDTO takeGoodDTO = (TakeGoodDTO) getIntent().getExtras().getSerializable("TakeGood");
                    Intent takeGoodIntent = new Intent();
                    takeGoodIntent.putExtra("CartItem", cartItem);
                    takeGoodIntent.putExtra("TakeGood", takeGoodDTO);
                    takeGoodIntent.setClass(this, OrderEditorTakeGoodActivity.class); //兑换
                    startActivity(takeGoodIntent);
                } else {
                    // Normal products go through a server stock check first; the order screen
                    // opens only when that check succeeds.
                    checkStockProduct(cartItem.getGoods_id(), cartItem.getGoods_number(), cartItem);
                }

                break;
            case R.id.btn_goto_cart://去购物车
                // Posts the go-to-cart action for another screen to handle, then closes this one.
                FragmentEvent e = new FragmentEvent();
                e.setAction("action_goto_cart");
                EventBus.getDefault().post(e);
                finish();
                break;
            case R.id.btn_num_add://数量加1
                String numStr = mNumEdit.getText().toString().trim();
                int num = 1;
                try {
                    num = Integer.parseInt(numStr);
                } catch (Exception e1) {
                }
                // Unparsable text counts as 1, so it becomes "2" when MAX is above 1. With MAX 5,
                // "5" stays 5, and with MAX 0 nothing changes.
                if (num < MAX) {
                    mNumEdit.setText(String.valueOf(num + 1));
                }
                break;
            case R.id.btn_num_reduce://数量减一
                String numStr2 = mNumEdit.getText().toString().trim();
                int num2 = 1;
                try {
                    num2 = Integer.parseInt(numStr2);
                } catch (Exception e1) {
                }
                // Stops at 1, so "1" stays, and an unparsable value, counted as 1, is left
                // unchanged.
                if (num2 > 1) {
                    num2 = num2 - 1;
                    mNumEdit.setText(String.valueOf(num2));
                }
                break;
            // Opens the full comment list for the same product id.
            case R.id.view_more_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra(KEY_ID, mProductId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog while the stock check runs, then opens OrderEditorActivity with the
     * prepared item only from onNext. An error dismisses the dialog and stays on this screen.
     */
    private void checkStockProduct(final String goodsId, final String goodsNumber, final CartItem cartItem) {
        // The user is not null-checked because this is reached only from the buy click after
        // isLogined() passes. The first subscribeOn sends the request to the I/O thread, and the
        // later one makes doOnSubscribe, and with it the dialog, run on the main thread.
        Network.getAPIService()
                .checkStockProduct(getApp().getSavedUser().getUser_id(), goodsId, goodsNumber)
                .subscribeOn(Schedulers.io())                //在I/O线程中进行网络请求
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等", DetailActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中执行准备工作
                .observeOn(AndroidSchedulers.mainThread())   //在主线程中处理结果
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        // Dismisses before navigating, so the dialog does not stay over this
                        // activity once the order screen opens.
                        ProgressUtils.dismiss();
                        Intent i = new Intent();
                        i.putExtra("CartItem", cartItem);
                        i.putExtra("isFromCart", "false");
                        i.setClass(DetailActivity.this, OrderEditorActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    /**
     * 获取商品详情
     */
    public void getDetail(final String product_id) {
        // Without a saved user the request is sent with an empty user id.
        String user_id = getSavedUser() == null ? "" : getSavedUser().getUser_id();//获取用户信息
        Network.getAPIService()
                .getGoodsDetail(user_id, product_id)
                .subscribeOn(Schedulers.io())                //在I/O线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //在主线程中处理结果
                .subscribe(new BaseSubscriber<Product>() {
                    @Override
                    public void onNext(Product p) {
                        mProduct = p;
                        //初始化商品图
                        mPicAdapterList = new ArrayList<>();
                        mPicPagerAdapter = new PicPagerAdapter(DetailActivity.this, mPicAdapterList);
                        mPicViewPager.setAdapter(mPicPagerAdapter);
                        List<Product.ProductImage> productImageList = p.getGoods_gallery();//图片一览

                        // A null or empty gallery leaves the list empty, so no indicator or timer
                        // is set up and add-to-cart skips its animation.
                        if (productImageList != null && productImageList.size() > 0) {
                            for (int i = 0; i < productImageList.size(); i++) {//取出图片路径
                                Image image = new Image();
                                image.setImgUrl(productImageList.get(i).getImg_url());
                                image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                                mPicAdapterList.add(image);
                            }
                        }
                        if (mPicAdapterList.size() > 0) {//有图片时开启滚动定时器
                            mPicPagerAdapter.notifyDataSetChanged();
                            PageIndicatorView pageIndicatorView = (PageIndicatorView) getView().findViewById(R.id.pageIndicatorView);
                            pageIndicatorView.setUnselectedColor(Color.GRAY);
                            pageIndicatorView.setSelectedColor(ContextCompat.getColor(DetailActivity.this, R.color.color_primary));
                            pageIndicatorView.setViewPager(mPicViewPager);
                            // Records the selected page so the timer advances from where the user
                            // swiped to.
                            mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    mVpPosition = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // A cancelled Timer cannot accept new tasks, so it is replaced after
                            // each cancel; this also stops any task from an earlier response.
                            timer.cancel();//取消上一个定时器
                            timer = new Timer();//重新初始化定时器对象
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on the timer's own thread, so it only posts a
                                    // message; mTopHandler was built on the main thread and
                                    // changes the page there.
                                    mTopHandler.sendEmptyMessage(0);
                                }
                            }, mAutoTime, mAutoTime);
                        }

                        //市场价
                        if (!TextUtils.isEmpty(p.getMarket_price())) {
                            String strShopPrice = getString(R.string.label_market_price);
                            strShopPrice += ":" + p.getMarket_price();
                            SpannableStringBuilder stringSpan = new SpannableStringBuilder();
                            stringSpan.append(strShopPrice);
                            // The strike starts after the label, so only ":" and the price are
                            // struck. Example: a 3-character label with price "12.00" gives a
                            // 9-character text, and the span covers 3 to 9, that is ":12.00".
                            stringSpan.setSpan(new StrikethroughSpan(), getString(R.string.label_market_price).length(), strShopPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mMarketPrice.setText(stringSpan);//设置市场价
                            // The text is still set in take-good mode but stays hidden, matching
                            // what bindView did.
                            if (TextUtils.equals(mFromType, FROM_TAKE_GOOD)) {
                                mMarketPrice.setVisibility(View.GONE);
                            } else {
                                mMarketPrice.setVisibility(View.VISIBLE);
                            }
                        }
                        mShopPrice.setText("￥" + p.getShop_price());//设置商品价格

                        // Wraps the server's description fragment in a full HTML page; the base
                        // URL lets the fragment's relative links and images resolve.
                        String html = "<html><body>" + p.getGoods_desc() + "</body></html>";
                        // 加载商品描述
                        product_desc_web.loadDataWithBaseURL("http://www.shop.example", html, "text/html", "utf-8", null);

                        // Stock 150 gives 99, stock 20 gives 20, and stock 0 gives 0; with 0, the
                        // watcher still keeps the field at 1 and the add button cannot raise it.
                        MAX = p.getGoods_number() <= 99 ? p.getGoods_number() : 99;
                        // Until this point these buttons have no listener, so clicks before the
                        // detail arrives do nothing.
                        mAddBtn.setOnClickListener(mOnClickListener);
                        mReduceBtn.setOnClickListener(mOnClickListener);
                        mAddCartBtn.setOnClickListener(mOnClickListener);
                        mAddCartBtn2.setOnClickListener(mOnClickListener);
                        mAddCollectBtn.setOnClickListener(mOnClickListener);
                        mGotoCartBtn.setOnClickListener(mOnClickListener);
                        btn_buy.setOnClickListener(mOnClickListener);

                        // The share icon is added in every mode except points; the click reads
                        // mProduct when tapped, which by then is set.
                        if (!TextUtils.equals(mFromType, FROM_POINTS)) {
                            setTitlebarRightIcon(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String title = mProduct.getGoods_name();
                                    String topic = mProduct.getGoods_name();
                                    WxShareDialog wxShareDialog = new WxShareDialog(DetailActivity.this,
                                            "http://www.shop.example/mobile/goods.php?id=" + mProduct.getGoods_id(), title, topic, mProduct.getGoods_thumb());
                                    wxShareDialog.show();//弹出分享对话框
                                }
                            }, R.drawable.ic_share);
                        }
                    }
                });
    }

    private void doAddCollect() {
        // Reached only from onClick after isLogined() passes, so getSavedUser() is not null-checked
        // here.
        String user_id = getSavedUser().getUser_id();
        Network.getAPIService()
                .addCollect(user_id, mProductId)
                .subscribeOn(Schedulers.io())                //在I/O线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //在主线程中处理结果
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        T.showShort("添加收藏成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 加入购物车
     */
    private void doAddCart() {
        // The user is not null-checked here either, because the method is reached only after
        // isLogined(). The quantity is parsed as in onClick, so unparsable text sends 1; finalNum
        // captures it for the callback.
        String user_id = getSavedUser().getUser_id();
        String numStr = mNumEdit.getText().toString().trim();
        int num = 1;
        try {
            num = Integer.parseInt(numStr);
        } catch (Exception e) {
        }
        final int finalNum = num;

        Network.getAPIService()
                .addProductToCart(user_id, mProductId, num)
                .subscribeOn(Schedulers.io())                //在I/O线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())   //在主线程中处理结果
                .subscribe(new BaseSubscriber<CommonResult>() {

                    // Runs after onNext on success, so the toast shows only once the server
                    // accepted the item.
                    @Override
                    public void onCompleted() {
                        T.showShort("已加入购物车");
                    }

                    @Override
                    public void onNext(CommonResult commonResult) {
                        mProgressBar.setVisibility(View.GONE);

                        //刷新购物车记录
                        CartEvent e = new CartEvent();
                        e.setAction("action_get_cart");
                        EventBus.getDefault().post(e);// 通知首页更新购物车数量
                        // The new count is the app-wide count plus what was just added, so 3 plus
                        // 2 shows 5. App.mCartNum itself is not changed here, only the displayed
                        // text is.
                        int newNum = App.mCartNum + finalNum;
                        // The animation copies the current page's image, so it runs only when
                        // there are images.
                        if (mPicAdapterList.size() > 0) {
                            startCactAnimation(newNum);
                        }
                    }
                });


    }

    /**
     * Adds the overlay to the window's decor view only once and reuses it for later animations.
     */
    private void initAnimationView() {
        if (mAnimViewGroup == null) {
            //找到根部局
            ViewGroup anim_mask_layout = (ViewGroup) getWindow().getDecorView();
            mAnimViewGroup = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            mAnimViewGroup.setLayoutParams(layoutParams);
            mAnimViewGroup.setBackgroundResource(R.color.transparent);
            anim_mask_layout.addView(mAnimViewGroup);
        }
    }

    private int AnimationDuration = 1000;

    private void startCactAnimation(final int newNum) {
        initAnimationView();
        // Finds the current page as the view whose tag equals the current index; findViewWithTag
        // compares with equals, so the Integer tag must match the boxed index.
        SimpleDraweeView iv = (SimpleDraweeView) mPicViewPager.findViewWithTag(mPicViewPager.getCurrentItem());//当前显示的商品图
        // Despite the name, this holds the image's width and height, which are used as the moving
        // copy's size.
        int[] start_location = new int[]{iv.getWidth(), iv.getHeight()};//商品图的宽高

        int[] vpLocation = new int[2];
        mPicViewPager.getLocationInWindow(vpLocation);

        int[] end_location = new int[2];
        mNumView.getLocationInWindow(end_location);//购物车数量的坐标

        // The copy starts at the pager's top-left, so the target is the centre of mNumView
        // relative to that point. Example: pager at (0,200) and a 40x40 count view at (600,40)
        // give (620,-140).
        int EndOffsetX = end_location[0] + mNumView.getWidth() / 2 - vpLocation[0];//小球终点的xy坐标
        int EndOffsetY = end_location[1] + mNumView.getHeight() / 2 - vpLocation[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, EndOffsetX, 0, EndOffsetY);//x，y方向移动

        translateAnimationX.setDuration(AnimationDuration);
        // Shrinks from full size to nothing about a pivot at 10% of the copy's own width and
        // height, while it moves.
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnimation.setDuration(AnimationDuration);
        AnimationSet set = new AnimationSet(true);
        // fillAfter keeps the end state, shrunk and moved, after the animation stops;
        // shareInterpolator true gives both parts one interpolator.
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationX);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count text is updated only when the flight ends; counts above 99 show as
                // "99+".
                mNumView.setText((newNum > 99) ? "99+" : String.valueOf(newNum));
            }
        });
        //动态创建用于动画的图像
        ImageView ball = new ImageView(this);
        ball.setImageDrawable(iv.getDrawable());
        // Sized like the shown image and placed over the pager's window position, so the copy
        // starts where the image is.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(start_location[0], start_location[1]);
        layoutParams.leftMargin = vpLocation[0];
        layoutParams.topMargin = vpLocation[1];

        ball.setPadding(5, 5, 5, 5);
        ball.setLayoutParams(layoutParams);
        ball.setAlpha(0.6f);
        mAnimViewGroup.addView(ball);//把这个图像放到根部局上面去
        ball.startAnimation(set);
    }

    /**
     * Written by the page listener set in getDetail and read by mTopHandler.
     */
    private int mVpPosition = 0;
    /**
     * Replaced in getDetail each time the images load, and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    Handler mTopHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Wraps around to the first image; with 4 images, index 3 goes to 0. Messages are sent
            // only after at least one image has loaded, so the size is never 0.
            mPicViewPager.setCurrentItem((mVpPosition + 1) % mPicAdapterList.size());
            return false;
        }
    });

    /**
     * 获取评论列表
     */
    public void getCommentList(final String productId) {
        Network.getAPIService()
                .getCommentList(productId)
                .subscribeOn(Schedulers.io())//在I/O线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程中处理结果
                .subscribe(new BaseSubscriber<List<Comment>>() {
                    @Override
                    public void onNext(List<Comment> commentList) {
                        // Shows at most three comments; an empty list returns early, leaving the
                        // area hidden.
                        int showNum = commentList.size() < 3 ? commentList.size() : 3;
                        if (showNum <= 0) {
                            return;
                        }
                        LayoutInflater layoutInflater = LayoutInflater.from(DetailActivity.this);
                        for (int i = 0; i < showNum; i++) {//最多显示三条评论
                            Comment comment = commentList.get(i);

                            View dividerView = layoutInflater.inflate(R.layout.divider, null);
                            View commentView = layoutInflater.inflate(R.layout.atom_comment, null);
                            TextView nameView = (TextView) commentView.findViewById(R.id.comment_name);
                            RatingBar ratingBar = (RatingBar) commentView.findViewById(R.id.comment_rank);
                            TextView timeView = (TextView) commentView.findViewById(R.id.comment_time);
                            TextView contentView = (TextView) commentView.findViewById(R.id.comment_content);

                            nameView.setText(comment.getAlias());
                            // The rank arrives as a string and is parsed into the bar's float
                            // rating.
                            ratingBar.setRating(Float.parseFloat(comment.getComment_rank()));
                            timeView.setText(TimeUtil.formatDate(comment.getAdd_time()));
                            contentView.setText(Html.fromHtml(comment.getContent()));
                            // Each insert goes before the area's current last child, so that child
                            // stays at the end, and each divider comes just before its comment.
                            mCommentArea.addView(dividerView, mCommentArea.getChildCount() - 1);
                            mCommentArea.addView(commentView, mCommentArea.getChildCount() - 1);

                        }
                        // The more-comments view gets its listener only when at least one comment
                        // was shown.
                        findViewById(R.id.view_more_comment).setOnClickListener(DetailActivity.this);
                        mCommentArea.setVisibility(View.VISIBLE);

                    }
                });
    }

    /**
     * 提货成功后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeGoodEvent event) {
        BuglyLog.i(TAG, "TakeGoodEvent");
        String action = event.getAction();
        // Only the "TakeGoodSuccess" action closes this screen; other TakeGoodEvent actions are
        // ignored.
        if (TextUtils.equals(action, "TakeGoodSuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in bindView, then stops the auto-advance timer so
        // it posts no further page changes.
        EventBus.getDefault().unregister(DetailActivity.this);//注销掉EventBus
        timer.cancel();
    }
}
