/*
 * Registers a new account from a phone number, a password typed twice, an SMS code and an optional
 * referrer code, and requests that SMS code once the user types the answer to an image captcha.
 * bindView loads the captcha image for the random uuid held in a field, and the same uuid is sent
 * with the SMS-code request; tapping the image picks a new uuid and reloads it. All clicks land in
 * onClick, which switches on the view id. A successful code request starts a 60-second countdown
 * on mHandler that locks the code button, and onDestroy clears that handler.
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
import com.pridavo.hfd.App;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.T;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResgisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ResgisterActivity";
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
    @Bind(R.id.user_pwd_again_edt)
    EditText user_pwd_again_edt;
    @Bind(R.id.people_edt)
    EditText people_edt;
    @Bind(R.id.btn_get_code)
    AppCompatButton btn_get_code;
    /**
     * Points at the activity itself, so every click listener set in bindView routes into onClick.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public int getContentLayout() {
        return R.layout.activity_resgisiter;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        mOnClickListener = this;
        back_btn.setOnClickListener(mOnClickListener);
        btn_resgisiter.setOnClickListener(mOnClickListener);
        btn_get_code.setOnClickListener(mOnClickListener);
        // Created here, before any click can start the countdown that posts to it.
        mHandler = new Handler();
        // Loads the captcha image for the current uuid; setOldController lets the view reuse its
        // existing controller.
        PipelineDraweeControllerBuilder builder = Fresco
                .newDraweeControllerBuilder();
        builder.setUri(Uri
                .parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
        builder.setOldController(img_code.getController());
        img_code.setController(builder.build());
        img_code.setOnClickListener(ResgisterActivity.this);
        // 点击右侧图标切换密码是否可见
        user_pwd_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right drawable in the left, top, right, bottom array that
                // getCompoundDrawables returns.
                final int DRAWABLE_RIGHT = 2;
                Drawable drawable = user_pwd_edt.getCompoundDrawables()[DRAWABLE_RIGHT];
                // With no right icon there is nothing to toggle, so the touch is left to the
                // field.
                if (drawable == null)
                    return false;
                // Acts only on finger-up, so one tap toggles once.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // True when the tap lands within the icon's width inside the right padding; e.g.
                // width 600, padding 20 and icon 48 give a hit zone of x > 532.
                if (event.getX() > user_pwd_edt.getWidth() - user_pwd_edt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // Only the exact visible-password value set below counts as shown; any other
                    // type, including the layout's starting one, is treated as hidden, so the
                    // first tap reveals the text.
                    if (user_pwd_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                        user_pwd_edt.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        user_pwd_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                    }
                }
                // Returning false lets the edit text still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

        // Same tap-to-toggle on the right icon as the first password field, for the confirmation
        // field.
        user_pwd_again_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                Drawable drawable = user_pwd_again_edt.getCompoundDrawables()[DRAWABLE_RIGHT];
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > user_pwd_again_edt.getWidth() - user_pwd_again_edt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    if (user_pwd_again_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        user_pwd_again_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                        user_pwd_again_edt.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        user_pwd_again_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        user_pwd_again_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Seconds left in the code countdown; set back to 60 when a countdown ends.
     */
    private int timeNum = 60;
    private Handler mHandler;
    /**
     * Assigned at construction, so it exists before bindView builds the first captcha URL;
     * replaced on every captcha tap.
     */
    private String uuid = UUID.randomUUID().toString();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_resgisiter:

                // Checks run in order, and the first failure shows a toast and stops: phone empty,
                // phone format, password empty, password length, confirmation match, SMS code
                // empty. The referrer code is sent unchecked and may be empty.
                final String phone = user_name_edt.getText().toString().trim();
                String pwd = user_pwd_edt.getText().toString().trim();
                String confrim_pwd = user_pwd_again_edt.getText().toString().trim();
                String people_code = people_edt.getText().toString().trim();
                String code = code_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(this, "手机号不能为空");
                    return;
                }
                if (!ContextUtils.isMobileNO(phone)) {
                    T.showShort(this, "手机号码不正确，请重新填写");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    T.showShort(this, "密码不能为空");
                    return;
                }
                // Length is counted after trim, so surrounding spaces do not count toward the 6 to
                // 16 characters.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    T.showShort(this, "请输入6-16位密码");
                    return;
                }
                if (!TextUtils.equals(pwd, confrim_pwd)) {
                    T.showShort(this, "密码输入不一致");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    T.showShort(this, "验证码不能为空");
                    return;
                }
                // The request runs on the io scheduler and its result arrives on the main thread,
                // so the callbacks can touch views.
                Network.getAPIService().register(phone, pwd, people_code,
                                                        code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<User>() {

                            @Override
                            public void onNext(User user) {
                                // On success the returned user is stored in the App instance
                                // before the screen closes.
                                App.getInstance().saveUser(user);
                                T.showShort(ResgisterActivity.this, "注册成功");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are left to the BaseSubscriber handling.
                                super.onError(e);
                            }
                        });
                break;
            case R.id.btn_get_code:
                // The button shows the idle label only when no countdown is running, so taps while
                // it shows seconds are ignored here.
                if (TextUtils.equals("获取验证码", btn_get_code.getText().toString().trim())) {
                    String phoneNum = user_name_edt.getText().toString().trim();
                    // send code
                    String imgCode = code_img_edit.getText().toString().trim();

                    if (TextUtils.isEmpty(phoneNum)) {
                        T.showShort(this, "手机号不能为空!");
                        return;
                    }
                    // Only the length is checked here, whereas the register path also uses
                    // isMobileNO.
                    if (phoneNum.length() != 11) {
                        T.showShort(this, "请输入正确的手机号!");
                        return;
                    }
                    // The captcha answer must be at least four characters.
                    if (TextUtils.isEmpty(imgCode) || imgCode.length() < 4) {
                        T.showShort(this, "请输入图片中的验证码!");
                        return;
                    }
                    // Sends the same uuid that was used to load the captcha image, pairing the
                    // typed answer with that image.
                    Network.getExtraAPIService().getResgisterCode(phoneNum, imgCode, uuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResult>() {
                                @Override
                                public void onNext(CommonResult result) {
                                    super.onNext(result);
                                    T.showShort(ResgisterActivity.this, "验证码发送成功!");
                                    btn_get_code.setClickable(false);
                                    // Shown at once; the runnable below then rewrites it every
                                    // second.
                                    btn_get_code.setText("60s");
                                    // Trace: the first run shows 60s and lowers timeNum to 59,
                                    // then it reruns each second down to 1s; the run that finds 0
                                    // restores the label, resets timeNum to 60 and re-enables the
                                    // button, about 60 seconds after the start.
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
                                }
                            });
                }
                break;
            case R.id.img_code:
                // A fresh uuid gives a new image URL, and later code requests send this new uuid.
                uuid = UUID.randomUUID().toString();
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder();
                builder.setUri(Uri
                        .parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
                builder.setOldController(img_code.getController());
                img_code.setController(builder.build());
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
