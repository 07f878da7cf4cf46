package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseReq: the request the app hands to IWXAPI.sendReq.
 * getType() tells the kinds apart; the stand-in IWXAPI uses it to pick the answer.
 */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
