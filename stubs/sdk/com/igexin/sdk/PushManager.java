package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. initialize makes a fresh client id; once the
 * app's intent service is registered too, that service is started with the id in extra
 * "clientid". Nothing else is pushed.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
        }
        sendClientId(context);
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
        sendClientId(context);
    }

    private void sendClientId(Context context) {
        if (clientId != null && intentService != null) {
            context.startService(new Intent(context, intentService).putExtra("clientid", clientId));
        }
    }
}
