/*
 * Shows the cashier screen for an existing order and sends the user to the chosen payment channel.
 * bindView reads the order, pay type and discount figures from the launch extras and fills the
 * labels; tapping pay then branches on the pay-type code. Alipay, WeChat and the bank channel
 * store the order in static fields of the matching result activity and hand off to their own flow.
 * The balance channel calls the server directly and opens the result screen itself. The activity
 * stays registered on the event bus from bindView to onDestroy, so another screen can close it
 * with an ActivityEvent.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.pridavo.hfd.hfdpayapi.HFDPayResultActivity;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.wxapi.WXPayEntryActivity;
import com.pridavo.hfd.wxapi.WXPayUtils;
import com.pridavo.hfd.zfbapi.ZFBPayResultActivity;
import com.pridavo.hfd.zfbapi.ZFBPayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 *         支付订单
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PayOrderActivity$$ViewBinder assigns these fields directly, so they must stay non-private
     * and match the layout ids.
     */
    @Bind(R.id.img_pay_result)
    ImageView     img_pay_result;
    @Bind(R.id.btn_pay)
    AppCompatButton btn_pay;
    @Bind(R.id.tv_order_price)
    TextView        tv_order_price;
    @Bind(R.id.tv_order_id)
    TextView        tv_order_id;
    @Bind(R.id.ll_red_package)
    LinearLayout    ll_red_package;
    @Bind(R.id.tv_red_package)
    TextView        tv_red_package;
    @Bind(R.id.ll_pocket_money)
    LinearLayout    ll_pocket_money;
    @Bind(R.id.tv_pocket_money)
    TextView        tv_pocket_money;

    @Bind(R.id.ll_cut_price)
    LinearLayout    ll_cut_price;
    @Bind(R.id.tv_cut_price)
    TextView        tv_cut_price;

    /**
     * Comes from the TemporaryOrder extra; while it is null, the pay button returns without doing
     * anything.
     */
    private TemporaryOrder mTemporaryOrder;
    /**
     * A pay-type code compared as a string in onClick: "4" is Alipay, "5" WeChat, "7" the bank
     * page and "1" account balance. Any other value makes the pay button do nothing.
     */
    private String         PayType;

    /**
     * Copied unchanged into the chosen result activity's static isFightGroup field.
     */
    private boolean isFightGroup = false;
    private RedPackage mRedPackage;
    /**
     * Formatted text of the HasUsedPockeyMoney extra; a missing extra reads as 0.0, so the balance
     * row is not revealed.
     */
    private String     hasUsedPockeyMoney;
    private double     cutPrice  = 0.0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without this, onEventMainThread would never
        // receive the close request.
        EventBus.getDefault().register(this);
        setTitlebarTitle("虎凤蝶收银台");
        // Passing this makes onClick handle the title bar's left icon as well as the pay button.
        setTitlebarLeftIcon(this);
        btn_pay.setOnClickListener(this);
        img_pay_result.setBackgroundResource(R.drawable.ic_to_pay);

        // Without extras the optional rows are left as the layout defines them and mTemporaryOrder
        // stays null, so paying is skipped.
        if (null != getIntent().getExtras()) {
            mTemporaryOrder = (TemporaryOrder) getIntent().getExtras().getSerializable("TemporaryOrder");
            if (null != mTemporaryOrder) {
                tv_order_id.setText(mTemporaryOrder.getOrder_sn());
                tv_order_price.setText("￥" + mTemporaryOrder.getNew_order_amount());
            }
            PayType = getIntent().getExtras().getString("PayType");
            isFightGroup = getIntent().getExtras().getBoolean("IsFightGroup");
            mRedPackage = (RedPackage) getIntent().getExtras().getSerializable("RedPackage");
            hasUsedPockeyMoney = NumberUtil.formatDouble(getIntent().getExtras().getDouble("HasUsedPockeyMoney"));
            cutPrice = getIntent().getExtras().getDouble("CutPrice");

            if (null != mRedPackage) {
                ll_red_package.setVisibility(View.VISIBLE);
                tv_red_package.setText("￥" + mRedPackage.getType_money());
            }
            // The formatted string is parsed back to a number so that only an amount above zero
            // reveals the balance row; an extra of 0 leaves the row as it is.
            if(!TextUtils.isEmpty(hasUsedPockeyMoney)&&Double.valueOf(hasUsedPockeyMoney)>0){
                ll_pocket_money.setVisibility(View.VISIBLE);
                tv_pocket_money.setText("￥" + hasUsedPockeyMoney);
            }
            if(cutPrice > 0){
                ll_cut_price.setVisibility(View.VISIBLE);
                // This uses String.valueOf rather than NumberUtil.formatDouble, so a cut of 5
                // appears as ￥5.0.
                tv_cut_price.setText("￥" +String.valueOf(cutPrice));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                if (null == mTemporaryOrder) return;
                if (TextUtils.equals(PayType, "4")) { //支付宝支付
                    ZFBPayUtils payUtils = new ZFBPayUtils(PayOrderActivity.this);
                    // payV2 receives the order's app_pay_online value, and the order and flag are
                    // then stored on ZFBPayResultActivity for the result screen.
                    payUtils.payV2(mTemporaryOrder.getApp_pay_online());
                    ZFBPayResultActivity.mOrder = mTemporaryOrder;
                    ZFBPayResultActivity.isFightGroup = this.isFightGroup;
                } else if (TextUtils.equals(PayType, "5")) { //微信支付
                    WXPayUtils payUtils = new WXPayUtils(PayOrderActivity.this, mTemporaryOrder.getApp_pay_weixin());
                    // The static fields are set before pay() is called, so they already hold this
                    // order when the WeChat flow starts.
                    WXPayEntryActivity.mOrder = mTemporaryOrder;
                    WXPayEntryActivity.isFightGroup = this.isFightGroup;
                    payUtils.pay();
                } else if (TextUtils.equals(PayType, "7")) { //建行支付
                    CCBPayResultActivity.mOrder = mTemporaryOrder;
                    CCBPayResultActivity.isFightGroup = this.isFightGroup;
                    // The bank channel opens CCBWvActivity with the order's app_pay_long value as
                    // the CcbPayUrl extra, while this cashier stays underneath.
                    Intent intent = new Intent();
                    intent.setClass(PayOrderActivity.this, CCBWvActivity.class);
                    intent.putExtra("CcbPayUrl", mTemporaryOrder.getApp_pay_long());
                    startActivity(intent);

                } else if (TextUtils.equals(PayType, "1")) {
                    HFDPayResultActivity.mOrder = mTemporaryOrder;
                    HFDPayResultActivity.isFightGroup = this.isFightGroup;
                    // Balance payment goes through the server call in payWithPocketMoney instead
                    // of an external app.
                    payWithPocketMoney(mTemporaryOrder.getOrder_id());
                }
                break;
            case R.id.iv_left_icon:
                // Leaving through the title bar asks for confirmation instead of closing right
                // away.
                showSnackbar();
                break;
        }
    }

    private void payWithPocketMoney(String order_id){
        // Requests payment from balance for this order using the saved user's id. Because
        // doOnSubscribe sits below subscribeOn, the progress dialog is shown on the thread that
        // subscribes, here the UI thread, while the request itself runs on the io scheduler.
        Network.getAPIService().getChangePay(order_id, getSavedUser().getUser_id()).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ProgressUtils.show("支付中...",PayOrderActivity.this,true);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult result) {
                        // observeOn delivers results on the main thread, so this callback can
                        // dismiss the dialog, toast and start activities.
                        super.onNext(result);
                        ProgressUtils.dismiss();
                        T.showShort("支付成功");
                        // Posts an OrderEvent with action appraise_success for other subscribers,
                        // then opens the result screen with PAY_SUCCESS and finishes the cashier.
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setAction("appraise_success");
                        EventBus.getDefault().post(orderEvent);
                        Intent intent = new Intent();
                        intent.setClass(PayOrderActivity.this,HFDPayResultActivity.class);
                        intent.putExtra("HFD_PAY","PAY_SUCCESS");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the result screen opens with PAY_FAILED, but this activity is
                        // not finished, so going back returns to the cashier.
                        ProgressUtils.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(PayOrderActivity.this,HFDPayResultActivity.class);
                        intent.putExtra("HFD_PAY","PAY_FAILED");
                        startActivity(intent);
                    }
                });
    }


    private void showSnackbar() {
        // Warns that the order is cancelled once the payment time limit passes. Only the 确认离开
        // action closes the screen; letting the bar time out keeps the user here.
        Snackbar.make(mRootView, "超过支付时效后订单将被取消", Snackbar.LENGTH_LONG).setAction("确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showSnackbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key shows the leave prompt and returns false instead of passing the
        // event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSnackbar();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * create the order info. 创建订单信息
     */
    private String buildOrderParam(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = params.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * build key value pair. 拼接键值对
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ActivityEvent event) {
        BuglyLog.i("PayOrderActivity", "ActivityEvent");
        // Both checks must match. Another screen closes this one by posting action_finish with
        // this class's simple name, and events naming other classes are ignored.
        if (TextUtils.equals(event.getAction(), "action_finish") && TextUtils.equals(event.getClassName(), getClass().getSimpleName())) {
            BuglyLog.i("PayOrderActivity", "关闭页面");
            finish();
        }
    }

}
