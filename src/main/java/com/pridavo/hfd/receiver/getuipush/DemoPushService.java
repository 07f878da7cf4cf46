/*
 * Empty Service declared only so the push SDK can be given it; binding is refused by returning
 * null.
 */
package com.pridavo.hfd.receiver.getuipush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，交给 PushManager.initialize；本身不做任何事
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
