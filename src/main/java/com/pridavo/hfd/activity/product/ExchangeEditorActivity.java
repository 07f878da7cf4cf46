/*
 * Lets the saved user exchange points for one product. The screen shows the product passed in
 * through the intent, a delivery address and the user's point balance, then submits an exchange
 * order. bindView wires the clicks, starts two network requests (the address list and the point
 * balance) and registers with EventBus so that an address picked elsewhere can replace the default
 * one. The submit button checks the address, the balance and the summed product points before
 * calling the exchange endpoint. On success it opens the result screen and closes this one.
 * mAddress and mUserPayPoints stay null until their request or event fills them, and the submit
 * checks rely on that.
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

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;
import com.pridavo.hfd.adapter.OrderProductIntegralAdapter;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.PointExchangeOrder;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.model.UserPayPoints;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ExchangeEditorActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG = ExchangeEditorActivity.class.getSimpleName();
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
    @Bind(R.id.ll_integral)
    LinearLayout ll_integral;
    @Bind(R.id.tv_integral)
    TextView tv_integral;
    @Bind(R.id.btn_add_order)
    AppCompatButton btn_add_order;

    /**
     * Address used for the order. It is null until the address request returns at least one entry
     * or a select_address event arrives, and submit refuses to proceed while it is null.
     */
    private UserAddress mAddress;
    private OrderProductIntegralAdapter mOrderProductIntegralAdapter;
    /**
     * Backs the adapter, so it is changed in place and followed by notifyDataSetChanged. bindView
     * puts at most one item in it, and only the first item's goods id is sent on submit.
     */
    private ArrayList<CartItem> mCartItems;
    /**
     * Point balance from the server. It stays null if that request fails, and the submit check
     * treats null as not enough points even though the screen then shows 0.
     */
    UserPayPoints mUserPayPoints;


    @Override
    public int getContentLayout() {
        return R.layout.activity_exchange_editor;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("积分兑换");
        setTitlebarLeftIcon(this);
        ll_address.setOnClickListener(this);
        ll_address_null.setOnClickListener(this);
        ll_detail_father.setOnClickListener(this);
        ll_remarks_father.setOnClickListener(this);
        iv_more.setSelected(false);
        getNetAddresss();
        EventBus.getDefault().register(this);
        // The adapter keeps this exact list instance, so later changes must mutate it rather than
        // replace it.
        mCartItems = new ArrayList<>();
        mOrderProductIntegralAdapter = new OrderProductIntegralAdapter(this, mCartItems);
        alv_detail.setAdapter(mOrderProductIntegralAdapter);
        // The product arrives as one CartItem in the launching intent. Without extras the list
        // stays empty, getProductPoints returns 0 and submit sends nothing.
        if (getIntent().getExtras() != null) {
            mCartItems.clear();
            mCartItems.add((CartItem) getIntent().getExtras().getSerializable("CartItem"));
            mOrderProductIntegralAdapter.notifyDataSetChanged();
        }
        btn_add_order.setOnClickListener(this);
        getPointsByUserId();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_order:
                if (mAddress == null) {
                    T.showShort("请选择地址");
                    return;
                }
                if (mUserPayPoints == null) {
                    T.showShort("您的个人积分不足");
                    return;
                }
                // Parses the balance string as an int and compares it with the summed item points.
                // For example, a balance of "80" against an item worth "100" is rejected, while
                // "100" against "100" passes, because only a strictly smaller balance is refused.
                if (mUserPayPoints != null && Integer.parseInt(mUserPayPoints.getPay_points()) < getProductPoints()) {
                    T.showShort("您的个人积分不足");
                    return;
                }
                // Only the first item is exchanged, together with the chosen address id.
                if (mCartItems != null && mCartItems.size() > 0) {
                    getIntegralExchange(mCartItems.get(0).getGoods_id(), mAddress.getAddress_id());
                }
                break;
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.ll_address:
            case R.id.ll_address_null:
                Intent intent = new Intent();
                intent.setClass(this, ManageAddressActivity.class);
                // The address screen is given OrderEditorActivity's simple name as the caller, not
                // this class's. This activity learns of a picked address only through the
                // select_address event handled below.
                intent.putExtra("from", OrderEditorActivity.class.getSimpleName());
                startActivity(intent);
                break;
            // Requires an address before handing it to the distribution screen.
            case R.id.ll_distribution_mode:
                if (mAddress == null) {
                    T.showShort("请新增地址");
                    return;
                }
                Intent distributionIntent = new Intent();
                distributionIntent.putExtra("UserAddress", mAddress);
                distributionIntent.setClass(this, DistributionActivity.class);
                startActivity(distributionIntent);
                break;
            // Tapping a section header toggles its body's visibility and sets the arrow's selected
            // state to match, keeping the two in step.
            case R.id.ll_detail_father:
                if (ll_detail_child.getVisibility() == View.VISIBLE) {
                    ll_detail_child.setVisibility(View.GONE);
                    iv_more.setSelected(false);
                } else {
                    ll_detail_child.setVisibility(View.VISIBLE);
                    iv_more.setSelected(true);
                }
                break;
            case R.id.ll_remarks_father:  //备注
                if (ll_remarks_child.getVisibility() == View.VISIBLE) {
                    ll_remarks_child.setVisibility(View.GONE);
                    iv_remarks_more.setSelected(false);
                } else {
                    ll_remarks_child.setVisibility(View.VISIBLE);
                    iv_remarks_more.setSelected(true);
                }
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be updated directly.
     * Actions other than select_address are ignored, and the event's address replaces mAddress
     * whatever the address request found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        BuglyLog.d(TAG, "收到订单编辑相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "select_address")) {
            mAddress = event.getAddress();
            refreshAddress();
        }
    }

    /**
     * In RxJava 1 the subscribeOn closest to the source decides where the request runs, so it runs
     * on the io scheduler. doOnSubscribe runs on the later subscribeOn(mainThread), so the spinner
     * and tip are shown from the main thread just before the request starts. Results are delivered
     * on the main thread.
     */
    private void getNetAddresss() {
        Network.getAPIService().getAddressList(getApp().getSavedUser().getUser_id())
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
                    public void onNext(List<UserAddress> list) {
                        // An empty list and a failed request both lead to the no-address state:
                        // spinner and tip hidden, add-address prompt shown. mAddress stays null,
                        // so submit shows the select-address toast.
                        if (list.size() == 0) {
                            ll_address_null.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_address_tips.setVisibility(View.GONE);
                            tv_add_new_address.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                        } else {
                            // The first address in the list serves as the default until an event
                            // replaces it.
                            mAddress = list.get(0);
                            refreshAddress();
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
     * Fetches the balance on the io scheduler and shows it on the main thread. ll_integral becomes
     * visible whether the request succeeds or fails.
     */
    private void getPointsByUserId() {
        Network.getAPIService().getPointsByUserId(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserPayPoints>() {
                    @Override
                    public void onNext(UserPayPoints userPayPoints) {
                        ll_integral.setVisibility(View.VISIBLE);
                        // The balance is a String, shown as-is here and parsed only when the user
                        // submits.
                        tv_integral.setText(userPayPoints.getPay_points());
                        mUserPayPoints = userPayPoints;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ll_integral.setVisibility(View.VISIBLE);
                        tv_integral.setText("0");
                    }
                });
    }

    /**
     * Sends the user id, goods id, address id, a fixed "1" and the trimmed remarks text. The
     * remarks are read when the call is built, before subscribing. The progress dialog is shown
     * through doOnSubscribe on the main thread, for the same subscribeOn reason as in
     * getNetAddresss, and is dismissed in both onNext and onError.
     */
    private void getIntegralExchange(final String goodsId, final String addressId) {
        Network.getAPIService().getIntegralExchange(getApp().getSavedUser().getUser_id(), goodsId,
                addressId, "1", edt_remarks_info.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等", ExchangeEditorActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PointExchangeOrder>() {
                    @Override
                    public void onNext(PointExchangeOrder pointExchangeOrder) {
                        ProgressUtils.dismiss();
                        T.showShort("兑换成功");
                        // On success the result screen receives the exchanged item and the
                        // returned order. This screen finishes in both branches, so back
                        // navigation does not return to it.
                        if (mCartItems != null && mCartItems.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("CartItem", mCartItems.get(0));
                            intent.putExtra("PointExchangeOrder", pointExchangeOrder);
                            intent.setClass(ExchangeEditorActivity.this, PointExchangeResultActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure only closes the dialog after the base subscriber's handling,
                        // leaving the screen open for another attempt.
                        ProgressUtils.dismiss();
                    }
                });
    }

    /**
     * Switches to the filled-address state and copies the consignee, mobile and full address into
     * the card. It expects mAddress to be set when called.
     */
    private void refreshAddress() {
        ll_address_null.setVisibility(View.GONE);
        pb_load.setVisibility(View.GONE);
        tv_address_tips.setVisibility(View.GONE);
        tv_add_new_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(mAddress.getConsignee());
        tv_phone.setText(mAddress.getMobile());
        tv_address.setText(mAddress.getFullAddress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in bindView, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    // Sums the points of all items; stops at the first unparsable value.
    private int getProductPoints() {
        int num = 0;
        for (int i = 0; i < mCartItems.size(); i++) {
            try {
                num = num + Integer.parseInt(mCartItems.get(i).getIntegral());
            } catch (Exception e) {
                // Returns the partial sum. Items "100", "abc", "50" give 100, and an empty list
                // gives 0, so the balance check then passes for any balance of 0 or more.
                return num;
            }
        }
        return num;
    }
}
