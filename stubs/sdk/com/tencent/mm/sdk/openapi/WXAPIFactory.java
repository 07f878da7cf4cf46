package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory. No WeChat app is involved: sendReq starts the
 * app's own .wxapi.WXEntryActivity (sign-in, share) or .wxapi.WXPayEntryActivity (pay) with extras
 * that describe the answer. Sign-in answers OK with a fresh code and the request's state, share
 * answers OK, pay answers user-cancelled (unpaid).
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_type";
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_CODE = "wx_code";
    private static final String EXTRA_STATE = "wx_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /**
     * appId and checkSignature are ignored in this stub, unlike the WeChat SDK, which uses the app
     * id to talk to the WeChat client.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context mContext;

        Api(Context context) {
            this.mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean pay = req.getType() == PayReq.TYPE;
            String pkg = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, req.getType());
            // The answer is made up here instead of coming from WeChat: pay always ends
            // user-cancelled and every other request ends OK.
            intent.putExtra(EXTRA_ERR_CODE, pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_CODE, "wx" + UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            }
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // 不是本类发出的回调则忽略
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return;
            }
            BaseResp resp;
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                resp = new BaseResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
        }
    }
}
