package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseResp: the answer IWXAPI.handleIntent passes to
 * IWXAPIEventHandler.onResp. A pay answer is a plain BaseResp (the app reads only errCode).
 */
public class BaseResp {
    public int errCode;

    /**
     * 结果码：0 成功，-1 失败，-2 用户取消，-4 拒绝授权
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
