/*
 * Lets a user reset a forgotten password through phone verification. An image code is loaded from
 * the server, keyed by a random uuid; the user types it to request an SMS code, which starts a
 * 60-second countdown on the button driven by mHandler. Submitting sends the name, new password
 * and SMS code to the reset endpoint and closes the screen on success. One onClick serves the
 * three buttons and the code image, and onDestroy clears the handler.
 */
package com.pridavo.hfd.activity.mine;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPosswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetPosswordActivity";
    @Bind(R.id.back_btn)
    View back_btn;

    @Bind(R.id.btn_resgisiter)
    View btn_resgisiter;

    @Bind(R.id.user_name_edt)
    EditText user_name_edt;

    @Bind(R.id.code_img_edit)
    EditText code_img_edit;

    @Bind(R.id.img_code)
    SimpleDraweeView img_code;

    @Bind(R.id.code_edt)
    EditText code_edt;

    @Bind(R.id.user_pwd_edt)
    EditText user_pwd_edt;

    @Bind(R.id.btn_get_code)
    AppCompatButton btn_get_code;

    /**
     * Holds this activity as the listener shared by the three buttons.
     */
    private View.OnClickListener mOnClickListener;

    private Handler mHandler;

    /**
     * Seconds left in the SMS-code countdown; it is reset to 60 when it reaches 0, so the next
     * request starts from the full count.
     */
    private int timeNum = 60;

    /**
     * Random key sent both in the image-code URL and with the SMS-code request, which ties the
     * typed image code to the image shown. It changes each time the image is tapped.
     */
    private String uuid = UUID.randomUUID().toString();

    @Override
    public int getContentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mOnClickListener = this;

        back_btn.setOnClickListener(mOnClickListener);

        btn_resgisiter.setOnClickListener(mOnClickListener);

        btn_get_code.setOnClickListener(mOnClickListener);

        // The handler is created on the main thread in bindView, so countdown steps posted to it
        // update the button on that thread.
        mHandler = new Handler();

        // 设置CodeUri
        PipelineDraweeControllerBuilder controllerBuilder = Fresco
                .newDraweeControllerBuilder();
        // The URL is built through Network.mapHost from the app host, the image path and the uuid;
        // the same construction is repeated in onClick when the image is refreshed.
        controllerBuilder
                .setUri(Uri
                        .parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
        // Passing the old controller lets Fresco reuse it rather than building a fresh one.
        controllerBuilder.setOldController(img_code.getController());
        img_code.setController(controllerBuilder.build());

        img_code.setOnClickListener(this);

        // Toggles password visibility when the right-hand compound drawable is tapped. It returns
        // false in every case, so the EditText still handles the touch for focus and cursor.
        user_pwd_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable; without one there is
                // nothing to tap, so the touch is ignored.
                Drawable drawable = user_pwd_edt.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP)  {
                    return false;
                }
                // The tap must land in the drawable's strip at the right edge. With width 600,
                // right padding 20 and a 48-wide icon, x must exceed 532.
                if (event.getX() > user_pwd_edt.getWidth()
                        - user_pwd_edt.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // This is exactly the type the else branch sets, so it tests whether the
                    // password is currently visible.
                    if (user_pwd_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        // Hiding the text pairs the masked input type with the off icon; the else
                        // branch shows the text with the on icon.
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                        user_pwd_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        user_pwd_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_resgisiter:
                // All inputs are trimmed, so surrounding spaces neither count toward the 6–16
                // password length nor reach the server.
                String userName = user_name_edt.getText().toString().trim();
                String userPwd = user_pwd_edt.getText().toString().trim();
                String codeInput = code_edt.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    T.showShort(this, "用户名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(userPwd)) {
                    T.showShort(this, "密码不能为空");
                    return;
                }
                // The length check runs after the empty check: a 5-character password stops here,
                // while 6 or 16 characters pass.
                if (userPwd.length() < 6 || userPwd.length() > 16) {
                    T.showShort(this, "请输入6-16位密码");
                    return;
                }
                if (TextUtils.isEmpty(codeInput)) {
                    T.showShort(this, "验证码不能为空");
                    return;
                }
                // Only the user name, new password and SMS code are sent; the image code and uuid
                // are used only when requesting the SMS code. Success shows a toast and finishes
                // the screen, and errors go to BaseSubscriber's handling.
                Network.getAPIService().forgetPwd(userName , userPwd, codeInput).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResult>() {
                            @Override
                            public void onNext(CommonResult commonResult) {
                                T.showShort(ForgetPosswordActivity.this, "重置密码成功");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                break;
            case R.id.btn_get_code:
                // 获取验证码
                if (TextUtils.equals("获取验证码", btn_get_code.getText().toString().trim())) {
                    String tel = user_name_edt.getText().toString().trim();
                    String imgCode = code_img_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(tel)) {
                        T.showShort(this, "手机号不能为空!");
                        return;
                    }
                    // The phone number must be exactly 11 characters, and the image code below
                    // needs at least 4.
                    if (tel.length() != 11) {
                        T.showShort(this, "请输入正确的手机号!");
                        return;
                    }
                    if (TextUtils.isEmpty(imgCode) || imgCode.length() < 4) {
                        T.showShort(this, "请输入图片中的验证码!");
                        return;
                    }

                    // This uuid must be the one used for the image currently shown; a refresh tap
                    // before sending changes it along with the image.
                    Network.getExtraAPIService().getPassCode(tel, imgCode, uuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResult>() {
                                @Override
                                public void onNext(CommonResult commonResult) {
                                    super.onNext(commonResult);
                                    // The countdown starts only after the server accepts the
                                    // request, so a failed request leaves the button ready to
                                    // retry.
                                    btn_get_code.setClickable(false);
                                    btn_get_code.setText("60s");
                                    // Self-reposting runnable. The first run shows 60s and sets
                                    // timeNum to 59, and each later run, one second apart, shows
                                    // the next value down to 1s. The run that sees 0, about 60
                                    // seconds in, restores the idle label, resets timeNum and
                                    // re-enables the button.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (timeNum <= 0) {
                                                btn_get_code.setText("获取验证码");
                                                timeNum = 60;
                                                btn_get_code.setClickable(true);
                                            } else {
                                                btn_get_code.setText(timeNum + "s");
                                                mHandler.postDelayed(this, 1000);
                                                timeNum--;
                                            }
                                        }
                                    });
                                    T.showShort(ForgetPosswordActivity.this, "验证码发送成功!");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });
                }

                break;
            case R.id.img_code:
                // A new uuid changes the image URL, so a new image is fetched and later SMS-code
                // requests send this uuid.
                uuid = UUID.randomUUID().toString();
                // 设置CodeUri
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder();
                builder.setUri(Uri
                        .parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
                builder.setOldController(img_code.getController());
                img_code.setController(builder.build());

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown, which would otherwise keep posting to this screen's views.
        mHandler.removeCallbacksAndMessages(null);
    }
}
