/*
 * Reports a push client id to the extra API. The service handles an id delivered by intent, and
 * the static registe builds the request that the broadcast receiver reuses too. The request
 * carries the package name, the saved user's id or an empty string, and the phone system code.
 */
package com.pridavo.hfd.receiver.getuipush;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pridavo.hfd.App;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;

import rx.Observable;

/**
 * 接收个推的 clientid（extra "clientid"），上传到服务器
 */
public class DemoIntentService extends IntentService {

    public DemoIntentService() {
        super("DemoIntentService");
    }

    /**
     * Each intent is handled on the IntentService worker thread, and the result goes to a
     * BaseSubscriber.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // 已在工作线程，同步请求即可
        registe(intent.getStringExtra("clientid")).subscribe(new BaseSubscriber<JsonObject>());
    }

    /**
     * 注册推送 id（个推 clientid / 华为 token）：未登录时 userId 为空串
     */
    public static Observable<JsonObject> registe(String clientId) {
        App app = App.getInstance();
        User user = app.getSavedUser();
        String userId = user != null ? user.getUser_id() : "";
        // The client id is passed twice and the phone system value twice, each filling a separate
        // parameter of pushRegiste.
        return Network.getExtraAPIService().pushRegiste(clientId, app.getPackageName(), userId, clientId,
                app.getPhoneSystem(), app.getPhoneSystem());
    }
}
