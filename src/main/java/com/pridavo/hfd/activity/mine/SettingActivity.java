/*
 * Settings screen that sends row taps to the profile and password screens, shows the app version
 * and logs the user out. Logout clears local state with one sequence: delete user.txt in the app
 * files directory, post a logout AuthEvent and a CartEvent, log, and finish. That sequence runs in
 * onClick right after the server logout request starts, and again in that request's success and
 * error callbacks. Each run only proceeds while user.txt exists, so the first run does the work
 * and later runs find the file gone and do nothing.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.event.AuthEvent;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    @Bind(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @Bind(R.id.modify_pwd_layout)
    LinearLayout modify_pwd_layout;//修改密码
    @Bind(R.id.boundphone_layout)
    LinearLayout boundphone_layout;//手机绑定
    @Bind(R.id.btn_login_out)
    View btn_login_out;
    @Bind(R.id.version_name)
    TextView version_name;

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The back icon in the title bar just closes the screen.
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle(R.string.settings);
        // initView uses the bound fields, so it depends on them being set before bindView runs.
        initView();
    }

    private void initView() {
        ll_userinfo_edit.setOnClickListener(this);
        modify_pwd_layout.setOnClickListener(this);
        boundphone_layout.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        // The name gets a V prefix, so 1.2.0 is shown as V1.2.0.
        version_name.setText("V"+ Utils.getAppVersionName(this));
        //登录类型为1时隐藏修改密码
        User user = getSavedUser();
        // With no saved user the password row stays visible; only loginType 1 hides it.
        if (user != null) {
            if (1 == user.getLoginType()) {
                modify_pwd_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_out://退出登录
                // The server request is asynchronous, so the local cleanup below runs without
                // waiting for its reply.
                loginOut();
                File file1 = new File(getFilesDir(), "user.txt");

                // If user.txt is already gone, no events are posted and the screen stays open.
                if (file1.exists()) {
                    file1.delete();
                    AuthEvent authEvent = new AuthEvent();
                    authEvent.setAction("action_logout");
                    // Subscribers to AuthEvent and CartEvent get the logout actions through the
                    // default EventBus so they can drop their state.
                    EventBus.getDefault().post(authEvent);
                    CartEvent cartEvent = new CartEvent();
                    cartEvent.setAction("action_login_out");
                    EventBus.getDefault().post(cartEvent);
                    BuglyLog.d(TAG,"清除用户完毕");
                    finish();
                }
                break;
            case R.id.ll_userinfo_edit://个人信息
                startActivity(new Intent(this, UserInfoEditActivity.class));
                break;
            case R.id.modify_pwd_layout://修改密码
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
        }
    }

    /**
     * Sends the logout request on the io scheduler and handles the reply on the main thread, so
     * event posting and finish() run there.
     */
    private void loginOut() {
        Network.getAPIService().loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult mResult) {
                        super.onNext(mResult);
                        File file1 = new File(getFilesDir(), "user.txt");

                        // This is the same cleanup as in onClick and only has effect if the file
                        // still exists when the reply arrives.
                        if (file1.exists()) {
                            file1.delete();
                            AuthEvent authEvent = new AuthEvent();
                            authEvent.setAction("action_logout");
                            EventBus.getDefault().post(authEvent);
                            CartEvent cartEvent = new CartEvent();
                            cartEvent.setAction("action_login_out");
                            EventBus.getDefault().post(cartEvent);
                            BuglyLog.d(TAG,"清除用户完毕");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable mThrowable) {
                        // A failed request clears the local session the same way, so local logout
                        // goes ahead whatever the server answers.
                        super.onError(mThrowable);
                        File file1 = new File(getFilesDir(), "user.txt");

                        if (file1.exists()) {
                            file1.delete();
                            AuthEvent authEvent = new AuthEvent();
                            authEvent.setAction("action_logout");
                            EventBus.getDefault().post(authEvent);
                            CartEvent cartEvent = new CartEvent();
                            cartEvent.setAction("action_login_out");
                            EventBus.getDefault().post(cartEvent);
                            BuglyLog.d(TAG,"清除用户完毕");
                            finish();
                        }
                    }
                });
    }
}
