package com.huawei.android.pushagent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Huawei push SDK's PushManager: requestToken sends a fresh token (extra "token")
 * to the app's own HuaWeiPushMessageReceiver by an explicit broadcast. Nothing else is pushed.
 */
public class PushManager {
    private static final String RECEIVER = "com.pridavo.hfd.receiver.huaweipush.HuaWeiPushMessageReceiver";

    public static void requestToken(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, RECEIVER));
        intent.putExtra("token", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
