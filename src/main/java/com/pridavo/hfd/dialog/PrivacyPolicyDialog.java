/*
 * Shows a privacy-policy dialog whose two buttons pass the user's choice to an optional listener,
 * and whose text has a tappable, coloured range that opens YszcActivity. The constructor wires up
 * the buttons and builds that text through getClickableSpan. getContentLayout supplies the layout
 * the bound fields come from. Until setListener is called, button taps are ignored.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.YszcActivity;

public class PrivacyPolicyDialog extends BaseDialog {
    @Bind(R.id.btn_cancel)
    Button btn_cancel;
    @Bind(R.id.btn_ok)
    Button btn_ok;
    @Bind(R.id.tv_yszc)
    TextView tv_yszc;

    private OnPrivacyPolicyLisenter listener;

    public void setListener(OnPrivacyPolicyLisenter listener) {
        this.listener = listener;
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
         btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.tipsPermission();
            }
        });
         btn_cancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (listener != null)
                    listener.leaveApp();
             }
         });
        tv_yszc.setText(getClickableSpan());
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
        // range would be coloured but not tappable.
        tv_yszc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        String tips = ctx.getString(R.string.privacy_policy_tips2);
        // These are character offsets into the string resource. The end is exclusive, so the range
        // covers indices 14 to 19, six characters. The text must be at least 20 characters long,
        // or setSpan throws.
        int middleStart=14;
        int middleEnd=20;
        SpannableString span = new SpannableString(tips);
        //设置可点击文字（无下划线），打开隐私政策页面
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ctx.startActivity(new Intent(ctx, YszcActivity.class));
            }
            // Overriding updateDrawState without calling super keeps the range from taking the
            // link colour and underline from the ClickableSpan; the colour comes only from the
            // ForegroundColorSpan below.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, middleStart, middleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx,R.color.color_primary)), middleStart, middleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public int getContentLayout() {
        return R.layout.privacy_policy_dialog;
    }


    public interface OnPrivacyPolicyLisenter {
        void tipsPermission();
        void leaveApp();
    }
}
