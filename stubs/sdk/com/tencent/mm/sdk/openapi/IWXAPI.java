package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's IWXAPI: sendReq answers at once by starting the app's own
 * .wxapi entry activity, and handleIntent turns that intent into onResp (see WXAPIFactory).
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
