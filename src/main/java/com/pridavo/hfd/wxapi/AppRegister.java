/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API handle without an
 * app ID and then registers the app ID from WXConstants with it.
 */
package com.pridavo.hfd.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信注册类
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        msgApi.registerApp(WXConstants.APP_ID);
    }
}
