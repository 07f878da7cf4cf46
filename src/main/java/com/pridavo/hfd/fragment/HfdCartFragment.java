/*
 * Shows the shopping cart in a pull-to-refresh list and switches it between two modes, read back
 * from the title bar's right-hand text. In normal mode the checked items are totalled and sent to
 * checkout; in edit mode they can be deleted or moved to favourites. Each network call that yields
 * cart data ends in RefreshCarts, which replaces mCartList in place, rebinds the adapter and
 * resets the bottom bar to normal mode. List rows and other screens report changes through
 * CartEvent and CartItemEvent posts, handled on the main thread, and the fragment in turn posts
 * AnimationEvent with the cart's total quantity. The discount from getFullCut is kept in cutPrice
 * and mCutPriceDTO and applied whenever doCountPrices recomputes the total.
 */
package com.pridavo.hfd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.adapter.BaseRecyclerAdapter;
import com.pridavo.hfd.adapter.holder.VhCartHfd.VhCartHfd;
import com.pridavo.hfd.dialog.ModifyGoodNumDialog;
import com.pridavo.hfd.dialog.TipsDialog;
import com.pridavo.hfd.event.AnimationEvent;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.CartItemEvent;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.fragment.childview.CartCenterView;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.CutPriceDTO;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.SPUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.refresh.PullXRecyclerView;
import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerPullContentLayout;
import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerView;
import com.pridavo.hfd.widget.swipe.SwipeMenuLayout;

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

public class HfdCartFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = HfdCartFragment.class.getSimpleName();
    @Bind(R.id.pb_load)
    ProgressBar pb_load;
    @Bind(R.id.xContentLayout)
    XRecyclerPullContentLayout xContentLayout;
    @Bind(R.id.ll_total)
    LinearLayout ll_total;//总价格
    @Bind(R.id.cb_selected_all)
    CheckBox cb_selected_all;//选择全部
    @Bind(R.id.tv_selected_all)
    TextView tv_selected_all;//选择
    @Bind(R.id.tv_total_price)
    TextView tv_total_price;//合计价钱
    @Bind(R.id.tv_move_collect)
    TextView tv_move_collect;//移入收藏夹
    @Bind(R.id.tv_pay)
    TextView tv_pay;//去结算
    @Bind(R.id.tv_delete)
    TextView tv_delete;//去删除
    /**
     * The right title text doubles as the mode flag. Handlers compare tvMore's text with
     * STATE_EDIT: equal means normal mode (tap to edit), anything else means edit mode, with the
     * text then reading STATE_FINISH.
     */
    private final String STATE_EDIT = "编辑";
    private final String STATE_FINISH = "完成";

    /**
     * Taken from xContentLayout in initRecyclerViewAdapter and null before that, which
     * smoothMoveToPosition checks for.
     */
    PullXRecyclerView recyclerView;
    /**
     * Footer added after the cart rows. This class toggles its empty-cart notice and middle price
     * block, asks it for hot items, and hands it the list and discount for its own total.
     */
    private CartCenterView cartCenterView;
    /**
     * Created only when null, so a rebuilt view reuses the same adapter and its data.
     */
    BaseRecyclerAdapter adapter;
    /**
     * This class only ever sets it to 1. RefreshCarts passes it to setPage as the last page and
     * onLoadMore does nothing, so the cart loads as a single page.
     */
    protected int MAX_PAGE = 1;
    /**
     * The single cart list the fragment owns. RefreshCarts refills this same object, and the
     * adapter, totals, counts and the checkout intent all read it; each item's checked flag is the
     * current selection.
     */
    private ArrayList<CartItem> mCartList = new ArrayList<>();

    public static HfdCartFragment newInstance() {
        return new HfdCartFragment();
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        // Order matters: the right text is set to STATE_EDIT before anything reads the mode.
        // initRecyclerViewAdapter must also run before getNetHot and RefreshCarts, because it
        // creates cartCenterView and the adapter they use.
        setTitlebarTitle("购物车");
        setRightTitle(STATE_EDIT);
        setRightTitlelistener(this);
        initRecyclerViewAdapter(R.layout.vh_hfd_cart, VhCartHfd.class);
        cb_selected_all.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_move_collect.setOnClickListener(this);
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, and bindView runs again when the view is rebuilt, so only the first
        // call registers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        cartCenterView.getNetHot();
        // Without a saved user, no request is sent. RefreshCarts with an empty list shows the
        // empty-cart notice, hides the bottom bar and passes null as the right title.
        if (getApp().getSavedUser() == null) {
            RefreshCarts(new ArrayList<>());
        } else {
            getNetCarts();
        }
        // When a finger lifts anywhere in the list, any open swipe menu is closed. Returning false
        // leaves the event to the list, so scrolling and row clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        smoothCloseSwipe();
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_hfd_cart;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the tips dialog at most once. It only shows when no cart-tips value is stored and the
     * stored fragment index string equals "2"; it then stores "ReadTips", so the first check fails
     * on later calls.
     */
    private void showTips() {
        SPUtils sp = new SPUtils(getActivity());
        String cartTips = sp.getCartTips();
        if (TextUtils.isEmpty(cartTips)) {
            if (TextUtils.equals("2", sp.getShowFragmentInde())) {
                new TipsDialog(getActivity()).show();
                sp.setCartTips("ReadTips");
            }
        } else if (TextUtils.equals("ReadTips", sp.getCartTips())) {

        }
    }

    /**
     * Sends the new quantity, then uses flatMap to refetch the whole cart so the list reflects
     * server state rather than a local edit. On success it posts action_get_full_cut, which
     * onEventMainThread turns into a getFullCut call to refresh the discount.
     */
    private void doChangeNum(String rec_id, final int quantity) {
        Network.getAPIService().modifyCart(rec_id, quantity).flatMap(new Func1<CommonResult, Observable<List<CartItem>>>() {
            @Override
            public Observable<List<CartItem>> call(CommonResult commonResult) {
                return Network.getAPIService().getCart();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread because of the subscribeOn(mainThread) that
                        // follows, which is what lets it touch pb_load. The earlier
                        // subscribeOn(io) still moves the network calls off the main thread, and
                        // observeOn delivers the results back on the main thread.
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CartItem>>() {
                    @Override
                    public void onNext(List<CartItem> cartList) {
                        super.onNext(cartList);
                        RefreshCarts(cartList);
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setAction("action_get_full_cut");
                        EventBus.getDefault().post(cartEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure hides the spinner here; on success RefreshCarts hides it.
                        // The list keeps its previous contents.
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The adapter survives repeated calls, but the list setup, divider and a fresh footer are
     * applied on every call because the views may be new.
     */
    private void initRecyclerViewAdapter(int layout, Class viewHolder) {

        if (adapter == null)
            adapter = new BaseRecyclerAdapter(layout, viewHolder);
        recyclerView = xContentLayout.getRecyclerView();
        recyclerView.verticalLayoutManager(getActivity()).setAdapter(adapter);
        recyclerView.horizontalDivider(R.color.darkgrey, R.dimen.divider_height);
        cartCenterView = new CartCenterView(getActivity());
        // On first run mCartList is empty, so the footer starts with the empty notice visible. On
        // a rebuilt view it reflects the kept list.
        cartCenterView.setCartNullVisable(mCartList.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.addFooterView(cartCenterView);
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                MAX_PAGE = 1;
                // After 500 ms, reloads hot items and the cart if logged in; otherwise it shows an
                // empty cart. Either path reaches RefreshCarts, which hides the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLogined()) {
                            RefreshCarts(new ArrayList<>());
                        } else {
                            cartCenterView.getNetHot();
                            getNetCarts();
                        }
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(int page) {

            }
        });
        xContentLayout.showContent();

    }

    /**
     * Dispatches clicks by view id. Several cases first check the mode through tvMore's text, so
     * that text must stay in step with the visible bottom bar.
     */
    @Override
    public void onClick(View v) {
        StringBuffer sb;
        switch (v.getId()) {
            case R.id.tv_stroll://去闲逛吧
                FragmentEvent event = new FragmentEvent();
                event.setAction("action_goto_catetory");
                event.setCatetoryId("633");
                EventBus.getDefault().post(event);
                break;
            case R.id.cb_selected_all:
                // In normal mode, select-all also recomputes the price and the checkout count. In
                // edit mode only the delete count changes, because doClickTvMore hides the price
                // there.
                if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) {//正常状态
                    selectAllItem(cb_selected_all.isChecked());
                    doCountPrices();
                    tv_pay.setText("去结算" + "(" + doCountNums() + ")");
                } else {
                    selectAllItem(cb_selected_all.isChecked());
                    tv_delete.setText("去删除" + "(" + doCountNums() + ")");
                }
                smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.tv_collection:
                if (!isLogined())
                    return;
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.tv_more://编辑
                doClickTvMore();
                smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.tv_move_collect://移入收藏夹
                // Uses the saved user's id, so this path assumes a logged-in user. The goods ids
                // of the checked rows are gathered in moveToCollect.
                moveToCollect(getApp().getSavedUser().getUser_id());

                break;
            case R.id.tv_pay://去结算
                // Checkout goes through a server stock check first; the order screen opens only on
                // success.
                checkStock();
                break;
            case R.id.tv_delete://去删除
                // Joins the rec_ids of the checked rows with commas. For example, checked rec_ids
                // 12 and 15 give "12,15,", which is trimmed below to "12,15". With nothing
                // checked, sb stays empty and a prompt is shown instead of sending a request.
                sb = new StringBuffer();
                for (int i = 0; i < mCartList.size(); i++) {
                    if (mCartList.get(i).isChecked()) {
                        sb.append(mCartList.get(i).getRec_id());
                        sb.append(",");
                    }
                }
                if (sb.length() == 0) {
                    T.showShort(getActivity(), "请选择商品");
                    return;
                }
                // Reached only with a non-empty sb, which always ends in a comma, so exactly that
                // trailing comma is removed.
                if (sb.length() > 0 && sb.toString().contains(",")) {
                    sb.deleteCharAt(sb.lastIndexOf(","));
                }
                deleteProductWithRecIds(sb.toString());
                break;
        }
    }

    /**
     * Deletes one or more rows named by a comma-separated rec_id string, from tv_delete or a
     * single row's delete. It then reloads the cart and calls getFullCut directly, where
     * doChangeNum goes through an event instead.
     */
    private void deleteProductWithRecIds(String recIds) {
        Network.getAPIService().deleteProductsFromCart(recIds).flatMap(new Func1<CommonResult, Observable<List<CartItem>>>() {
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
                    public void onNext(List<CartItem> cartList) {
                        super.onNext(cartList);
                        RefreshCarts(cartList);
                        getFullCut();//获取满减信息
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Flips between the modes, choosing the branch from the current right text.
     */
    private void doClickTvMore() {
        if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) {//正常状态
            setRightTitle(STATE_FINISH);
            // Entering edit mode clears every check and sets each item's show flag. The delete
            // count therefore starts at 0.
            selectAllItem(false);
            isShowAllItem(true);
            tv_selected_all.setVisibility(View.VISIBLE);
            // doCountNums below overrides this with whether every row is checked. For an empty
            // list that is 0 == 0, so the box ends up checked.
            cb_selected_all.setChecked(false);
            cb_selected_all.setVisibility(View.VISIBLE);
            tv_total_price.setVisibility(View.GONE);
            tv_move_collect.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("去删除" + "(" + doCountNums() + ")");
            // Hides the footer's middle price block while editing, matching the hidden total.
            cartCenterView.setPriceMiddleViewVisiable(View.GONE);
        } else {
            setRightTitle(STATE_EDIT);
            // Leaving edit mode checks every item, so checkout starts with the whole cart selected
            // and the total recomputed.
            selectAllItem(true);
            isShowAllItem(false);
            tv_selected_all.setVisibility(View.INVISIBLE);
            cb_selected_all.setChecked(true);
            cb_selected_all.setVisibility(View.INVISIBLE);
            doCountPrices();
            tv_total_price.setVisibility(View.VISIBLE);
            tv_move_collect.setVisibility(View.GONE);
            tv_pay.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            tv_pay.setText("去结算" + "(" + doCountNums() + ")");
            cartCenterView.setPriceMiddleViewVisiable(View.VISIBLE);
        }
    }

    /**
     * Events are matched by action string. Each event carries one action, so at most one branch
     * runs. If the user is logged out, the add and get actions show an empty cart instead of
     * sending a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        BuglyLog.d(TAG, "收到购物车相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "action_add_animation")) {
            if (!isLogined()) {
                RefreshCarts(new ArrayList<>());
                return;
            }
            // Both calls fetch the cart. getNetCartNums only sums the quantities for the badge and
            // animation, while getNetCarts refills the list.
            getNetCartNums(event);
            getNetCarts();
        }
        if (TextUtils.equals(action, "action_add")) {
            if (!isLogined()) {
                RefreshCarts(new ArrayList<>());
                return;
            }
            getNetCartNums(event);
            getNetCarts();
        }
        if (TextUtils.equals(action, "action_get_cart")) {
            if (!isLogined()) {
                RefreshCarts(new ArrayList<>());
                return;
            }
            getNetCarts();
        }
        if (TextUtils.equals(action, "action_login_out")) {
            // Logging out empties the list and posts a count of 0. It also sets the shared
            // App.mCartNum to 0, so other readers of that count see an empty cart.
            RefreshCarts(new ArrayList<>());
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setCartNum(0);
            animationEvent.setAction("action_cart_add");
            EventBus.getDefault().post(animationEvent);
            App.mCartNum = 0;
            return;
        }
        if (TextUtils.equals(action, "action_get_full_cut")) {
            // Reached from doChangeNum's post, so a quantity change also refreshes the discount.
            getFullCut();//获取满减信息
        }

    }

    /**
     * Handles actions posted for a single row: quantity changes (direct or through the dialog),
     * checkbox changes, single deletes and single adds to favourites.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartItemEvent event) {
        BuglyLog.d(TAG, "收到购物车Item相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "action_change_num")) {//修改购物车
            doChangeNum(event.getRecId(), event.getNumber());
            return;
        }
        if (TextUtils.equals(action, "action_click_change_num")) {//修改购物车
            ModifyGoodNumDialog dialog = new ModifyGoodNumDialog(getActivity(), event.getRecId(), event.getNumber());
            dialog.setListener(new ModifyGoodNumDialog.OnChangeNumListener() {
                @Override
                public void changeNum(String rec_id, int quantity) {
                    // The dialog's result takes the same path as a direct change, so the server is
                    // updated and the cart refetched.
                    doChangeNum(rec_id, quantity);
                }
            });
            dialog.show();
            return;
        }

        // No request is sent. Totals are recomputed from the checked flags in mCartList for
        // whichever mode is active.
        if (TextUtils.equals(action, "action_change_cb")) {//修改CheckBox状态
            if (TextUtils.equals(STATE_EDIT, tvMore.getText().toString())) {
                doCountPrices();
                tv_pay.setText("去结算" + "(" + doCountNums() + ")");
            } else {
                tv_delete.setText("去删除" + "(" + doCountNums() + ")");
            }
            return;
        }
        if (TextUtils.equals(action, "action_delete")) {
            deleteProductWithRecIds(event.getRecId());
            return;
        }
        if (TextUtils.equals(action, "action_collect")) {
            // Uses the saved user's id, like tv_move_collect. Only the row's goods id is sent, not
            // its rec_id.
            doAddCollect(getApp().getSavedUser().getUser_id(), event.getGoodId());
            return;
        }
    }

    /**
     * 选择或取消全部
     *
     * @param type
     */
    private void selectAllItem(boolean type) {
        // Sets the same flag on every row, then passes the same mCartList to setData so the rows
        // redraw with it.
        for (int i = 0; i < mCartList.size(); i++) {
            mCartList.get(i).setChecked(type);//选择全部
        }
        adapter.setData(mCartList);
    }

    /**
     * 修改状态
     *
     * @param type
     */
    private void isShowAllItem(boolean type) {
        // Applies the show flag to every row. doClickTvMore sets it to true on entering edit mode
        // and false on leaving.
        for (int i = 0; i < mCartList.size(); i++) {
            mCartList.get(i).setShow(type);
        }
        adapter.setData(mCartList);
    }

    /**
     * 从服务器获取购物车数据
     */
    private void getNetCarts() {
        // Loads the cart, refills the list, then requests the discount. The tips dialog is
        // considered only when the cart has at least one row.
        Network.getAPIService().getCart().subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                pb_load.setVisibility(View.VISIBLE);
                pb_load.bringToFront();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<CartItem>>() {
            @Override
            public void onNext(List<CartItem> list) {
                RefreshCarts(list);
                getFullCut();//获取满减信息
                if (list.size() > 0) {
                    showTips();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the previous list stays on screen; only the spinner is cleared.
                pb_load.setVisibility(View.GONE);
                pb_load.clearAnimation();//清除动画
            }
        });
    }

    /**
     * Fetches the cart only to count it, without touching the list.
     */
    private void getNetCartNums(final CartEvent cartEvent) {
        Network.getAPIService().getCart().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<CartItem>>() {
            @Override
            public void onNext(List<CartItem> list) {
                // Sums goods_number over all rows, checked or not. For example, rows with 2 and 3
                // give 5. Each value must parse as an int.
                int cartNum = 0;//商品总数
                for (int i = 0; i < list.size(); i++) {
                    cartNum = cartNum + Integer.parseInt(list.get(i).getGoods_number());
                }
                // action_add_animation forwards the event's drawable, size and start location with
                // the count so the add animation can run. action_add posts the count alone.
                if (TextUtils.equals(cartEvent.getAction(), "action_add_animation")) {
                    //更新购物车数量
                    AnimationEvent animationEvent = new AnimationEvent();
                    animationEvent.setCartNum(cartNum);
                    animationEvent.setAction("action_cart_add_animation");
                    animationEvent.setDrawable(cartEvent.getDrawable());
                    animationEvent.setSize(cartEvent.getSize());
                    animationEvent.setLocation_start(cartEvent.getLocation_start());
                    EventBus.getDefault().post(animationEvent);
                } else if (TextUtils.equals(cartEvent.getAction(), "action_add")) {
                    //更新购物车数量
                    AnimationEvent animationEvent = new AnimationEvent();
                    animationEvent.setCartNum(cartNum);
                    animationEvent.setAction("action_cart_add");
                    EventBus.getDefault().post(animationEvent);
                }
            }
        });
    }

    /**
     * The single point where loaded cart data reaches the screen. It always returns the bottom bar
     * to normal mode, whatever mode was active before.
     */
    private void RefreshCarts(List<CartItem> cartList) {
        pb_load.setVisibility(View.GONE);
        pb_load.clearAnimation();//清除动画
        // clear then addAll keeps mCartList as the same object that the adapter and other methods
        // hold. The rows' checked flags come from the loaded items as given.
        mCartList.clear();
        mCartList.addAll(cartList);
        adapter.clearData();
        xContentLayout.showContent();
        adapter.setData(mCartList);
        xContentLayout.getRecyclerView().setPage(1, MAX_PAGE);
        boolean isEmpty = mCartList.size() == 0;
        cartCenterView.setCartNullVisable(isEmpty ? View.VISIBLE : View.GONE);
        ll_total.setVisibility(isEmpty ? View.GONE : View.VISIBLE);//显示或者隐藏底部
        cartCenterView.setPriceMiddleViewVisiable(isEmpty ? View.GONE : View.VISIBLE);
        // The total is recomputed against the current cutPrice. The callers then request a fresh
        // discount, which recomputes it again.
        doCountPrices();
        tv_total_price.setVisibility(View.VISIBLE);
        tv_move_collect.setVisibility(View.GONE);
        tv_pay.setVisibility(View.VISIBLE);
        tv_delete.setVisibility(View.GONE);
        // The count is taken after the list is refilled, so the badge event posted by doCountNums
        // carries the new total.
        tv_pay.setText("去结算" + "(" + doCountNums() + ")");
        tv_selected_all.setVisibility(View.INVISIBLE);
        cb_selected_all.setVisibility(View.INVISIBLE);
        setRightTitle(isEmpty ? null : STATE_EDIT);
        smoothMoveToPosition(recyclerView, 0);//显示顶部
    }

    /**
     * Discount from the last getFullCut result. It keeps that value until the next result arrives
     * and starts at 0.
     */
    private double cutPrice = 0;//满减价格

    private void getFullCut() {
        // Uses the saved user's id, with two empty strings as the remaining arguments.
        Network.getAPIService().getCartFullCut(getApp().getSavedUser().getUser_id(), "", "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CutPriceDTO>() {
                    @Override
                    public void onNext(CutPriceDTO cutPriceDTO) {
                        super.onNext(cutPriceDTO);
                        // Stored both as a number for the bottom total and as the DTO for the
                        // footer, then the total is recomputed.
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
     * 计算价钱
     */
    private void doCountPrices() {
        // Sums price × quantity over the checked rows, then subtracts cutPrice. For example, 12.5
        // × 2 plus 3 × 1 gives 28.0; with a discount of 5 the label shows 23.0, formatted by
        // NumberUtil.formatDouble.
        double prices = 0;
        int num = 0;
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                num++;
                prices = Double.parseDouble(mCartList.get(i).getGoods_price()) * Double.parseDouble(mCartList.get(i).getGoods_number()) + prices;
            }
        }
        // Keeps select-all in step with the rows. It is checked only when every row is checked,
        // including the empty case.
        cb_selected_all.setChecked(num == mCartList.size());
        tv_total_price.setText("合计:￥" + NumberUtil.formatDouble(prices - cutPrice));

        // mCutPriceDTO stays null until the first getFullCut result arrives.
        cartCenterView.doCountCenterPrices(mCartList, mCutPriceDTO);

    }

    private CutPriceDTO mCutPriceDTO;

    /**
     * 计算数量，返回选中商品数量
     */
    private int doCountNums() {
        // Returns the summed quantity of the checked rows, not how many rows are checked. For
        // example, a checked row of 2 and an unchecked row of 3 return 2.
        int num = 0;
        int numChecked = 0;
        int numTotal = 0;
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                num++;
                numChecked = numChecked + Integer.parseInt(mCartList.get(i).getGoods_number());
            }
            // Totals the quantity of every row. In the example above that is 5, which is stored in
            // App.mCartNum and posted as the cart count, so every label refresh also updates the
            // count elsewhere.
            numTotal = numTotal + Integer.parseInt(mCartList.get(i).getGoods_number());
        }
        cb_selected_all.setChecked(num == mCartList.size());
        App.mCartNum = numTotal;
        //更新购物车数量
        AnimationEvent animationEvent = new AnimationEvent();
        animationEvent.setCartNum(numTotal);
        animationEvent.setAction("action_cart_add");
        EventBus.getDefault().post(animationEvent);
        return numChecked;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in bindView. Unregistering here rather than per view keeps the
        // subscription alive across view rebuilds.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 移入收藏夹
     *
     * @param userId
     */
    private void moveToCollect(String userId) {
        // Collects goods_ids of the checked rows, not the rec_ids that delete uses. For example,
        // goods 7 and 9 become "7,9". With none checked, a prompt is shown instead.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mCartList.size(); i++) {
            if (mCartList.get(i).isChecked()) {
                sb.append(mCartList.get(i).getGoods_id());
                sb.append(",");
            }
        }
        if (sb.length() == 0) {
            T.showShort(getActivity(), "请选择商品");
            return;
        }
        // The string always ends in a comma here, so the single trailing comma is removed.
        if (sb.length() > 0 && sb.toString().contains(",")) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        moveToCollect(userId, sb.toString());
    }


    /**
     * 添加收藏
     *
     * @param userId
     * @param goodsId
     */
    private void doAddCollect(String userId, String goodsId) {
        // Adds one goods id to favourites. Success and failure both close the swipe menu and leave
        // edit mode; the cart list is not reloaded.
        Network.getAPIService().addCollect(userId, goodsId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult result) {
                        pb_load.setVisibility(View.GONE);
                        T.showShort(getActivity(), "添加收藏成功");
                        smoothCloseSwipe();
                        // The right title is set to STATE_FINISH before doClickTvMore, which picks
                        // its branch from that text, so the call takes the leave-edit branch and
                        // re-checks every item.
                        setRightTitle(STATE_FINISH);
                        doClickTvMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                        smoothCloseSwipe();
                        setRightTitle(STATE_FINISH);
                        doClickTvMore();
                    }
                });
    }


    /**
     * 移入收藏夹
     *
     * @param userId
     * @param goodsIds
     */
    private void moveToCollect(String userId, String goodsIds) {
        // Same flow as doAddCollect, but sends several comma-separated goods ids through
        // addMultCollect.
        Network.getAPIService().addMultCollect(userId, goodsIds)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult result) {
                        super.onNext(result);
                        pb_load.setVisibility(View.GONE);
                        T.showShort(getActivity(), "添加收藏成功");
                        smoothCloseSwipe();
                        setRightTitle(STATE_FINISH);
                        // As in doAddCollect, setting STATE_FINISH first makes doClickTvMore
                        // restore normal mode with every row checked.
                        doClickTvMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pb_load.setVisibility(View.GONE);
                        smoothCloseSwipe();
                        setRightTitle(STATE_FINISH);
                        doClickTvMore();
                    }
                });
    }

    /**
     * 检查库存
     */

    private void checkStock() {
        // Asks the server to check stock for the saved user. Only on success does it open the
        // order editor.
        Network.getAPIService().checkStock(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult result) {
                        Intent intent = new Intent();
                        // Passes the whole mCartList, checked and unchecked rows alike, each still
                        // carrying its checked flag, plus the string "true" marking the cart as
                        // the origin.
                        intent.putExtra("CartItems", mCartList);
                        intent.putExtra("isFromCart", "true");
                        intent.setClass(getActivity(), OrderEditorActivity.class);
                        startActivity(intent);
                        smoothCloseSwipe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 收闭滑块菜单
     */
    private void smoothCloseSwipe() {
        // Closes the menu held in SwipeMenuLayout's static cache, if there is one; null means
        // nothing is open.
        SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
        if (swipeMenuLayout != null) {
            swipeMenuLayout.smoothClose();
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param mRecyclerView
     * @param n             要跳转的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {
        // Scrolls so that adapter position n ends up at the top.
        if (mRecyclerView == null) {
            return;
        }

        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // A position outside the visible range uses smoothScrollToPosition. A visible one is
        // reached by scrolling by its child's top offset, because smoothScrollToPosition does not
        // move a row that is already visible.
        if (n < firstItem) {
            // 如果跳转位置firstItem 之前(滚动后不可见)，滚动smoothToPosition
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 跳转位置在firstItem 、lastItem之间(滚动后可见),计算出滑动距离，滚动slideToTop

            int movePosition = n - firstItem;
            // movePosition indexes the visible children. For example, with the first visible
            // position 3 and n = 5, child 2's top is scrolled by; an index outside the child count
            // is skipped.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果跳转位置lastItem 之后(滚动后不可见)，滚动smoothToPosition

            mRecyclerView.smoothScrollToPosition(n);
        }
    }
}
