/*
 * Shows the logged-in user's shopping cart, a grid of recommended products and a price summary,
 * and switches the footer between a checkout mode and an edit mode for deleting or collecting
 * items. Each call that changes the cart (adding a recommendation, changing a quantity, deleting)
 * chains a getCart fetch and passes the fresh list to RefreshCarts. RefreshCarts rebuilds
 * mCartList, resets the footer to checkout mode and recomputes the totals. doCountPrices and
 * doCountNums read the checked flags in mCartList together with the shared cutPrice that
 * getFullCut stores. EventBus links the fragment to the rest of the app: it receives CartEvent
 * actions and posts AnimationEvent cart counts and a FragmentEvent for navigation.
 */
package com.pridavo.hfd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.adapter.CartAdapter;
import com.pridavo.hfd.adapter.CartRecommentAdapter;
import com.pridavo.hfd.dialog.ModifyGoodNumDialog;
import com.pridavo.hfd.event.AnimationEvent;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.CutPriceDTO;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.gridview.AutoGridView;
import com.pridavo.hfd.widget.listview.AutoListView;
import com.pridavo.hfd.widget.refresh.PullScrollView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for pull-to-refresh and for clicks on the title's right button, the
 * footer buttons and the select-all box. The text of the right title (STATE_EDIT or STATE_FINISH)
 * is what decides which footer mode is active.
 */
public class CartFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String TAG = CartFragment.class.getSimpleName();
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @Bind(R.id.psv)
    PullScrollView psv;
    @Bind(R.id.pb_load)
    ProgressBar pb_load;
    @Bind(R.id.ll_cart_gone)
    LinearLayout ll_cart_gone;
    @Bind(R.id.tv_stroll)
    TextView tv_stroll;
    @Bind(R.id.tv_collection)
    TextView tv_collection;
    @Bind(R.id.ll_cart_visible)
    LinearLayout ll_cart_visible;
    @Bind(R.id.alv_cart)
    AutoListView alv_cart;
    @Bind(R.id.agv_recommend)
    AutoGridView agv_recommend;

    @Bind(R.id.ll_price_middle)
    LinearLayout ll_price_middle;
    @Bind(R.id.tv_goods_old_price)
    TextView tv_goods_old_price;
    @Bind(R.id.tv_has_save)
    TextView tv_has_save;
    @Bind(R.id.tv_pay_all)
    TextView tv_pay_all;
    @Bind(R.id.ll_total)
    LinearLayout ll_total;
    @Bind(R.id.cb_selected_all)
    CheckBox cb_selected_all;
    @Bind(R.id.tv_selected_all)
    TextView tv_selected_all;
    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.tv_move_collect)
    TextView tv_move_collect;
    @Bind(R.id.tv_pay)
    TextView tv_pay;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.ll_cut_price)
    LinearLayout ll_cut_price;
    @Bind(R.id.tv_cut_tips)
    TextView tv_cut_tips;
    @Bind(R.id.tv_cut_price)
    TextView tv_cut_price;
    /**
     * The right title doubles as the mode flag. When it reads this value the footer is in checkout
     * mode, and a tap switches it to edit mode.
     */
    private final String STATE_EDIT = "编辑"; // rightTitle状态，编辑
    private final String STATE_FINISH = "完成";  // rightTitle状态，完成
    /**
     * The same list object is handed to mCartAdapter. It is only ever refilled in place (clear
     * then addAll), so the adapter never loses its reference; any change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CartItem> mCartList;
    private CartAdapter mCartAdapter;
    private ArrayList<Product> mRecommentList;
    private CartRecommentAdapter mCartRecommentAdapter;
    /**
     * The discount from the latest getFullCut response, subtracted from the checked total. It
     * keeps its last value until the next response arrives, and is 0 before the first one.
     */
    private double cutPrice = 0.0d;
    /**
     * The latest full-cut response, read only for the discount label names. It stays null until
     * getFullCut first succeeds.
     */
    private CutPriceDTO mCutPriceDTO;

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_cart;
    }

    /**
     * Does nothing; bindView turns pull-up off on psv.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Wires the adapters and listeners. It always loads recommendations, but loads the cart only
     * when a user is saved. The right title is set to STATE_EDIT and then cleared, and the total
     * bar is hidden, so no mode switch shows until RefreshCarts finds a non-empty cart.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("购物车");
        setRightTitle(STATE_EDIT);
        setRightTitlelistener(this);
        tv_stroll.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        cb_selected_all.setOnClickListener(this);
        // The adapter receives mCartList itself, which is why every later update has to mutate
        // this list rather than replace it.
        mCartList = new ArrayList<>();
        mCartAdapter = new CartAdapter(getActivity(), mCartList);
        alv_cart.setAdapter(mCartAdapter);
        mCartAdapter.setListener(new CartAdapter.OnCartItemListener() {
            @Override
            public void changeNum(String recId, int num) {
                doChangeNum(recId, num);
            }

            // Runs after a row's checkbox changes. In checkout mode it refreshes the prices and
            // the pay count; in edit mode only the delete count changes.
            @Override
            public void changeCb() {
                if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) {
                    doCountPrices();
                    tv_pay.setText("去结算(" + doCountNums() + ")");
                } else {
                    tv_delete.setText("去删除(" + doCountNums() + ")");
                }
            }

            // A tap on the quantity opens a dialog seeded with the current number. The value the
            // dialog returns goes through doChangeNum, just like changeNum above.
            @Override
            public void clickChangeNum(String recId, int num) {
                ModifyGoodNumDialog modifyCartDialog = new ModifyGoodNumDialog(getActivity(), recId, num);
                modifyCartDialog.setListener(new ModifyGoodNumDialog.OnChangeNumListener() {
                    @Override
                    public void changeNum(String recId, int num) {
                        doChangeNum(recId, num);
                    }
                });
                modifyCartDialog.show();
            }
        });
        mRecommentList = new ArrayList<>();
        mCartRecommentAdapter = new CartRecommentAdapter(getActivity(), mRecommentList);
        agv_recommend.setAdapter(mCartRecommentAdapter);
        mCartRecommentAdapter.setOnAddCartListener(new CartRecommentAdapter.OnAddCartListener() {
            // Adds one unit of the recommended product and then refetches the whole cart, so the
            // list shows what the server holds. It stops at once when isLogined() is false.
            @Override
            public void addCart(String productId) {
                if (!isLogined()) {
                    return;
                } else {
                    Network.getAPIService().addProductToCart(getApp().getSavedUser().getUser_id(), productId, 1)
                            .flatMap(new Func1<CommonResult, Observable<List<CartItem>>>() {
                                @Override
                                public Observable<List<CartItem>> call(CommonResult commonResult) {
                                    return Network.getAPIService().getCart();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    pb_load.setVisibility(View.VISIBLE);
                                    pb_load.bringToFront();
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<List<CartItem>>() {
                                @Override
                                public void onNext(List<CartItem> list) {
                                    super.onNext(list);
                                    //----------------刷新列表步骤---------------------
                                    RefreshCarts(list);
                                    // Scrolls to the top so that the refreshed cart list is in
                                    // view.
                                    psv.fullScroll(ScrollView.FOCUS_UP);
                                    getFullCut(); // 获取满减活动
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    pb_load.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        psv.setPullUpEnable(false);
        tv_pay.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_move_collect.setOnClickListener(this);
        // EventBus rejects registering the same subscriber twice, and bindView runs again when the
        // view is rebuilt, so only the first call registers; this pairs with the unregister in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Recommendations do not depend on the user, so they load even without a login.
        getNetHot();
        setRightTitle(null);
        ll_total.setVisibility(View.GONE);
        // With no saved user, the cart stays unfetched and the total bar stays hidden.
        if (getApp().getSavedUser() == null) {
            return;
        } else {
            getNetCarts();
        }
    }

    /**
     * Sets a cart row's quantity on the server and then refetches the cart. To get the discount it
     * posts an action_get_full_cut CartEvent instead of calling getFullCut directly. This
     * fragment's own onEventMainThread receives that event on the main thread and runs getFullCut.
     */
    private void doChangeNum(String recId, int num) {
        Network.getAPIService().modifyCart(recId, num)
                .flatMap(new Func1<CommonResult, Observable<List<CartItem>>>() {
                    @Override
                    public Observable<List<CartItem>> call(CommonResult commonResult) {
                        return Network.getAPIService().getCart();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CartItem>>() {
                    @Override
                    public void onNext(List<CartItem> list) {
                        super.onNext(list);
                        //----------------刷新列表步骤---------------------
                        RefreshCarts(list);
                        CartEvent cEvent = new CartEvent();
                        cEvent.setAction("action_get_full_cut");
                        EventBus.getDefault().post(cEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                    }
                });
    }

    //获取当前购物车已经满足了哪些满减优惠
    private void getFullCut() {
        // Needs getApp().getSavedUser() to be non-null.
        Network.getAPIService().getCartFullCut(getApp().getSavedUser().getUser_id(), "", "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CutPriceDTO>() {
                    // getDiscount() is parsed as a double and kept in cutPrice. Only the totals
                    // are recomputed from it; the list itself is left untouched. A discount of 0
                    // hides the discount row.
                    @Override
                    public void onNext(CutPriceDTO cutPriceDTO) {
                        super.onNext(cutPriceDTO);
                        cutPrice = Double.valueOf(cutPriceDTO.getDiscount());
                        mCutPriceDTO = cutPriceDTO;
                        doCountPrices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Recomputes the footer and summary from the rows that are checked. Prices and quantities are
     * strings parsed with Double.parseDouble, so a non-numeric value throws NumberFormatException.
     * Example: checked rows of 10.0×2 with no market price and 5.0×1 with market price 8.0 give a
     * checked total of 25, an original price of 20 + 8 = 28 and a saving of 3. With cutPrice 4,
     * both the total and the amount to pay show 21.
     */
    private void doCountPrices() {
        double mChoosedTotalPrices = 0; // 合计
        double mGoodOldPrice = 0; // 商品原价
        double mHasSave = 0; // 已节省
        double mPayAllPrice = 0; // 应支付总价
        int mChoosedNum = 0;
        // 被选中商品合计
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                mChoosedNum++;
                mChoosedTotalPrices += Double.parseDouble(mCartList.get(i).getGoods_price()) * Double.parseDouble(mCartList.get(i).getGoods_number());
            }
        }
        // An empty cart counts as fully selected, because 0 equals 0.
        cb_selected_all.setChecked(mChoosedNum == mCartList.size());
        tv_total_price.setText("合计:￥" + NumberUtil.formatDouble(mChoosedTotalPrices - cutPrice));
        // 计算商品原价
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                // A row with an empty market price uses its sale price as its original price, so
                // it adds nothing to the saving.
                mGoodOldPrice += (TextUtils.isEmpty(mCartList.get(i).getMarket_price()) ? Double.parseDouble(mCartList.get(i).getGoods_price()) : Double.parseDouble(mCartList.get(i).getMarket_price()))
                        * Double.parseDouble(mCartList.get(i).getGoods_number());
            }
        }
        tv_goods_old_price.setText("￥" + NumberUtil.formatDouble(mGoodOldPrice));
        // 计算已节省和支付总价
        mHasSave = mGoodOldPrice - mChoosedTotalPrices;
        tv_has_save.setText("￥" + NumberUtil.formatDouble(mHasSave));

        mPayAllPrice = mChoosedTotalPrices - cutPrice;
        tv_pay_all.setText("￥" + NumberUtil.formatDouble(mPayAllPrice));

        // The discount row appears only for a positive discount. Its amount is always rewritten;
        // its label only when the DTO has at least one name, otherwise it keeps its earlier text.
        if (cutPrice > 0) {
            ll_cut_price.setVisibility(View.VISIBLE);
            tv_cut_price.setText("￥" + NumberUtil.formatDouble(cutPrice));
            // The names are joined with a full-width comma inside parentheses. For example, the
            // names A and B produce 商品满减(A，B).
            if (mCutPriceDTO != null && mCutPriceDTO.getName().size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("(");
                for (int j = 0; j < mCutPriceDTO.getName().size(); j++) {
                    stringBuffer.append(mCutPriceDTO.getName().get(j));
                    if (j + 1 < mCutPriceDTO.getName().size()) {
                        stringBuffer.append("，");
                    }
                }
                stringBuffer.append(")");
                tv_cut_tips.setText("商品满减" + stringBuffer.toString());
            }
        } else {
            ll_cut_price.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the summed quantity of the checked rows, not how many rows are checked. For example,
     * a checked row of 2 and an unchecked row of 3 return 2. As side effects it syncs the
     * select-all box, stores the whole cart quantity (5 in that example) in App.mCartNum, and
     * posts that quantity as an action_cart_add AnimationEvent. Every call therefore announces the
     * count.
     */
    private int doCountNums() {
        int mTotalNum = 0; // 购物车商品总件数
        int mChoosedNum = 0; // 被选中商品数
        int mChoosedGoodsNum = 0; // 被选中商品件数
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                mChoosedNum++;
                // Quantities are parsed with Integer.parseInt here but with Double.parseDouble in
                // doCountPrices. A value such as "2.0" passes there but throws here.
                mChoosedGoodsNum += Integer.parseInt(mCartList.get(i).getGoods_number());
            }
            mTotalNum += Integer.parseInt(mCartList.get(i).getGoods_number());
        }
        cb_selected_all.setChecked(mChoosedNum == mCartList.size());
        App.mCartNum = mTotalNum;

        AnimationEvent aEvent = new AnimationEvent();
        aEvent.setCartNum(mTotalNum);
        aEvent.setAction("action_cart_add");
        EventBus.getDefault().post(aEvent);
        return mChoosedGoodsNum;
    }

    /**
     * The tv_more case is the title's right button registered through setRightTitlelistener in
     * bindView. Its text chooses which of the two branches runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collection:
                if(!isLogined()){
                    return;
                }
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.tv_stroll:
                // Navigation happens by posting a FragmentEvent with a fixed category id, which a
                // subscriber elsewhere acts on; this fragment does nothing further.
                FragmentEvent navEvent = new FragmentEvent();
                navEvent.setAction("action_goto_catetory");
                navEvent.setCatetoryId("633");
                EventBus.getDefault().post(navEvent);
                break;
            case R.id.tv_pay:
                // The order screen opens only after the server stock check succeeds; see
                // checkStock.
                checkStock();
                break;
            case R.id.tv_delete: //去删除
                // Joins the rec ids of the checked rows. For example, ids 7 and 9 give "7,9," and
                // the trailing comma is removed below. With nothing checked, the toast shows and
                // no request is sent.
                StringBuffer cartIds = new StringBuffer();
                for (int i = 0; i < mCartList.size(); i++) {
                    if (mCartList.get(i).isChecked()) {
                        cartIds.append(mCartList.get(i).getRec_id());
                        cartIds.append(",");
                    }
                }
                if (cartIds.length() == 0) {
                    T.showShort(getActivity(), "请选择商品");
                    return;
                }
                if (cartIds.length() > 0 && cartIds.toString().contains(",")) { // 去除多余的逗号
                    cartIds.deleteCharAt(cartIds.lastIndexOf(","));
                }
                // A successful delete is followed by a cart refetch and then a discount refetch,
                // the same path as adding a recommendation.
                Network.getAPIService().deleteProductsFromCart(cartIds.toString())
                        .flatMap(new Func1<CommonResult, Observable<List<CartItem>>>() {
                            @Override
                            public Observable<List<CartItem>> call(CommonResult commonResult) {
                                return Network.getAPIService().getCart();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                pb_load.setVisibility(View.VISIBLE);
                                pb_load.bringToFront();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<CartItem>>() {
                            @Override
                            public void onNext(List<CartItem> list) {
                                super.onNext(list);
                                //----------------刷新列表步骤---------------------
                                RefreshCarts(list);
                                psv.fullScroll(ScrollView.FOCUS_UP);
                                getFullCut(); // 获取满减活动
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                pb_load.setVisibility(View.GONE);
                            }
                        });
                break;
            case R.id.tv_move_collect:
                // Needs a logged-in user; getSavedUser() is dereferenced directly.
                moveToCollect(getApp().getSavedUser().getUser_id());
                break;
            case R.id.tv_more:
                // Entering edit mode unchecks every row and sets show to true on every row. It
                // swaps the footer from total and pay to select-all, collect and delete. The
                // delete count starts at 0 because nothing is checked.
                if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) { // 当前状态，编辑
                    setRightTitle(STATE_FINISH);
                    // 全部非选中
                    selectAllItem(false);
                    // 全部显示
                    isShowAllItem(true);
                    // 全选
                    tv_selected_all.setVisibility(View.VISIBLE);
                    cb_selected_all.setChecked(false);
                    cb_selected_all.setVisibility(View.VISIBLE);
                    // 合计
                    tv_total_price.setVisibility(View.GONE);
                    tv_move_collect.setVisibility(View.VISIBLE);
                    // 去结算
                    tv_pay.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setText("去删除(" + doCountNums() + ")");
                    ll_price_middle.setVisibility(View.GONE);
                } else { // 完成
                    // Leaving edit mode checks every row, so the totals and the checkout count
                    // cover the whole cart again.
                    setRightTitle(STATE_EDIT);
                    // 全部选中
                    selectAllItem(true);
                    // 全部不显示
                    isShowAllItem(false);
                    // 全选
                    tv_selected_all.setVisibility(View.INVISIBLE);
                    cb_selected_all.setChecked(true);
                    cb_selected_all.setVisibility(View.INVISIBLE);
                    doCountPrices(); // 计算总和
                    tv_total_price.setVisibility(View.VISIBLE);
                    tv_move_collect.setVisibility(View.GONE);
                    // 去结算
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    tv_pay.setText("去结算(" + doCountNums() + ")");
                    ll_price_middle.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.cb_selected_all: //全选
                // When the click listener runs, the checkbox has already toggled, so isChecked()
                // holds the new state and that state is copied to every row.
                if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) { // 当前状态，编辑
                    selectAllItem(cb_selected_all.isChecked());
                    doCountPrices(); // 计算总和
                    tv_pay.setText("去结算(" + doCountNums() + ")");
                } else {
                    selectAllItem(cb_selected_all.isChecked());
                    tv_delete.setText("去删除(" + doCountNums() + ")");
                }
                break;
        }
    }


    /**
     * Notifies the adapter once, after all rows have been set, rather than once per row.
     */
    private void selectAllItem(boolean selected) {
        for (int i = 0; i < mCartList.size(); i++) {
            mCartList.get(i).setChecked(selected);
        }
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same single notify as selectAllItem; the list is not recounted here.
     */
    private void isShowAllItem(boolean isshow) {
        for (int i = 0; i < mCartList.size(); i++) {
            mCartList.get(i).setShow(isshow);
        }
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters in onDestroy to pair with the single registration that bindView guards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so these handlers can touch views directly. The
     * action string chooses the branch, and unknown actions are ignored. When isLogined() is
     * false, each cart action shows an empty cart instead of fetching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent cEvent) {
        BuglyLog.d(TAG, "收到购物车相关事件");
        String action = cEvent.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "action_add_animation")) {
            if(!isLogined()){
                RefreshCarts(new ArrayList<CartItem>());
                psv.fullScroll(ScrollView.FOCUS_UP);
                return;
            }
            // The badge count and the visible list come from two separate getCart requests.
            getNetCartNums(cEvent); // 计算购物车商品数量
            getNetCarts();
        }

        if (TextUtils.equals(action, "action_add")) {
            if(!isLogined()){
                RefreshCarts(new ArrayList<CartItem>());
                psv.fullScroll(ScrollView.FOCUS_UP);
                return;
            }
            getNetCartNums(cEvent); // 计算购物车商品数量
            getNetCarts();
        }
        if (TextUtils.equals(action, "action_get_cart")) {
            if(!isLogined()){
                RefreshCarts(new ArrayList<CartItem>());
                psv.fullScroll(ScrollView.FOCUS_UP);
                return;
            } else {
                getNetCarts();
            }
        }

        // RefreshCarts on an empty list already posts a zero count through doCountNums, so
        // listeners receive action_cart_add with 0 both from there and from the event below.
        if (TextUtils.equals(action, "action_login_out")) {
            RefreshCarts(new ArrayList<CartItem>());
            psv.fullScroll(ScrollView.FOCUS_UP);

            AnimationEvent aEvent = new AnimationEvent();
            aEvent.setCartNum(0);
            aEvent.setAction("action_cart_add");
            EventBus.getDefault().post(aEvent);
            App.mCartNum = 0;
            return;
        }

        if (TextUtils.equals(action, "action_get_full_cut")) {
            getFullCut();
            return;
        }
    }

    /**
     * A guest refresh ends at once with an empty cart. Otherwise both getNetHot and getNetCarts
     * call refreshFinish, so whichever request returns first ends the indicator.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if(!isLogined()){
            RefreshCarts(new ArrayList<CartItem>());
            mRefreshLayout.refreshFinish(true);
            return;
        }
        getNetHot();
        getNetCarts();
    }

    /**
     * 获取购物车列表
     */
    private void getNetCarts() {
        // Ends the pull-to-refresh indicator on either outcome. On success it rebuilds the list
        // and then refetches the discount.
        Network.getAPIService().getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CartItem>>() {
                    @Override
                    public void onNext(List<CartItem> list) {
                        mRefreshLayout.refreshFinish(true);
                        //----------------刷新列表步骤------------------------
                        RefreshCarts(list);
                        getFullCut(); // 获取满减活动
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.refreshFinish(true);
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends the goods ids of the checked items to the collection; the items stay in the cart and
     * the list is not refetched.
     */
    private void moveToCollect(String user_id) {
        StringBuffer cartIds = new StringBuffer();
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                // Collects goods ids here, whereas delete sends rec ids.
                cartIds.append(mCartList.get(i).getGoods_id());
                cartIds.append(",");
            }
        }
        if (cartIds.length() == 0) {
            T.showShort(getActivity(), "请选择商品");
            return;
        }
        if (cartIds.length() > 0 && cartIds.toString().contains(",")) { // 去除多余的逗号
            cartIds.deleteCharAt(cartIds.lastIndexOf(","));
        }
        // Success only hides the spinner and shows a toast. Checked state and the list stay as
        // they were.
        Network.getAPIService().addMultCollect(user_id, cartIds.toString())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        super.onNext(commonResult);
                        pb_load.setVisibility(View.GONE);
                        T.showShort(getActivity(), "添加收藏成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                    }
                });
    }


    private void getNetCartNums(final CartEvent cEvent) {
        // Fetches the cart only to total its quantities; for example, quantities 1, 2 and 4 post a
        // count of 7. action_add_animation becomes action_cart_add_animation and carries the
        // source event's drawable, size and start location. action_add becomes a plain
        // action_cart_add. Any other action posts nothing.
        Network.getAPIService().getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CartItem>>() {
                    @Override
                    public void onNext(List<CartItem> list) {
                        int num = 0;
                        for (int i = 0; i < list.size(); i++) {
                            num += Integer.parseInt(list.get(i).getGoods_number());
                        }
                        if (TextUtils.equals(cEvent.getAction(), "action_add_animation")) {

                            AnimationEvent aEvent = new AnimationEvent();
                            aEvent.setCartNum(num);
                            aEvent.setAction("action_cart_add_animation");
                            aEvent.setDrawable(cEvent.getDrawable());
                            aEvent.setSize(cEvent.getSize());
                            aEvent.setLocation_start(cEvent.getLocation_start());
                            EventBus.getDefault().post(aEvent);
                        } else if (TextUtils.equals(cEvent.getAction(), "action_add")) {
                            AnimationEvent aEvent = new AnimationEvent();
                            aEvent.setCartNum(num);
                            aEvent.setAction("action_cart_add");
                            EventBus.getDefault().post(aEvent);
                        }
                    }
                });
    }


    /**
     * 获取推荐商品
     */
    private void getNetHot() {
        // Replaces the recommendation list in place, keeping the adapter's reference. It ends the
        // refresh indicator whether the request succeeds or fails.
        Network.getAPIService().getHotRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Product>>() {
                    @Override
                    public void onNext(List<Product> list) {
                        super.onNext(list);
                        mRefreshLayout.refreshFinish(true);
                        mRecommentList.clear();
                        mRecommentList.addAll(list);
                        mCartRecommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                    }

                });
    }


    /**
     * Runs after every cart load to reset the screen. It replaces mCartList, hides the spinner,
     * switches between the empty and filled panels, and returns the footer to checkout mode.
     * Checked flags come from the new CartItem objects, so any selection made in edit mode is
     * lost.
     */
    private void RefreshCarts(List<CartItem> list) {
        pb_load.setVisibility(View.GONE);
        pb_load.clearAnimation();
        mCartList.clear();
        mCartList.addAll(list);
        mCartAdapter.notifyDataSetChanged();
        boolean isEmpty = false;
        if (mCartList.size() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        ll_cart_gone.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        ll_cart_visible.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ll_total.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ll_price_middle.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // 初始化部分
        doCountPrices(); // 计算总和
        tv_total_price.setVisibility(View.VISIBLE);
        tv_move_collect.setVisibility(View.GONE);
        // 去结算
        tv_pay.setVisibility(View.VISIBLE);
        tv_delete.setVisibility(View.GONE);
        // doCountPrices runs before this, and this call posts the cart count and syncs the
        // select-all box.
        tv_pay.setText("去结算(" + doCountNums() + ")");
        // 全选
        tv_selected_all.setVisibility(View.INVISIBLE);
        cb_selected_all.setVisibility(View.INVISIBLE);
        // An empty cart gets no right title, so there is nothing to switch into edit mode.
        setRightTitle(isEmpty ? null : STATE_EDIT);
    }

    /**
     * Needs a saved user, since getSavedUser() is dereferenced directly. After the stock check
     * succeeds, it passes the whole mCartList, checked and unchecked rows alike, to
     * OrderEditorActivity, and sends isFromCart as the string "true".
     */
    private void checkStock() {
        Network.getAPIService().checkStock(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        Intent intent = new Intent();
                        intent.putExtra("CartItems", mCartList);
                        intent.putExtra("isFromCart", "true");
                        intent.setClass(getActivity(), OrderEditorActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }
}
