/*
 * Shows a tips dialog whose OK button calls the registered listener's jumpApp. The dialog does not
 * dismiss itself on OK, so closing it is left to the listener.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.pridavo.hfd.R;

public class PermissionTipsDialog extends BaseDialog {
    @Bind(R.id.btn_ok)
    Button btn_ok;
    private OnPermissionLisenter listener;

    public void setListener(OnPermissionLisenter listener) {
        this.listener = listener;
    }

    public PermissionTipsDialog(Context context) {
        super(context);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping OK before setListener has been called does nothing.
                if (listener != null) {
                    listener.jumpApp();
                }
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.permission_tips_dialog;
    }

    public interface OnPermissionLisenter {
        void jumpApp();
    }


}
