/*
 * Requests runtime permissions and interprets the result. checkPermission asks only for
 * permissions not yet granted, under a fixed request code. The activity passes its
 * onRequestPermissionsResult arguments to the matching method here. That method ignores other
 * codes and reports the denied permissions to a listener.
 */
package com.pridavo.hfd.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 6.0 运行时权限
 */
public class PermissionUtil {
    /* 不能用 0：MainActivity 自己处理 0（个推） */
    private static final int REQUEST_CODE = 100;

    /**
     * Receives denied permissions keyed by name, with their grant result as the value; this class
     * passes false for the flag.
     */
    public interface OnPermissionHandleOverListener {
        void onHandleOver(boolean isDestroyClosePermissionDialog, Map<String, Integer> deniedPermissionMap);
    }

    /**
     * 申请尚未授予的权限
     */
    public static void checkPermission(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Granted permissions are dropped, so the system dialog lists only the missing ones.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, no request is made and no result callback follows.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 把被拒绝的权限交给 listener
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnPermissionHandleOverListener listener) {
        // Results under any other request code are left for their own handlers.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Map<String, Integer> deniedPermissionMap = new HashMap<>();
        // Walks permissions and grantResults in step by index. An empty result array, as delivered
        // for an interrupted request, yields an empty map.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionMap.put(permissions[i], grantResults[i]);
            }
        }
        // The listener is called even when nothing was denied, then with an empty map.
        listener.onHandleOver(false, deniedPermissionMap);
    }
}
