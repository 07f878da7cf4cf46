/*
 * Launches WeChat Pay for an order. The constructor copies the prepay ID, signature, nonce and
 * timestamp from the order's AppPayWeixin data and creates the API handle. pay registers the app
 * ID, fills a PayReq with those values plus the app and merchant IDs, and sends it to WeChat.
 * WeChat reports the result back through WXPayEntryActivity.
 */
package com.pridavo.hfd.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridavo.hfd.model.TemporaryOrder;

/**
 * 类描述：微信支付
 */
public class WXPayUtils {
    private Context mContext;
    private String mOrderCode;//预支付交易会话ID
    private String mOrderAppSign;//订单App支付签名
    private String mNonceStr;
    private String mTimestamp;

    private IWXAPI msgApi;
    private PayReq req;

    public WXPayUtils(Context context, TemporaryOrder.AppPayWeixin appPayWeixin) {
        this.mContext = context;
        this.mOrderCode = appPayWeixin.getPrepayid();
        this.mOrderAppSign = appPayWeixin.getSign();
        this.mNonceStr = appPayWeixin.getNoncestr();
        // The timestamp is turned into a string by concatenation because PayReq.timeStamp is a
        // String.
        this.mTimestamp = appPayWeixin.getTimestamp() + "";

        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(mContext, WXConstants.APP_ID);
    }

    public void pay() {
        //将该appId注册到微信
        msgApi.registerApp(WXConstants.APP_ID);
        genPayReq();
        msgApi.sendReq(req);//发送调用微信
    }

    private void genPayReq() {
        req.appId = WXConstants.APP_ID;
        req.partnerId = WXConstants.MCH_ID;
        req.prepayId = mOrderCode;
        Log.e("WXPay","&&&&&&&&&&&prepayId="+req.prepayId);
        Log.e("WXPay","&&&&&&&&&&&mOrderAppSign="+mOrderAppSign);
        req.packageValue = "Sign=WXPay";//不用修改
        req.nonceStr = mNonceStr;
        req.timeStamp = mTimestamp;
        // The signature must have been computed over these same field values, so changing any of
        // them without a new signature makes WeChat reject the request.
        req.sign = mOrderAppSign;
    }
}
