/*
 * Builds the confirm-order screen for redeeming goods with a take-good card. bindView loads the
 * user's addresses, and the first address is posted as a select_address OrderEvent that this
 * activity receives itself; the handler shows it and fetches shipping methods for its province,
 * city and district, preselecting one. The order button needs both an address and a shipping
 * method, then creates the order, redeems the card against the new order number, and opens the
 * result screen with a success or failure extra. When redemption fails, the saved orderId is used
 * to cancel the order.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;
import com.pridavo.hfd.adapter.OrderProductAdapter;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.event.TakeGoodEvent;
import com.pridavo.hfd.hfdpayapi.TakeGoodPayResultActivity;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.TakeGoodDTO;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.DES;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.net.URLEncoder;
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
 * @描述: 提货订单编辑
 */
public class OrderEditorTakeGoodActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.pb_load)
    ProgressBar pb_load;

    @Bind(R.id.tv_address_tips)
    TextView tv_address_tips;

    @Bind(R.id.ll_address_null)
    LinearLayout ll_address_null;

    @Bind(R.id.tv_add_new_address)
    TextView tv_add_new_address;

    @Bind(R.id.ll_address)
    LinearLayout ll_address;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @Bind(R.id.tv_address)
    TextView tv_address;

    @Bind(R.id.ll_detail_father)
    LinearLayout ll_detail_father;

    @Bind(R.id.iv_more)
    ImageView iv_more;

    @Bind(R.id.ll_detail_child)
    LinearLayout ll_detail_child;

    @Bind(R.id.alv_detail)
    AutoListView alv_detail;

    @Bind(R.id.ll_remarks_father)
    LinearLayout ll_remarks_father;

    @Bind(R.id.iv_remarks_more)
    ImageView iv_remarks_more;

    @Bind(R.id.ll_remarks_child)
    LinearLayout ll_remarks_child;

    @Bind(R.id.edt_remarks_info)
    EditText edt_remarks_info;

    @Bind(R.id.ll_distribution_mode)
    LinearLayout ll_distribution_mode;

    @Bind(R.id.tv_distribution_mode)
    TextView tv_distribution_mode;

    @Bind(R.id.btn_add_order)
    AppCompatButton btn_add_order;

    /**
     * Null until the address list or a select_address event supplies one; the distribution and
     * order actions refuse to proceed while it is null.
     */
    private UserAddress mAddress;// 收货地址

    private OrderProductAdapter mOrderProductAdapter;

    /**
     * Shared with mOrderProductAdapter, so it is changed in place and never replaced; the order
     * request reads only index 0, so it must hold the CartItem extra before the order button is
     * used.
     */
    private ArrayList<CartItem> mCartItems;

    /**
     * Shipping id that getNetDistribution prefers over the first entry of the returned list.
     */
    private static final String JL_EVENTNEWS_DISTRIBUTION = "3";

    private static final String LOGISTE_DISTRIBUTION = "8";

    /**
     * Shipping method sent with the order; set by getNetDistribution or a select_distribution
     * event, and reset to null when the fetch finds nothing or fails.
     */
    private Distribution mDistribution;

    /**
     * Filled in only after createOrderFromProduct succeeds, inside the flatMap, so cancelOrder
     * receives the id of the order that the failed redemption belongs to.
     */
    private String orderId;

    private TakeGoodDTO takeGoodDTO;//提货码，提货卡号

    private final String TAG = OrderEditorTakeGoodActivity.class.getSimpleName();

    /**
     * Passed unchanged as the pay type argument of createOrderFromProduct.
     */
    private String PAY_TYPE = "4";

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("确认订单");
        setTitlebarLeftIcon(this);
        ll_address.setOnClickListener(this);
        ll_address_null.setOnClickListener(this);
        ll_detail_father.setOnClickListener(this);
        ll_remarks_father.setOnClickListener(this);
        ll_distribution_mode.setOnClickListener(this);
        iv_more.setSelected(false);

        // Safe to start before register below: the response is delivered through
        // observeOn(mainThread), so onNext runs only after bindView has returned, when this
        // activity is already subscribed to the event it posts.
        getNetAddresss();

        EventBus.getDefault().register(this);

        mCartItems = new ArrayList<>();
        mOrderProductAdapter = new OrderProductAdapter(this, mCartItems);
        alv_detail.setAdapter(mOrderProductAdapter);

        // Without extras the list stays empty and takeGoodDTO stays null, and the order request,
        // which reads both, cannot work.
        if (this.getIntent().getExtras() != null) {
            mCartItems.clear();
            mCartItems.add((CartItem) this.getIntent().getExtras().getSerializable("CartItem"));
            this.takeGoodDTO = (TakeGoodDTO) this.getIntent().getExtras().getSerializable("TakeGood");
            mOrderProductAdapter.notifyDataSetChanged();
        }

        btn_add_order.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address_null://请新增地址
            case R.id.ll_address://选择地址
                Intent intent = new Intent();
                intent.setClass(this, ManageAddressActivity.class);
                intent.putExtra("from", OrderEditorTakeGoodActivity.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.ll_detail_father://详细
                // Toggles the item list: if the child is VISIBLE, flag_detail is true, so it
                // becomes GONE and the arrow is unselected; if it is hidden, it becomes VISIBLE
                // and the arrow is selected.
                boolean flag_detail = ll_detail_child.getVisibility() == View.VISIBLE;
                ll_detail_child.setVisibility(flag_detail ? View.GONE : View.VISIBLE);
                iv_more.setSelected(!flag_detail);
                break;
            case R.id.ll_remarks_father://备注
                boolean flag_remarks_child = ll_remarks_child.getVisibility() == View.VISIBLE;
                ll_remarks_child.setVisibility(flag_remarks_child ? View.GONE : View.VISIBLE);
                iv_remarks_more.setSelected(!flag_remarks_child);
                break;
            case R.id.ll_distribution_mode://配送方式
                // The shipping screen gets the current address, and the current choice when there
                // is one, so it can show options for that address.
                if (null == mAddress) {
                    T.showShort("请新增地址");
                    return;
                }
                Intent distributionIntent = new Intent();
                distributionIntent.putExtra("UserAddress", mAddress);
                if (null != mDistribution) {
                    distributionIntent.putExtra("Distribution", mDistribution);
                }
                distributionIntent.setClass(this, DistributionActivity.class);
                startActivity(distributionIntent);
                break;
            case R.id.iv_left_icon:
                this.finish();
                break;
            case R.id.btn_add_order:
                // Both checks are needed because getTakeGoodProductOrder dereferences mAddress and
                // mDistribution without checking them.
                if (null == mAddress) {
                    T.showShort("请选择地址");
                    return;
                }
                if (null == mDistribution) {
                    T.showShort("请选择配送方式");
                    return;
                }
                getTakeGoodProductOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Receives OrderEvents on the main thread from any poster, including this activity's own post
     * in getNetAddresss; actions other than the two below, such as appraise_success, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        BuglyLog.d(TAG, "收到订单编辑相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "select_address")) {
            mAddress = event.getAddress();
            refreshAddress();
            // A new address triggers a new shipping fetch, which replaces any earlier choice,
            // because the available methods depend on the address region.
            getNetDistribution(mAddress);
        }
        if (TextUtils.equals(action, "select_distribution")) {
            mDistribution = event.getDistribution();
            tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
        }
    }

    /**
     * 更新地址
     */
    private void refreshAddress() {
        ll_address_null.setVisibility(View.GONE);
        pb_load.setVisibility(View.GONE);
        tv_address_tips.setVisibility(View.GONE);
        tv_add_new_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        // Call only after mAddress is set; it hides every empty or loading view and shows the
        // filled address block.
        tv_name.setText(mAddress.getConsignee());
        tv_phone.setText(mAddress.getMobile());
        tv_address.setText(mAddress.getFullAddress());
    }

    /**
     * 获取用户地址
     */
    private void getNetAddresss() {
        // Runs the request on the io thread; the later subscribeOn(mainThread) makes the
        // doOnSubscribe action run on the main thread, so the spinner can be shown before the
        // request starts.
        Network.getAPIService()
                .getAddressList(this.getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        tv_address_tips.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserAddress>>() {
                    @Override
                    public void onNext(List<UserAddress> userAddresses) {
                        // An empty list and an error end in the same add-new-address state,
                        // leaving mAddress null so the order button stays blocked.
                        if (userAddresses.size() == 0) {
                            ll_address_null.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_address_tips.setVisibility(View.GONE);
                            tv_add_new_address.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                        } else {
                            // Takes the first address in the returned list; the post goes through
                            // onEventMainThread, which refreshes the view again and starts the
                            // shipping fetch.
                            mAddress = userAddresses.get(0);
                            refreshAddress();
                            OrderEvent event = new OrderEvent();
                            event.setAction("select_address");
                            event.setAddress(mAddress);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ll_address_null.setVisibility(View.VISIBLE);
                        pb_load.setVisibility(View.GONE);
                        tv_address_tips.setVisibility(View.GONE);
                        tv_add_new_address.setVisibility(View.VISIBLE);
                        ll_address.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * @描述:提货卡下单接口
     */
    private void getTakeGoodProductOrder() {
        // Creates the order with the chosen address, shipping method, cart item and card data; the
        // literal arguments are passed as they stand, and the remark is trimmed before sending.
        Network.getAPIService()
                .createOrderFromProduct(mAddress.getAddress_id(),
                        this.getApp().getSavedUser().getUser_id(),
                        mDistribution.getShipping_id(),
                        PAY_TYPE,
                        mCartItems.get(0).getGoods_id(),
                        mCartItems.get(0).getGoods_number(),
                        "",
                        "0",
                        "",
                        "",
                        edt_remarks_info.getText().toString().trim(),
                        "0",
                        "2",
                        takeGoodDTO.getCardId(),
                        takeGoodDTO.getCardSn())
                .flatMap(new Func1<TemporaryOrder, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(final TemporaryOrder temporaryOrder) {
                        // Saved before the second call so that a failure in takeGood can still
                        // cancel the order just created.
                        orderId = temporaryOrder.getOrder_id();
                        return Network
                                .getExtraAPIService()
                                .takeGood(
                                        URLEncoder.encode(DES.encryptDES(takeGoodDTO.getCardSn(), "YOUR_KEY")),
                                        URLEncoder.encode(DES.encryptDES(getSavedUser().getUser_id(), "YOUR_KEY")),
                                        URLEncoder.encode(DES.encryptDES(temporaryOrder.getOrder_sn(), "YOUR_KEY")));
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等..", OrderEditorTakeGoodActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // On success the result screen opens with PAY_SUCCESS, this screen
                        // finishes, and TakeGoodSuccess is posted for other subscribers.
                        ProgressUtils.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OrderEditorTakeGoodActivity.this, TakeGoodPayResultActivity.class);
                        intent.putExtra("HFD_PAY", "PAY_SUCCESS");
                        startActivity(intent);
                        finish();
                        TakeGoodEvent event = new TakeGoodEvent();
                        event.setAction("TakeGoodSuccess");
                        EventBus.getDefault().post(event);
                    }

                    // Reached when either request fails; this screen stays open under the
                    // PAY_FAILED result, and the order is cancelled with whatever orderId holds,
                    // which is null when the first request failed before any value was stored.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("HFD_PAY", "PAY_FAILED");
                        intent.setClass(OrderEditorTakeGoodActivity.this, TakeGoodPayResultActivity.class);
                        startActivity(intent);
                        cancelOrder(orderId);
                    }
                });
    }

    /**
     * 请求网络数据
     */
    private void getNetDistribution(UserAddress userAddress) {
        Network.getAPIService()
                .getDistributionList(userAddress.getProvince(), userAddress.getCity(), userAddress.getDistrict())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Distribution>>() {
                    @Override
                    public void onNext(List<Distribution> distributions) {
                        //优先选中id为3的配送方式，否则选第一个
                        for (int i = 0; i < distributions.size(); i++) {
                            if (TextUtils.equals(JL_EVENTNEWS_DISTRIBUTION, distributions.get(i).getShipping_id())) {
                                mDistribution = distributions.get(i);
                                tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
                                return;
                            }
                        }
                        if (distributions.size() > 0) {
                            mDistribution = distributions.get(0);
                            tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
                        } else {
                            mDistribution = null;
                            tv_distribution_mode.setText("未选择");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The choice may belong to an earlier address, so it is cleared.
                        mDistribution = null;
                        tv_distribution_mode.setText("未选择");
                    }
                });
    }

    /**
     * 描述：取消订单
     */
    private void cancelOrder(String order_id) {
        Network
                .getAPIService()
                .cancelOrder(getSavedUser().getUser_id(), order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        // After a successful cancel, an appraise_success OrderEvent is posted;
                        // this activity's own handler takes no action on it.
                        OrderEvent event = new OrderEvent();
                        event.setAction("appraise_success");
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindView so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentLayout() {
        // Layout that must contain every id the view binder requires, or binding fails.
        return R.layout.activity_order_editor_take_good;
    }
}
