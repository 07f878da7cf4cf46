/*
 * Screen that binds a phone number and password to an existing user who is passed in through the
 * intent. bindView reads that user, wires the click listeners and loads a captcha image whose URL
 * carries a random uuid. It also adds touch handlers that show or hide the two password fields.
 * onClick drives three flows: requesting an SMS code with the typed captcha and the same uuid,
 * followed by a 60-second countdown on the button; checking the form and sending the bind request;
 * and reloading the captcha under a fresh uuid. onDestroy stops the countdown through the shared
 * handler.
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
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.T;

import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：绑定手机号码
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindActivity";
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
    @Bind(R.id.btn_get_code)
    AppCompatButton btn_get_code;
    /**
     * Always this activity; bindView registers it on the back, bind and get-code buttons.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Seconds left in the resend countdown. The countdown runnable decrements it and puts it back
     * to 60 once it reaches 0.
     */
    private int timeNum = 60;
    /**
     * Goes both into the captcha image URL and into getResgisterCode, so the typed captcha is sent
     * with the id of the image being shown. It is replaced each time the image is tapped.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Created in bindView only when the intent has extras. It runs the countdown runnable on the
     * main thread.
     */
    private Handler mHandler;
    /**
     * The serializable "user" extra. Its id and name are sent along with the new phone number when
     * binding.
     */
    private User oldUser;

    /**
     * 加载xml布局
     *
     * @return xml布局文件的id
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_bind;
    }

    /**
     * view初始化和绑定
     *
     * @param savedInstanceState
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without extras this returns before any listener, the handler or the captcha image is set
        // up.
        if (getIntent().getExtras()==null) return;
        oldUser = (User) getIntent().getExtras().getSerializable("user");
        mOnClickListener = this;
        back_btn.setOnClickListener(mOnClickListener);
        btn_resgisiter.setOnClickListener(mOnClickListener);
        btn_get_code.setOnClickListener(mOnClickListener);
        mHandler = new Handler();

        // Network.mapHost is applied to the full captcha URL, including the uuid query, before it
        // is parsed into a Uri.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
        // Passing the current controller lets Fresco reuse it for the new request instead of
        // starting from scratch.
        controller.setOldController(img_code.getController());
        img_code.setController(controller.build());
        img_code.setOnClickListener(this);
        //控制密码显示和隐藏
        user_pwd_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the eye
                // icon on the right.
                final int DRAWABLE_RIGHT = 2;
                Drawable drawableRight = user_pwd_edt.getCompoundDrawables()[DRAWABLE_RIGHT];
                if (drawableRight == null)
                    return false;
                // Acting only when the finger lifts means one tap toggles visibility once, not
                // once on down and again on up.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A touch counts as hitting the icon when x is past the icon's left edge inside
                // the right padding. For example, width 600, padding 20 and icon 48 give x > 532.
                if (event.getX() > (user_pwd_edt.getWidth()
                        - user_pwd_edt.getPaddingRight()
                        - drawableRight.getIntrinsicWidth())) {
                    // The whole input type is compared with the visible-password variation alone.
                    // This matches because the else branch sets exactly that value, without
                    // TYPE_CLASS_TEXT.
                    if (user_pwd_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                        user_pwd_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        user_pwd_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                    }
                }
                // Returns false even after toggling so the EditText still gets the touch for focus
                // and cursor placement.
                return false;
            }
        });
        // Same toggle for the confirm-password field, checking its own drawable and width.
        user_pwd_again_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                Drawable drawableRight = user_pwd_again_edt.getCompoundDrawables()[DRAWABLE_RIGHT];
                if (drawableRight == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > (user_pwd_again_edt.getWidth()
                        - user_pwd_again_edt.getPaddingRight()
                        - drawableRight.getIntrinsicWidth())) {
                    if (user_pwd_again_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        user_pwd_again_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                        user_pwd_again_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        user_pwd_again_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        user_pwd_again_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The button text doubles as the state. While it shows a countdown such as "42s",
                // taps do nothing until the text returns to the prompt.
                if (TextUtils.equals("获取验证码", btn_get_code.getText().toString().trim())) {
                    //点击获取验证码
                    String phone = user_name_edt.getText().toString().trim();
                    String img_code = code_img_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        T.showShort(BindActivity.this, "手机号不能为空!");
                        return;
                    }
                    // Only the length is checked here; the stricter isMobileNO check runs when
                    // binding.
                    if (phone.length() != 11) {
                        T.showShort(BindActivity.this, "请输入正确的手机号!");
                        return;
                    }
                    // The captcha must be at least 4 characters after trimming.
                    if (TextUtils.isEmpty(img_code) || img_code.length() < 4) {
                        T.showShort(BindActivity.this, "请输入图片中的验证码!");
                        return;
                    }
                    // The request runs on the io scheduler and its result arrives on the main
                    // thread, because onNext changes the button.
                    Network.getExtraAPIService().getResgisterCode(phone, img_code, uuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResult>() {

                                @Override
                                public void onNext(CommonResult result) {
                                    super.onNext(result);
                                    T.showShort(BindActivity.this, "验证码发送成功!");
                                    btn_get_code.setClickable(false);
                                    // Shows 60s at once. The first run of the runnable then shows
                                    // timeNum, which is 60, and counts down one step per second.
                                    btn_get_code.setText(60 + "s");
                                    // Trace: the runs show 60, 59, … 1 one second apart. The run
                                    // after 1 finds timeNum 0, restores the prompt text, makes the
                                    // button clickable again and resets timeNum to 60.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (timeNum <= 0) {
                                                btn_get_code.setText("获取验证码");
                                                timeNum = 60;
                                                btn_get_code.setClickable(true);
                                            } else {
                                                btn_get_code.setText(timeNum + "s");
                                                mHandler.postDelayed(this, 1000L);
                                                // Decrementing after scheduling means the next run
                                                // displays the decremented value.
                                                timeNum--;
                                            }
                                        }
                                    });
                                }
                            });
                }
                break;
            // Checks run in order: phone present, isMobileNO, SMS code present, password present,
            // length 6–16, passwords equal. The first failure shows a toast and stops.
            case R.id.btn_resgisiter:
                //绑定注册
                String phone = user_name_edt.getText().toString().trim();
                String pwd = user_pwd_edt.getText().toString().trim();
                String pwd_again = user_pwd_again_edt.getText().toString().trim();
                String code = code_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(BindActivity.this, "手机号不能为空");
                    return;
                }
                if (!ContextUtils.isMobileNO(phone)) {
                    T.showShort(BindActivity.this, "手机号码不正确，请重新填写");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    T.showShort(BindActivity.this, "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    T.showShort(BindActivity.this, "密码不能为空");
                    return;
                }
                // The bounds are inclusive and apply to the trimmed text, so 6 and 16 characters
                // are accepted.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    T.showShort(BindActivity.this, "请输入6-16位密码");
                    return;
                }
                if (!TextUtils.equals(pwd, pwd_again)) {
                    T.showShort(BindActivity.this, "密码输入不一致");
                    return;
                }
                // Sends the old user's id and name with the new phone, password and SMS code. On
                // success it shows the re-login message and closes the screen.
                Network.getAPIService().bindPhoneNumber(oldUser.getUser_id(),oldUser.getUser_name(),phone,pwd,code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResult>() {
                            @Override
                            public void onNext(CommonResult result) {
                                T.showShort(BindActivity.this,"绑定成功,您需要重新登录");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });

                break;
            case R.id.img_code:
                // A new uuid changes the URL, so Fresco loads a new image rather than a cached
                // one. Later code requests then carry this uuid.
                uuid = UUID.randomUUID().toString();
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
                controller.setUri(Uri.parse(Network.mapHost(Constant.HOST_APP_HFDXD + "hfdps/yzm.jpg?uuid=" + uuid)));
                controller.setOldController(img_code.getController());
                img_code.setController(controller.build());
                break;
            case R.id.back_btn:
                finish();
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
