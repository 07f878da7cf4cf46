/*
 * Runs an Alipay payment for an order string and handles the result on the thread that created the
 * helper. payV2 calls PayTask on a new background thread and hands the result map to mHandler as
 * an SDK_PAY_FLAG message. handleMessage turns the result status into a toast, and on success it
 * also posts an OrderEvent, opens ZFBPayResultActivity and finishes the calling activity. The
 * context passed to the constructor must be an Activity, because both PayTask and the success path
 * cast it.
 */
package com.pridavo.hfd.zfbapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.util.T;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPayUtils {

    private Context mContext;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The context is kept for the whole life of this helper and is used from both the background
     * thread and the handler.
     */
    public ZFBPayUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object. The
     * helper must therefore be built on a looper thread such as the main thread for results to be
     * handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only 9000 counts as success and only 6001 as cancel; every other status,
                    // including null, falls through to the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showShort("支付成功");
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setAction("appraise_success");
                        EventBus.getDefault().post(orderEvent);
                        // The result screen is started before the paying activity is finished, so
                        // the result screen takes its place.
                        mContext.startActivity(new Intent(mContext, ZFBPayResultActivity.class));
                        ((Activity) mContext).finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showShort("支付取消");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                // payV2 blocks until the payment flow returns, which is why it runs here and not
                // on the handler's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as msg.obj and is cast back to a Map in handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
