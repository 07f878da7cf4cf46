/*
 * Shows a full-width dialog with the dialog_to_share layout, anchored to the bottom of the screen.
 * The only control wired here is the cancel button, which dismisses the dialog, and since the
 * dialog is cancelable, back also closes it.
 */
package com.pridavo.hfd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.pridavo.hfd.R;

public class SharedDialog extends Dialog {
    private Context context;

    public SharedDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_to_share);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        getWindow().setGravity(Gravity.BOTTOM);
    }
}
