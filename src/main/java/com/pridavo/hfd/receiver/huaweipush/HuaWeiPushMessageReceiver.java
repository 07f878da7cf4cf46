/*
 * Forwards a token broadcast to the shared push registration. The upload runs on the io scheduler,
 * and its result goes to a BaseSubscriber on the main thread.
 */
package com.pridavo.hfd.receiver.huaweipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.receiver.getuipush.DemoIntentService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接收华为推送的 token（extra "token"），上传到服务器
 */
public class HuaWeiPushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = "HuaWeiPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the request is moved to io; onReceive returns
        // before the upload finishes.
        DemoIntentService.registe(intent.getStringExtra("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JsonObject>());
    }
}
