/*
 * Full-screen dialog that shows the tips_dialog layout and closes when its iv_tips_ok image is
 * tapped. The constructor uses iv_tips_ok right after super returns, so that field has to be bound
 * by then.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import butterknife.Bind;

import com.pridavo.hfd.R;

public class TipsDialog extends BaseDialog {

    @Bind(R.id.iv_tips_ok)
    ImageView iv_tips_ok;

    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        iv_tips_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getContentLayout() {
        // Supplies the layout resource for this dialog's content.
        return R.layout.tips_dialog;
    }
}
