/*
 * Keeps at most one progress dialog in a static field: each show closes the previous one first,
 * and dismiss clears the field.
 */
package com.pridavo.hfd.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载框，同一时间只显示一个
 */
public class ProgressUtils {
    private static ProgressDialog mDialog;

    public static void show(String msg, Context context, boolean cancelable) {
        // Closing the old dialog before creating the new one keeps two from stacking.
        dismiss();
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public static void show(int msgId, Context context, boolean cancelable) {
        show(context.getString(msgId), context, cancelable);
    }

    public static void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so the static no longer
            // holds the old dialog or its context.
            mDialog = null;
        }
    }
}
