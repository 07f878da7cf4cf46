/*
 * Lets the user pick how to pay an order and then starts that payment. bindView reads the Order
 * from the intent, fills the header and draws the default choice. Each row tap sets two parallel
 * fields: PAY_TYPE for the highlight drawn by refreshPayType, and mPayType for the code sent to
 * the server. A tap on state_btn runs setPaymentList, which saves the code with setPayMethod, then
 * fetches pay data with getGoodsPayAgain and hands it to the matching flow, or to
 * payWithPocketMoney for code "1". The screen is registered on EventBus from bindView to onDestroy
 * and closes on a matching ActivityEvent.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.ccbapi.CCBPayResultActivity;
import com.pridavo.hfd.ccbapi.CCBWvActivity;
import com.pridavo.hfd.event.ActivityEvent;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Order;
import com.pridavo.hfd.model.Payment;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.wxapi.WXPayEntryActivity;
import com.pridavo.hfd.wxapi.WXPayUtils;
import com.pridavo.hfd.zfbapi.ZFBPayResultActivity;
import com.pridavo.hfd.zfbapi.ZFBPayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PayMethodActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayMethodActivity";
    /**
     * PAY_ZFB, PAY_WX and PAY_JH are the highlight states refreshPayType knows, and onClick pairs
     * each with an mPayType code: zfb with "4", wx with "5", jh with "7".
     */
    public static final String PAY_ZFB = "zfb";
    public static final String PAY_WX = "wx";
    public static final String PAY_JH = "jh";
    @Bind(R.id.order_id_txt)
    TextView order_id_txt;
    @Bind(R.id.order_price_txt)
    TextView order_price_txt;
    @Bind(R.id.state_btn)
    TextView state_btn;
    @Bind(R.id.ll_pay_container)
    LinearLayout ll_pay_container;
    @Bind(R.id.v_pay)
    View v_pay;
    @Bind(R.id.v_pay2)
    View v_pay2;
    @Bind(R.id.v_pay3)
    View v_pay3;
    /**
     * Starts as PAY_ZFB to match mPayType's starting "4", so the highlighted row and the code sent
     * agree before any tap.
     */
    private String PAY_TYPE = PAY_ZFB;
    @Bind(R.id.ll_long)
    LinearLayout ll_long;
    @Bind(R.id.img_long)
    ImageView img_long;
    @Bind(R.id.ll_zfb)
    LinearLayout ll_zfb;
    @Bind(R.id.img_zfb)
    ImageView img_zfb;
    @Bind(R.id.ll_wx)
    LinearLayout ll_wx;
    @Bind(R.id.img_wx)
    ImageView img_wx;
    /**
     * Set once in bindView from the intent; later calls read its order id and type.
     */
    private Order order;
    private List<Payment> mPaymentList = new ArrayList<>();
    /**
     * 4（支付宝）
     * 5（微信）
     */
    private String mPayType = "4";

    @Override
    public int getContentLayout() {
        return R.layout.activity_pay_method;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitlebarTitle("虎凤蝶收银台");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMethodActivity.this.finish();
            }
        });
        // The launching intent must carry a serializable Order under "order"; the next lines use
        // it without a null check.
        order = (Order) getIntent().getSerializableExtra("order");
        order_id_txt.setText(order.getOrder_sn());
        order_price_txt.setText(order.getTotal_fee());
        state_btn.setOnClickListener(this);
        refreshPayType();

        ll_long.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        getPaymentList();
        // An order of type "7" hides the whole row container, so no row can be tapped and onClick
        // sends code "1" instead. TextUtils.equals gives false for a null type, so the rows stay
        // shown in that case.
        if (TextUtils.equals(order.getType(), "7")) {
            ll_pay_container.setVisibility(View.GONE);
        } else {
            ll_pay_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one selected row and one visible check image for each state. The v_pay markers differ:
     * zfb shows v_pay only, wx shows v_pay and v_pay2, and jh shows v_pay3 only. A PAY_TYPE
     * matching none of the three leaves the views unchanged.
     */
    private void refreshPayType() {
        if (TextUtils.equals(PAY_TYPE, PAY_ZFB)) {
            ll_long.setSelected(false);
            ll_zfb.setSelected(true);
            ll_wx.setSelected(false);

            img_long.setVisibility(View.INVISIBLE);
            img_zfb.setVisibility(View.VISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            v_pay.setVisibility(View.VISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, PAY_WX)) {
            ll_long.setSelected(false);
            ll_zfb.setSelected(false);
            ll_wx.setSelected(true);

            img_long.setVisibility(View.INVISIBLE);
            img_zfb.setVisibility(View.INVISIBLE);
            img_wx.setVisibility(View.VISIBLE);

            v_pay.setVisibility(View.VISIBLE);
            v_pay2.setVisibility(View.VISIBLE);
            v_pay3.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, PAY_JH)) {
            ll_long.setSelected(true);
            ll_zfb.setSelected(false);
            ll_wx.setSelected(false);

            img_long.setVisibility(View.VISIBLE);
            img_zfb.setVisibility(View.INVISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            v_pay.setVisibility(View.INVISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the payment list into mPaymentList. The first subscribeOn puts the request on the io
     * scheduler. The later subscribeOn(mainThread) only moves the subscription step below it, the
     * empty doOnSubscribe, to the main thread. Results are observed on the main thread.
     */
    private void getPaymentList() {
        Network.getAPIService()
                .getPaymentList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Payment>>() {
                    @Override
                    public void onNext(List<Payment> model) {
                        // Clearing first means a repeated load replaces the list instead of
                        // appending duplicates.
                        mPaymentList.clear();
                        mPaymentList.addAll(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Saves mPayType, as it stands at the tap, for the order first. getGoodsPayAgain is requested
     * only after that call succeeds, so the saved method always comes before fetching pay data.
     */
    private void setPaymentList() {
        // A final local is needed so the anonymous subscribers can read the code.
        final String payType = mPayType;
        Network.getAPIService()
                .setPayMethod(order.getOrder_id(), payType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult model) {
                        // The second request runs from the first onNext whatever the CommonResult
                        // holds. An error from setPayMethod ends in onError instead, so no pay
                        // data is fetched.
                        Network.getAPIService()
                                .getGoodsPayAgain(order.getOrder_id())
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<TemporaryOrder>() {
                                    @Override
                                    public void onNext(TemporaryOrder mOrder) {
                                        // The method saved when state_btn was tapped picks the
                                        // flow, whatever row was tapped since.
                                        if (TextUtils.equals(payType, "4")) {
                                            // Code "4" passes the App_pay_online string to
                                            // ZFBPayUtils.payV2, then stores the TemporaryOrder on
                                            // ZFBPayResultActivity's static field with
                                            // isFightGroup false.
                                            new ZFBPayUtils(PayMethodActivity.this).payV2(mOrder.getApp_pay_online());
                                            ZFBPayResultActivity.mOrder = mOrder;
                                            ZFBPayResultActivity.isFightGroup = false;
                                        } else if (TextUtils.equals(payType, "5")) {
                                            // Code "5" builds WXPayUtils from the App_pay_weixin
                                            // data and sets the static order and flag on
                                            // WXPayEntryActivity before calling pay.
                                            WXPayUtils wxPayUtils = new WXPayUtils(PayMethodActivity.this, mOrder.getApp_pay_weixin());
                                            WXPayEntryActivity.mOrder = mOrder;
                                            WXPayEntryActivity.isFightGroup = false;
                                            wxPayUtils.pay();
                                        } else if (TextUtils.equals(payType, "7")) {
                                            // Code "7" stores the order on CCBPayResultActivity,
                                            // then opens CCBWvActivity with the App_pay_long value
                                            // as the "CcbPayUrl" extra.
                                            CCBPayResultActivity.mOrder = mOrder;
                                            CCBPayResultActivity.isFightGroup = false;
                                            Intent mIntent = new Intent();
                                            mIntent.setClass(PayMethodActivity.this, CCBWvActivity.class);
                                            mIntent.putExtra("CcbPayUrl", mOrder.getApp_pay_long());
                                            startActivity(mIntent);
                                        } else if (TextUtils.equals(payType, "1")) {
                                            // Code "1" comes only from type-"7" orders and starts
                                            // no outside flow. It pays from pocket money using the
                                            // screen's order id, not the TemporaryOrder.
                                            payWithPocketMoney(order.getOrder_id());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state_btn:
                if (TextUtils.equals(order.getType(), "7")) {
                    // This is the only place mPayType becomes "1", and the value stays for later
                    // taps.
                    mPayType = "1";
                }
                setPaymentList();
                break;
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.ll_long:
                // Each row tap sets both fields together: PAY_TYPE drives refreshPayType, and
                // mPayType is the code setPaymentList sends. Example: tapping ll_wx gives PAY_TYPE
                // "wx", shows markers v_pay and v_pay2, and sets code "5".
                PAY_TYPE = PAY_JH;
                refreshPayType();
                mPayType = "7";
                break;
            case R.id.ll_zfb:
                PAY_TYPE = PAY_ZFB;
                refreshPayType();
                mPayType = "4";
                break;
            case R.id.ll_wx:
                PAY_TYPE = PAY_WX;
                refreshPayType();
                mPayType = "5";
                break;
        }
    }

    /**
     * 订单确认
     */
    private void payWithPocketMoney(String order_id) {
        // Pays the order from the pocket money (change_pay). On success it posts an OrderEvent
        // with action "appraise_success", shows a toast and closes this screen.
        Network.getAPIService()
                .getChangePay(order_id, getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // No later subscribeOn moves this action, so it runs on the subscribing
                        // thread, which is the main thread here. The dialog is dismissed in both
                        // onNext and onError.
                        ProgressUtils.show("请稍等...", PayMethodActivity.this, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult model) {
                        super.onNext(model);
                        ProgressUtils.dismiss();
                        OrderEvent event = new OrderEvent();
                        event.setAction("appraise_success");
                        EventBus.getDefault().post(event);
                        T.showShort("订单确认成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindView, so the destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        BuglyLog.i(TAG, "ActivityEvent");
        // Both the action and the class name must match. An event with action "action_finish" and
        // className "PayMethodActivity" closes this screen, while the same action naming another
        // class is ignored. TextUtils.equals treats two nulls as equal and a single null as
        // unequal.
        if (TextUtils.equals(event.getAction(), "action_finish") && TextUtils.equals(event.getClassName(), this.getClass().getSimpleName())) {
            BuglyLog.i("PayOrderActivity", "关闭页面");
            finish();
        }
    }
}
