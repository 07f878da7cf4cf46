/*
 * Login screen with two routes: username and password, or WeChat authorization. Password login
 * calls login, then flatMaps into getUserInfo for the returned user id, saving the user and
 * posting a CartEvent between the two calls. On the final result it merges fields into the saved
 * user, posts an AuthEvent and closes. WeChat login sends an auth request carrying a random state
 * and waits for a WxEvent over EventBus; the returned code is exchanged for a User, which either
 * logs in or is sent on to phone binding when new. EventBus registration in bindView is paired
 * with unregistration in onDestroy.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.BindActivity;
import com.pridavo.hfd.activity.mine.ForgetPosswordActivity;
import com.pridavo.hfd.activity.mine.ResgisterActivity;
import com.pridavo.hfd.event.AuthEvent;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.WxEvent;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;
import java.security.SecureRandom;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    @Bind(R.id.back_btn)
    View            back_btn;/*返回*/
    @Bind(R.id.btn_login)
    View            mLoginBtn;/*登录按钮*/
    @Bind(R.id.btn_regisiter)
    View            btn_regisiter;/*注册*/
    @Bind(R.id.btn_forget_pwd)
    View            btn_forget_pwd;/*忘记密码*/
    @Bind(R.id.user_name_edt)
    EditText        user_name_edt;
    @Bind(R.id.user_pwd_edt)
    EditText        user_pwd_edt;
    @Bind(R.id.btn_login_wx)
    ImageView       btn_login_wx;

    private View.OnClickListener mOnClickListener; //点击监听事件
    /**
     * Created and registered anew in wxLogin on each WeChat button tap.
     */
    private IWXAPI wxApi;//用于微信授权登录
    /**
     * Set per request in wxLogin and consumed once in onEventMainThread; null whenever no
     * authorization is pending.
     */
    private String wxAuthState;//微信授权请求的state
    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registration is what lets onEventMainThread receive WxEvent, and it must be undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        mOnClickListener = this;
        back_btn.setOnClickListener(mOnClickListener);
        mLoginBtn.setOnClickListener(mOnClickListener);
        btn_regisiter.setOnClickListener(mOnClickListener);
        btn_forget_pwd.setOnClickListener(mOnClickListener);
        btn_login_wx.setOnClickListener(mOnClickListener);

        user_pwd_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one the
                // touch is ignored.
                Drawable drawable = user_pwd_edt.getCompoundDrawables()[2];
                if (drawable == null) return false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The tap counts only inside the drawable's width left of the right
                        // padding. Example: width 600, paddingRight 20 and drawable width 48 give
                        // 600 - 20 - 48 = 532, so only taps with x above 532 toggle visibility.
                        if (motionEvent.getX() > user_pwd_edt.getWidth() - user_pwd_edt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            // The else branch sets exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                            // which this check compares against, so the two branches alternate
                            // between hidden and shown with the matching eye icon.
                            if (user_pwd_edt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                                user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_off, 0);
                                user_pwd_edt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            } else {
                                user_pwd_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                user_pwd_edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_password, 0, R.drawable.ic_password_view_on, 0);
                            }
                        }
                        break;
                }
                // Returning false lets the EditText still handle the touch itself, such as focus
                // and cursor placement.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_login:
                // Both entries are trimmed, so an entry of only spaces counts as empty and stops
                // with a toast before any request.
                String username = user_name_edt.getText().toString().trim();
                String password = user_pwd_edt.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    T.showShort(this, "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    T.showShort(this, "请输入密码");
                    return;
                }
                doLogin(username, password);
                break;
            case R.id.btn_regisiter:
                startActivity(new Intent(this, ResgisterActivity.class));
                break;
            case R.id.btn_forget_pwd:
                startActivity(new Intent(this, ForgetPosswordActivity.class));
                break;
            case R.id.btn_login_wx:
                wxLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void wxLogin() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is 128 bits from SecureRandom written in hex after a fixed prefix; a response
        // must echo it back to be accepted.
        wxAuthState = "hdf" + new BigInteger(128, new SecureRandom()).toString(16);
        req.state = wxAuthState;
        wxApi.sendReq(req);
    }

    private void doLogin(final String username,final String password) {
        // The login result is saved at once, and its user id then drives the getUserInfo request
        // whose result reaches onNext.
        Network.getAPIService().login(username, password).flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {

                /*保存用户信息*/
                App.getInstance().saveUser(user);
                // The cart is notified after the user is saved and before the user info request
                // starts.
                CartEvent event = new CartEvent();
                event.setAction("action_add");
                EventBus.getDefault().post(event);

                return Network.getAPIService().getUserInfo(user.getUser_id());

            }/*获取用户信息*/


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<User>() {
                    @Override
                    public void onNext(User user) {

                        // Updates the saved user instead of replacing it. Only the avatar comes
                        // from the info response, the typed password is stored, and the alias
                        // falls back to the user name when the response alias is empty.
                        User muser= getSavedUser();
                        muser.setHead_img(user.getHead_img());
                        muser.setPwd(password);
                        muser.setAlias(TextUtils.isEmpty(user.getAlias())?muser.getUser_name():user.getAlias());
                        // Saves again so later reads see the merged fields.
                        App.getInstance().saveUser(muser);
                        T.showShort(LoginActivity.this, "登录成功");
                        AuthEvent event = new AuthEvent();
                        event.setAction("action_login");
                        // Listeners learn of the login before this screen closes.
                        EventBus.getDefault().post(event);
                        LoginActivity.this.finish();
                    }
                });
    }


    /**
     * 在主线程中 接受到事件时 会回调这个方法
     *
     * @param event :接受到的事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxEvent event) {
        BuglyLog.i(TAG, "WxEvent事件：" + event.getAction());
        // Only "action_auth" events are handled; any other action is just logged.
        if (TextUtils.equals(event.getAction(), "action_auth")) {
            SendAuth.Resp resp = event.getResp();
            // A nonzero errCode means WeChat did not grant authorization, so the flow stops with a
            // toast.
            if (resp.errCode != 0) {
                T.showShort("微信授权失败");
                return;
            } /*微信授权回调*/
            // The state is cleared before comparing, so each issued state matches at most one
            // response. A response arriving when no request is pending, with expectedState null,
            // is rejected.
            String expectedState = wxAuthState;
            wxAuthState = null;
            if (expectedState == null || !TextUtils.equals(expectedState, resp.state)) {
                T.showShort("微信授权失败");
                return;
            }
            // Exchanges the one-time authorization code for this app's User record.
            Network.getAPIService()
                    .getWxLoginInfo(resp.code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<User>() {
                        @Override
                        public void onNext(User user) {
                            super.onNext(user);
                            // Removes a fixed address prefix from the avatar value before the user
                            // is stored.
                            user.setHead_img(user.getHead_img().replaceAll("https://www.shop.example/data/user_img/",""));
                            user.setLoginType(1);
                            // Stores the login moment in epoch milliseconds.
                            user.setLastLoginTime(System.currentTimeMillis());
                            BuglyLog.i(TAG, user.toString());
                            // An is_new value of 0 saves the user and finishes as password login
                            // does. A value of 1 passes the user to BindActivity as the extra
                            // "user" and leaves this screen open. Any other value does nothing.
                            if (user.getIs_new() == 0) {
                                /*已经注册用户，登录成功，保存用户信息*/
                                App.getInstance().saveUser(user);
                                CartEvent cartEvent = new CartEvent();
                                cartEvent.setAction("action_add");
                                EventBus.getDefault().post(cartEvent);
                                T.showShort(LoginActivity.this, "登录成功");

                                AuthEvent event = new AuthEvent();
                                event.setAction("action_login");
                                EventBus.getDefault().post(event);
                                LoginActivity.this.finish();
                            } else if (user.getIs_new() == 1) {
                                /*第一次登录，应该与手机号码绑定*/
                                T.showShort(LoginActivity.this, "授权成功,请绑定手机号");
                                LoginActivity.this.startActivity(new Intent(LoginActivity.this, BindActivity.class).putExtra("user", user));
                            }

                        }/*根据授权code*/

                        // Only delegates to BaseSubscriber, so a failed code exchange leaves the
                        // screen as it was.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
