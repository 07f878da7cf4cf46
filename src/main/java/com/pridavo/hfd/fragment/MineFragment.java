/*
 * Drives the account tab: a header with avatar and name, menu rows that open other screens, and
 * four order-count badges. onActivityCreated registers with EventBus, fills the header from the
 * user saved in App, makes this fragment the click listener of every clickable bound view, and
 * then either drops an expired WeChat session or signs in again with the saved name and password
 * through doLogin. onResume fetches order counts on an IO thread and shows each badge only when
 * its count is not "0". Login, expiry and logout all go through the saved user in App plus
 * AuthEvent and CartEvent posts, and the AuthEvent and UserEvent handlers at the end repaint the
 * header on the main thread.
 */
package com.pridavo.hfd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.AboutActivity;
import com.pridavo.hfd.activity.LoginActivity;
import com.pridavo.hfd.activity.PTOrderListActivity;
import com.pridavo.hfd.activity.PackageCenterActivity;
import com.pridavo.hfd.activity.YszcActivity;
import com.pridavo.hfd.activity.mine.AllOrdersActivity;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.activity.mine.IntegralActivity;
import com.pridavo.hfd.activity.mine.JZFWActivity;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;
import com.pridavo.hfd.activity.mine.MyRedEnvelopeActivity;
import com.pridavo.hfd.activity.mine.PockeMoneyActivity;
import com.pridavo.hfd.activity.mine.RedPaperActivity;
import com.pridavo.hfd.activity.mine.SettingActivity;
import com.pridavo.hfd.activity.mine.TakeGoodActivity;
import com.pridavo.hfd.activity.mine.UserHelpActivity;
import com.pridavo.hfd.dialog.SharedDialog;
import com.pridavo.hfd.event.AuthEvent;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.UserEvent;
import com.pridavo.hfd.model.OrderTypeNum;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header image; shows the saved user's head_img address, or the avatar_icon drawable after
     * logout, and opens login or settings when tapped.
     */
    @Bind(R.id.avatar_iv)
    SimpleDraweeView avatar_iv;
    /**
     * Opens SharedDialog when tapped, whether or not a user is saved.
     */
    @Bind(R.id.share_btn)
    ImageView share_btn;

    /**
     * This and the other LinearLayout rows only take clicks; each is matched by its id in onClick.
     */
    @Bind(R.id.ll_pt_orders)
    LinearLayout ll_pt_orders;
    @Bind(R.id.ll_lqzx)
    LinearLayout ll_lqzx;


    @Bind(R.id.integral_layout)
    LinearLayout integral_layout;

    @Bind(R.id.take_good_layout)
    LinearLayout take_good_layout;
    @Bind(R.id.collect_layout)
    LinearLayout collect_layout;
    @Bind(R.id.red_package_layout)
    LinearLayout red_package_layout;
    @Bind(R.id.pocket_money_layout)
    LinearLayout pocket_money_layout;
    @Bind(R.id.redpaper_layout)
    LinearLayout redpaper_layout;
    @Bind(R.id.jzfw_layout)
    LinearLayout jzfw_layout;

    @Bind(R.id.adress_layout)
    LinearLayout adress_layout;
    @Bind(R.id.set_layout)
    LinearLayout set_layout;
    @Bind(R.id.userhelp_layout)
    LinearLayout userhelp_layout;
    @Bind(R.id.cus_ser_layout)
    LinearLayout cus_ser_layout;
    @Bind(R.id.about_us_layout)
    LinearLayout about_us_layout;
    @Bind(R.id.yszc_layout)
    LinearLayout yszc_layout;

    @Bind(R.id.ll_all_orders) LinearLayout ll_all_orders;
    /**
     * These four order-status entries are typed as plain View because the fragment only sets click
     * listeners on them; each opens AllOrdersActivity with its own type filter.
     */
    @Bind(R.id.tv_obligation) View tv_obligation;
    @Bind(R.id.tv_overhang) View tv_overhang;
    @Bind(R.id.tv_dispatching) View tv_dispatching;
    @Bind(R.id.tv_evaluate) View tv_evaluate;
    /**
     * Count badges paired with the four entries above; onResume sets their text and hides any
     * whose count is "0", and the logout handler hides all four.
     */
    @Bind(R.id.tv_obligation_num) TextView tv_obligation_num;
    @Bind(R.id.tv_overhang_num) TextView tv_overhang_num;
    @Bind(R.id.tv_dispatching_num) TextView tv_dispatching_num;
    @Bind(R.id.tv_evaluate_num) TextView tv_evaluate_num;

    /**
     * Shows the saved user's alias, or the sign-in/register prompt when no user is saved.
     */
    @Bind(R.id.is_login_txt)
    TextView is_login_txt;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Left empty; all header and listener setup happens in onActivityCreated.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second register of the same subscriber, and this runs again when the
        // view is rebuilt, so only the first call registers; it stays paired with the unregister
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // With no saved user only the prompt text is set and the avatar is left untouched;
        // otherwise the avatar URI and alias come from the saved user.
        if (getApp().getSavedUser() == null) {
            is_login_txt.setText("登录/注册");
        } else {
            avatar_iv.setImageURI(getApp().getSavedUser().getHead_img());
            is_login_txt.setText(getApp().getSavedUser().getAlias());
        }

        // Every bound view except the four count badges and is_login_txt gets this fragment as
        // listener, 22 in all, and onClick has a case for each of those ids.
        avatar_iv.setOnClickListener(this);
        share_btn.setOnClickListener(this);

        ll_pt_orders.setOnClickListener(this);
        ll_lqzx.setOnClickListener(this);
        integral_layout.setOnClickListener(this);
        take_good_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        red_package_layout.setOnClickListener(this);
        pocket_money_layout.setOnClickListener(this);
        redpaper_layout.setOnClickListener(this);

        adress_layout.setOnClickListener(this);
        set_layout.setOnClickListener(this);
        userhelp_layout.setOnClickListener(this);
        cus_ser_layout.setOnClickListener(this);
        about_us_layout.setOnClickListener(this);
        yszc_layout.setOnClickListener(this);

        ll_all_orders.setOnClickListener(this);
        jzfw_layout.setOnClickListener(this);
        tv_obligation.setOnClickListener(this);
        tv_overhang.setOnClickListener(this);
        tv_dispatching.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);

        // The session check runs after the header is filled, so an expired session first shows the
        // old user and is then reset by the logout handler below.
        if(getApp().getSavedUser()!=null){
            /**
             * 检测微信授权是否过期
             */
            User user=getApp().getSavedUser();
            // Login type 1 is the WeChat path named in the comment above; it is only checked for
            // age, while every other type is refreshed by a password login.
            if (user.getLoginType() == 1){
                BuglyLog.i("MineFragment","微信已授权登录");
                long lastLoginTime = user.getLastLoginTime();
                long currentTime = System.currentTimeMillis();
                // The gap is currentTimeMillis minus the stored login time, so the stored time and
                // WXLOGIN_AVAILABLE are both treated as milliseconds; the test is strict, so with
                // a limit of L a gap of exactly L keeps the session and L + 1 clears it.
                if (currentTime - lastLoginTime > Constant.WXLOGIN_AVAILABLE){
                    BuglyLog.w("MineFragment","微信授权登录超时，需要重新登录");
                    // The user is cleared before the events go out, so subscribers reading
                    // getSavedUser already see null; the AuthEvent also reaches this fragment's
                    // own handler, which resets the header and hides the badges.
                    App.getInstance().clearUser();
                    AuthEvent event = new AuthEvent();
                    event.setAction("action_logout");
                    EventBus.getDefault().post(event);
                    // doLogin's onError posts this same AuthEvent and CartEvent pair, so expiry
                    // and a failed re-login look alike to subscribers.
                    CartEvent event1 = new CartEvent();
                    event1.setAction("action_login_out");
                    EventBus.getDefault().post(event1);
                }
            }else {
                // Runs on every onActivityCreated with a saved non-WeChat user, so each rebuild of
                // the view sends a fresh login request.
                doLogin(getApp().getSavedUser().getUser_name(), getApp().getSavedUser().getPwd());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Most ids first check for a saved user and open LoginActivity instead of their target
        // when there is none; about_us, cus_ser, share_btn, userhelp and yszc open without that
        // check. An id with no case does nothing.
        switch (v.getId()) {
            case R.id.about_us_layout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.adress_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ManageAddressActivity.class));
                }
                break;
            // The avatar and set_layout both lead to SettingActivity.
            case R.id.avatar_iv:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.collect_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectionActivity.class));
                }
                break;
            // Opens a QQ chat through a mqqwpa URI only after finding the QQ package, since with
            // no app to handle the ACTION_VIEW intent startActivity would throw; without QQ a
            // toast is shown instead.
            case R.id.cus_ser_layout:
                // 判断是否安装qq
                if (isQQClientAvailable(getActivity())){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                }else {
                    T.showShort("请先安装QQ");
                }
                break;
            case R.id.integral_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IntegralActivity.class));
                }
                break;
            case R.id.jzfw_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), JZFWActivity.class));
                }

                break;
            // Every order entry opens AllOrdersActivity and differs only in the string extra
            // "type": "0" here, then "1,7", "2", "3" and "4" for the four status entries below;
            // one value carries two comma-joined codes.
            case R.id.ll_all_orders:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_lqzx:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PackageCenterActivity.class));
                }
                break;
            case R.id.ll_pt_orders:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PTOrderListActivity.class));
                }
                break;
            case R.id.pocket_money_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PockeMoneyActivity.class));
                }

                break;
            case R.id.red_package_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyRedEnvelopeActivity.class));
                }
                break;
            case R.id.redpaper_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RedPaperActivity.class));
                }
                break;
            case R.id.set_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            // Sharing needs no saved user; the dialog is built on the hosting activity and shown
            // at once.
            case R.id.share_btn://转发
                SharedDialog dialog =new SharedDialog(getActivity());
                dialog.show();
                break;
            case R.id.take_good_layout:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TakeGoodActivity.class));
                }

                break;
            case R.id.userhelp_layout:
                startActivity(new Intent(getActivity(), UserHelpActivity.class));
                break;
            case R.id.yszc_layout:
                startActivity(new Intent(getActivity(), YszcActivity.class));
                break;
            // Same as ll_all_orders with filter "1,7"; each Intent and Bundle is declared inside
            // its own else block, so the repeated names do not clash.
            case R.id.tv_obligation:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1,7");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_overhang:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_dispatching:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_evaluate:
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AllOrdersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Returns true as soon as an installed package's name equals com.tencent.mobileqq exactly, and
     * false when the list is null or no name matches. It walks every installed package, with no
     * extra flags, on the calling thread, which for onClick is the UI thread on every tap.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i =0;i<pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the badges on each resume while a user is saved; the request runs on an IO thread
     * and onNext runs on the main thread, where the views are touched. With no saved user nothing
     * is requested and the badges keep their state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getApp().getSavedUser() != null) {
            BuglyLog.i("MineFragment", "刷新订单数量");
            Network.getAPIService().getOrderNum(getApp().getSavedUser().getUser_id()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<OrderTypeNum>(){
                @Override
                public void onNext(OrderTypeNum mOrderTypeNum) {
                    // Each count arrives as a string and only the exact text "0" hides its badge;
                    // for example order_type_1 "3" shows tv_obligation_num with text "3", while
                    // "0" hides it. The text is set below for all four whatever their visibility.
                    if (mOrderTypeNum.getOrder_type_1().equals("0")){
                        tv_obligation_num.setVisibility(View.GONE);
                    }else {
                        tv_obligation_num.setVisibility(View.VISIBLE);
                    }
                    if (mOrderTypeNum.getOrder_type_2().equals("0")){
                        tv_overhang_num.setVisibility(View.GONE);
                    }else {
                        tv_overhang_num.setVisibility(View.VISIBLE);
                    }
                    if (mOrderTypeNum.getOrder_type_3().equals("0")){
                        tv_dispatching_num.setVisibility(View.GONE);
                    }else {
                        tv_dispatching_num.setVisibility(View.VISIBLE);
                    }
                    if (mOrderTypeNum.getOrder_type_4().equals("0")){
                        tv_evaluate_num.setVisibility(View.GONE);
                    }else {
                        tv_evaluate_num.setVisibility(View.VISIBLE);
                    }
                    tv_obligation_num.setText(mOrderTypeNum.getOrder_type_1());
                    tv_overhang_num.setText(mOrderTypeNum.getOrder_type_2());
                    tv_dispatching_num.setText(mOrderTypeNum.getOrder_type_3());
                    tv_evaluate_num.setText(mOrderTypeNum.getOrder_type_4());
                }

                // Only defers to BaseSubscriber, so on failure the badges keep whatever they
                // showed before.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }
    /**
     * Unregisters before super.onDestroy, pairing with the guarded register in onActivityCreated;
     * without it the default EventBus would go on delivering events to the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 用保存的账号密码重新登录
    private void doLogin(String userName,final String pwd) {
        // Chains two requests with flatMap: login, then getUserInfo for the returned user_id.
        // subscribeOn puts both requests and the flatMap step on an IO thread; observeOn brings
        // onNext and onError back to the main thread.
        Network.getAPIService().login(userName, pwd)
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        // The login result is saved before user info is fetched, because onNext
                        // below reads it back through getSavedUser and fills it in.
                        App.getInstance().saveUser(user);
                        // Posted from the IO thread inside flatMap, right after the login result
                        // is saved; EventBus hands it to each subscriber on the thread that
                        // subscriber's thread mode selects.
                        CartEvent event = new CartEvent();
                        event.setAction("action_add");
                        EventBus.getDefault().post(event);
                        return Network.getAPIService().getUserInfo(user.getUser_id());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<User>() {
                    @Override
                    public void onNext(User loginUser) {
                        // Starts from the saved login result, copies only head_img and alias from
                        // getUserInfo, and puts back the password argument, so the next doLogin
                        // can read it from getPwd.
                        User user = getApp().getSavedUser();
                        user.setHead_img(loginUser.getHead_img());
                        user.setPwd(pwd);
                        // The alias falls back to user_name when empty or null; for example alias
                        // "" with user name "u1" saves "u1".
                        user.setAlias(TextUtils.isEmpty(loginUser.getAlias()) ? user.getUser_name() : loginUser.getAlias());
                        App.getInstance().saveUser(user);
                        // Posting action_login after the save lets this fragment's AuthEvent
                        // handler repaint the header from the updated user.
                        AuthEvent event = new AuthEvent();
                        event.setAction("action_login");
                        EventBus.getDefault().post(event);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        /**
                         * 登录失败，清除用户，需要用户再次登录
                         */
                            App.getInstance().clearUser();
                            AuthEvent event = new AuthEvent();
                            event.setAction("action_logout");
                            EventBus.getDefault().post(event);
                            CartEvent cartEvent = new CartEvent();
                            cartEvent.setAction("action_login_out");
                            EventBus.getDefault().post(cartEvent);
                    }
                });
    }
    /**
     * Runs on the main thread for every AuthEvent while registered. action_login reads avatar and
     * alias from the saved user; action_logout restores the default drawable and prompt and hides
     * all four badges so a previous user's counts do not stay visible; any other action is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthEvent event){
        BuglyLog.w("MineFragment", "AuthEvent事件：" + event.getAction());
        if( event.getAction() == "action_login"){
            avatar_iv.setImageURI(getApp().getSavedUser().getHead_img());
            is_login_txt.setText(getApp().getSavedUser().getAlias());
        }else if(event.getAction() == "action_logout"){
            avatar_iv.setImageResource(R.drawable.avatar_icon);
            is_login_txt.setText("登录/注册");
            tv_obligation_num.setVisibility(View.GONE);
            tv_overhang_num.setVisibility(View.GONE);
            tv_dispatching_num.setVisibility(View.GONE);
            tv_evaluate_num.setVisibility(View.GONE);
        }
    }
    /**
     * Handles only action_refresh, reloading avatar and alias from the saved user; other actions
     * are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event){
        BuglyLog.w("MineFragment", "UserEvent事件：" + event.getAction());
        if( TextUtils.equals(event.getAction(),"action_refresh")){
            avatar_iv.setImageURI(getApp().getSavedUser().getHead_img());
            is_login_txt.setText(getApp().getSavedUser().getAlias());
        }
    }
}
