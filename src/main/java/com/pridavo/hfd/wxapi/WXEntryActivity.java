/*
 * Receives WeChat callback intents: onCreate and onNewIntent hand each intent to the WeChat API,
 * which calls back onReq or onResp on this activity. A login authorisation response is forwarded
 * over EventBus as a WxEvent with action "action_auth". Any other response is treated as a share
 * result and reported as a short toast. The activity finishes itself after every response.
 */
package com.pridavo.hfd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridavo.hfd.R;
import com.pridavo.hfd.event.WxEvent;
import com.pridavo.hfd.util.T;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private Button gotoBtn, regBtn, launchBtn, checkBtn;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);

        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest callback intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WxEvent event = new WxEvent();
            event.setAction("action_auth");
            event.setResp((SendAuth.Resp) resp);
            EventBus.getDefault().post(event);
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    T.showShort("分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    T.showShort("分享取消");
                    break;
                // A denied authorisation closes the activity without showing any message.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    break;
                // Any other error code is reported the same way as a user cancel.
                default:
                    T.showShort("分享取消");
                    break;
            }
        }
        // Both branches reach this call, so the activity never stays on screen after WeChat
        // returns.
        finish();
    }
}
