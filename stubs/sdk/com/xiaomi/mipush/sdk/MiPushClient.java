package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient. The app has no Xiaomi receiver, so registerPush
 * only makes and keeps a fresh registration id.
 */
public class MiPushClient {
    private static String sRegId;

    public static void registerPush(Context context, String appId, String appKey) {
        sRegId = UUID.randomUUID().toString();
    }
}
