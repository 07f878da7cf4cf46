/*
 * Hosts the app's four main tabs as fragments and switches between them by hiding and showing,
 * keeping the selected index in a field and in SPUtils. It also reacts to EventBus events:
 * AppEvent (login and finished APK downloads), FragmentEvent (tab jumps) and AnimationEvent (cart
 * badge and the fly-to-cart animation). In bindView it registers on the bus, builds the tabs,
 * starts a version check 5 s later and registers a push service chosen by phone system type.
 * onDestroy unregisters from the bus and cancels the version check.
 */
package com.pridavo.hfd.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.dialog.TipsDialog;
import com.pridavo.hfd.event.AnimationEvent;
import com.pridavo.hfd.event.AppEvent;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.fragment.CategoryFragment;
import com.pridavo.hfd.fragment.HfdCartFragment;
import com.pridavo.hfd.fragment.Home2Fragment;
import com.pridavo.hfd.fragment.MineFragment;
import com.pridavo.hfd.model.AppVersion;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.receiver.getuipush.DemoIntentService;
import com.pridavo.hfd.receiver.getuipush.DemoPushService;
import com.pridavo.hfd.receiver.huaweipush.HuaWeiPushMessageReceiver;
import com.pridavo.hfd.util.PermissionUtil;
import com.pridavo.hfd.util.PhoneSystemUtil;
import com.pridavo.hfd.util.SPUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.util.Utils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    /**
     * Index of the visible tab, from 0 to 3. It indexes mFragments, mTabViews, mTabImgs and
     * mTabTexts alike, and starts at 0 because initFragment leaves only fragment 0 shown.
     */
    private int mFragmentIndex = 0;
    /**
     * mTabTexts, mTabImgs and mTabViews are parallel arrays filled by initFragment, with position
     * i belonging to tab i.
     */
    private TextView[] mTabTexts;
    private ImageView[] mTabImgs;
    private View[] mTabViews;

    //动画组
    private FrameLayout mAnimViewGroup;
    /**
     * Cart count badge above the cart tab, set from AnimationEvent cart numbers.
     */
    private TextView mTipView;
    /**
     * Built only on the first showUpdateDialog call and reused after that.
     */
    private Dialog appVersionDialog;
    private ImageView tab_img_3;


    //个推使用的推送服务类
    private Class userPushService = DemoPushService.class;
    //动画执行时间
    private int AnimationDuration = 1000;
    /**
     * Kept so that onDestroy can cancel the pending timer or request if the activity ends first.
     */
    private Subscription mVersionCheck;


    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registers before any event can be posted to this activity; onNewIntent and the fragments
        // rely on it. onDestroy removes the registration.
        EventBus.getDefault().register(this);

        // Must run before anything uses mTabViews or mFragments, which the event handlers and
        // onBackPressed index into.
        initFragment();
        //获取购物车icon
        tab_img_3 = (ImageView) findViewById(R.id.tab_img_3);

        mTipView = (TextView) findViewById(R.id.tip_cart_num);
        //检测是否有版本更新
        mVersionCheck = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<AppVersion>>() {
                    @Override
                    public Observable<AppVersion> call(Long aLong) {
                        // Runs after the 5000 ms timer fires, so the version request starts only
                        // after the delay and on the io scheduler.
                        return Network.getAPIService().getLastedVersion();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AppVersion version) {
                        String clientVersion = Utils.getAppVersionName(MainActivity.this);
                        //服务端版本
                        String serverVersion = version.getVersion();
                        // Only a positive result opens the update dialog. Zero or negative leaves
                        // the UI unchanged and is only logged.
                        int ret = Utils.compareVersion(serverVersion, clientVersion);
                        BuglyLog.i(TAG, "当前客户端版本：" + clientVersion);
                        BuglyLog.i(TAG, "服务端客户端版本：" + serverVersion);
                        BuglyLog.i(TAG, "版本比对结果，ret：" + ret);

                        if (ret > 0) {
                            // true makes the dialog cancelable, and its cancel button just
                            // dismisses it without closing the activity.
                            showUpdateDialog(true);
                        }
                    }
                });

        // Chooses and registers one push provider. See PushRegister.
        PushRegister();

        //6.0权限适配
        PermissionUtil.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE,

                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                Manifest.permission.READ_EXTERNAL_STORAGE,

                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,

                Manifest.permission.REQUEST_INSTALL_PACKAGES

        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Routes the "id" extra through the bus to this activity's own FragmentEvent handler,
        // which switches to tab 1 and hands the id to CategoryFragment. A missing extra passes
        // null as the id.
        FragmentEvent ev = new FragmentEvent();
        ev.setAction("action_goto_catetory");
        ev.setCatetoryId(intent.getStringExtra("id"));
        EventBus.getDefault().post(ev);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mVersionCheck is assigned in bindView, so this relies on bindView having run.
        mVersionCheck.unsubscribe();
    }

    /**
     * Empty body that does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initFragment() {
        mTabViews = new View[4];
        mTabImgs = new ImageView[4];
        mTabTexts = new TextView[4];
        mTabViews[0] = findViewById(R.id.tab_1);
        mTabViews[1] = findViewById(R.id.tab_2);
        mTabViews[2] = findViewById(R.id.tab_3);
        mTabViews[3] = findViewById(R.id.tab_4);

        mTabImgs[0] = (ImageView) findViewById(R.id.tab_img_1);
        mTabImgs[1] = (ImageView) findViewById(R.id.tab_img_2);
        mTabImgs[2] = (ImageView) findViewById(R.id.tab_img_3);
        mTabImgs[3] = (ImageView) findViewById(R.id.tab_img_4);

        mTabTexts[0] = (TextView) findViewById(R.id.tab_text_1);
        mTabTexts[1] = (TextView) findViewById(R.id.tab_text_2);
        mTabTexts[2] = (TextView) findViewById(R.id.tab_text_3);
        mTabTexts[3] = (TextView) findViewById(R.id.tab_text_4);

        // Marks tab 0 as selected to match mFragmentIndex = 0 and fragment 0 being the only one
        // shown.
        mTabImgs[0].setSelected(true);
        mTabTexts[0].setSelected(true);

        for (int i = 0; i < 4; ++i) {
            // Final copy of i so that each listener keeps its own tab index.
            final int index = i;
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already shown does nothing, including the tip check.
                    if (mFragmentIndex != index) {
                        //防止onSaveInstanceState异常引起的崩溃
                        mFragmentManager.beginTransaction().hide(mFragments.get(mFragmentIndex))
                                .show(mFragments.get(index)).commitAllowingStateLoss();
                        mTabImgs[mFragmentIndex].setSelected(false);
                        mTabTexts[mFragmentIndex].setSelected(false);
                        mTabImgs[index].setSelected(true);
                        mTabTexts[index].setSelected(true);
                        mFragmentIndex = index;
                        // Stores the new index as a string. showTips reads it back and compares it
                        // with "2", the cart tab.
                        new SPUtils(MainActivity.this).setShowFragmentIndex(String.valueOf(mFragmentIndex));
                        // The cart tip is considered only while App.mCartNum is positive.
                        if (App.mCartNum>0){
                            showTips();
                        }
                    }
                }
            });
        }

        // List order sets tab order: 0 home, 1 category, 2 cart, 3 mine. It must match the tab
        // view order above, because both are indexed by the same number.
        mFragments = new LinkedList<>();
        mFragments.add(new Home2Fragment());
        mFragments.add(new CategoryFragment());
        mFragments.add(HfdCartFragment.newInstance());
        mFragments.add(new MineFragment());
        mFragmentManager = getSupportFragmentManager();
        // All four fragments are added once and later toggled with hide and show, so switching
        // tabs never recreates them.
        mFragmentManager.beginTransaction().add(R.id.content_frame, mFragments.get(0))
                .add(R.id.content_frame, mFragments.get(1))
                .add(R.id.content_frame, mFragments.get(2))
                .add(R.id.content_frame, mFragments.get(3))
                .hide(mFragments.get(1)).hide(mFragments.get(2))
                .hide(mFragments.get(3))
                .commitAllowingStateLoss();

        // Resets the stored index to "0" on each creation, matching the visible home tab.
        new SPUtils(this).setShowFragmentIndex(String.valueOf(0));
    }

    /**
     * Shows TipsDialog once only: while the stored cart tip is empty and the stored index is "2".
     * It then saves "ReadTips", so the emptiness test fails from then on. Example: the first
     * switch to the cart tab with 3 items shows the dialog, and later switches skip it.
     */
    private void showTips() {
        SPUtils spUtils = new SPUtils(this);
        if (TextUtils.isEmpty(spUtils.getCartTips())) {
            if (TextUtils.equals("2", spUtils.getShowFragmentInde())) {

                new TipsDialog(MainActivity.this).show();
                spUtils.setCartTips("ReadTips");
            }
        } else {

            if (TextUtils.equals("ReadTips", spUtils.getCartTips())) {

            }
        }

    }

    //注册事件订阅，接受事件总线事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent event) {
        BuglyLog.w(TAG, "AppEvents事件：" + event.getAction());
        // Login reuses the update dialog with isClose false. Because the dialog is built only
        // once, this applies only if it was not already created.
        if (TextUtils.equals(event.getAction(), "action_login")) {
            showUpdateDialog(false);
        } else if (TextUtils.equals(event.getAction(), "action_apkdownload_complete")) {
            String filePath = event.getFilePath().replace("file://", "");
            File apkFile = new File(filePath);
            // The APK is opened for install only when its package and signatures match the running
            // app. Otherwise the event is only logged.
            if (isSignedLikeThisApp(apkFile)) {
                Utils.openFile(apkFile, MainActivity.this);
            } else {
                BuglyLog.w(TAG, "安装包签名与当前应用不一致：" + filePath);
            }
        }

    }

    /**
     * Reads the archive's signatures and package name. It returns false when either is missing or
     * the package differs from this app, then compares against the installed signatures.
     * Arrays.equals needs the same count, order and equal entries.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * The dialog is built once, so the isClose value from the first call fixes its cancelable flag
     * and cancel-button behaviour for all later calls. For example, a version check with true
     * followed by login with false still gives a cancelable dialog.
     */
    private void showUpdateDialog(final boolean isClose) {
        if (appVersionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //设置标题
            builder.setTitle(R.string.prompt);
            //设置描述信息
            builder.setMessage(R.string.api_low);
            //设置确定按钮,并监听
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //下载app
                    Utils.downloadFile(Constant.URL_APK);
                }
            });
            //设置取消按钮,并监听
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In non-closable mode, cancel ends the activity instead of only dismissing
                    // the dialog.
                    if (!isClose) {
                        finish();
                    }
                    appVersionDialog.dismiss();
                }
            });
            //设置是否可取消
            builder.setCancelable(isClose);
            appVersionDialog = builder.create();
        }
        // Guards against calling show on a dialog that is already visible when both the version
        // check and login trigger it.
        if (!appVersionDialog.isShowing()) {
            appVersionDialog.show();
        }
    }


    //注册事件订阅，接受事件总线事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentEvent event) {
        BuglyLog.d(TAG, "收到Fragment相关事件");
        final String action = event.getAction();
        // The two action checks are independent, but each action string matches at most one of
        // them.
        if (TextUtils.equals(action, "action_goto_cart")) {
            // performClick runs the tab listener, so the fragment switch, selection state, stored
            // index and tip check all happen as for a real tap.
            mTabViews[2].performClick();
        }
        if (TextUtils.equals(action, "action_goto_catetory")) {
            // Switches to the category tab first, then passes the category id to the fragment at
            // position 1, which initFragment made a CategoryFragment.
            mTabViews[1].performClick();
            ((CategoryFragment) mFragments.get(1)).setCategoryId(event.getCatetoryId());
        }
    }

    //注册事件订阅，接受事件总线事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnimationEvent ev) {

        BuglyLog.d(TAG, "收到动画相关事件");
        final String action = ev.getAction();
        if (TextUtils.equals(action, "action_cart_add")) {

            // Badge rule: 0 hides it, more than 99 shows "99+", anything else shows the number.
            // For example, 150 shows "99+" and 7 shows "7".
            if (ev.getCartNum() == 0) {
                mTipView.setVisibility(View.INVISIBLE);
            } else {
                if (ev.getCartNum() > 99) {
                    mTipView.setVisibility(View.VISIBLE);
                    mTipView.setText("99+");
                } else {
                    mTipView.setVisibility(View.VISIBLE);
                    mTipView.setText(String.valueOf(ev.getCartNum()));
                }
            }
        }
        if (TextUtils.equals(action, "action_cart_add_animation")) {
            //购物车最终动画位置
            final int[] cartLocation = new int[2];
            // With no end point in the event, the flight ends at the cart tab icon's window
            // position.
            if (ev.getLocation_end() == null) {
                tab_img_3.getLocationInWindow(cartLocation);
            }
            // The count is passed on so the badge updates only when the flight ends, not now.
            startCactAnimation(ev.getDrawable(), ev.getSize(), ev.getLocation_start(), ev.getLocation_end() == null ? cartLocation : ev.getLocation_end(), ev.getCartNum());
        }
    }

    //初始化动画View
    private void initAnimationView() {
        // Created on first use and attached to the window's decor view, full size, so the animated
        // views can be placed in window coordinates. Each animation adds one more ImageView to
        // this container.
        if (mAnimViewGroup == null) {
            // 不断往这个动画容器中添加 imageview 实现动画效果
            mAnimViewGroup = new FrameLayout(this);
            //获取最外层view
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            //新建一个全屏的布局
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mAnimViewGroup.setLayoutParams(layoutParams);
            mAnimViewGroup.setBackgroundResource(R.color.transparent);
            // 把这个容器加入到屏幕中
            decorView.addView(mAnimViewGroup);
        }
    }


    /**
     * 开始动画
     *
     * @param drawable 动画使用的图片
     * @param size     动画view的宽和高
     * @param startLoc 开始位置的x,y坐标
     * @param endLoc   结束位置的x,y坐标
     * @param cartsNum 购物车商品数量
     */
    private void startCactAnimation(Drawable drawable, int[] size, int[] startLoc, int[] endLoc, final int cartsNum) {
        //初始化
        initAnimationView();
        FrameLayout.LayoutParams mLayoutParams;
        // Distances from start to end. For example, start (100, 800) and end (540, 1800) give a
        // translation of 440 across and 1000 down.
        int distanceX = endLoc[0] - startLoc[0]; // 终点与起点的横向距离
        int distanceY = endLoc[1] - startLoc[1];
        // 计算动画需要变化的参数
        Animation translateAnimation = new TranslateAnimation(0, distanceX, 0, distanceY); //位移动画
        translateAnimation.setDuration(AnimationDuration);   //设置动画持续的时间
        translateAnimation.setFillAfter(true); //设置动画结束停留在结尾处
        // Shrinks from full size to 0 around a pivot at 10% of the view's width and height, while
        // the translation runs.
        Animation scaleAnimation = new ScaleAnimation(1f, 0.0f, 1f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f); //缩放动画
        scaleAnimation.setDuration(AnimationDuration);
        scaleAnimation.setFillAfter(true);
        //将动画对象合并为一个组，同时执行
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation); //添加缩放动画
        set.addAnimation(translateAnimation);   //添加位移动画
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时,数量控件进行闪动
                Animation scale = AnimationUtils.loadAnimation(MainActivity.this,
                        R.anim.shop_scale);
                // Pulses the badge and then sets it by the same rule as the "action_cart_add"
                // handler.
                mTipView.startAnimation(scale);
                if (cartsNum == 0) {
                    mTipView.setVisibility(View.INVISIBLE);
                } else {
                    if (cartsNum > 99) {
                        mTipView.setVisibility(View.VISIBLE);
                        mTipView.setText("99+");
                    } else {
                        mTipView.setVisibility(View.VISIBLE);
                        mTipView.setText(String.valueOf(cartsNum));
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //创建一个小球view
        ImageView view = new ImageView(this);
        //给view喂上图片
        view.setImageDrawable(drawable);

        //添加动画view需要的宽和高
        mLayoutParams = new FrameLayout.LayoutParams(size[0], size[1]);
        // Margins put the view's top-left corner at startLoc within the full-window container,
        // which matches the window coordinates used for endLoc.
        mLayoutParams.leftMargin = startLoc[0];
        mLayoutParams.topMargin = startLoc[1];

        //给图片添加内边距
        view.setPadding(5, 5, 5, 5);

        //添加动画view的参数
        view.setLayoutParams(mLayoutParams);
        //设置动画透明效果
        view.setAlpha(0.6f);
        // 把动画小球添加到动画容器
        mAnimViewGroup.addView(view);
        //执行动画
        view.startAnimation(set);
    }

    /**
     * Time of the last back press on the home tab, in milliseconds; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // On any other tab, back returns to home through the tab click path instead of leaving.
        if (mFragmentIndex != 0) {
            mTabViews[0].performClick();
        } else {
            // A second press within 2000 ms exits. For example, presses at t and t+1500 finish the
            // activity, while a press at t+2500 only shows the toast again and resets firstTime.
            if ((System.currentTimeMillis() - firstTime) < 2000) {
                //退出app
                finish();
            } else {
                firstTime = System.currentTimeMillis();
                T.showShort(this, R.string.tip_exit);
            }
        }
    }


    /**
     * 根据手机系统类型注册对应的推送服务
     */
    private void PushRegister() {
        // PhoneSystemUtil result "1" selects Xiaomi push and "3" selects Huawei push; every other
        // value falls to Getui. The matching code is stored in App.
        if (TextUtils.equals("1", PhoneSystemUtil.getSystem())) {
            //小米手机注册，主要使用小米的push，请求传值1
            App.getInstance().setPhoneSystem("1");
            Log.e("XiaoMiPush", "---------> 当前手机类型:小米手机");
            Log.e("XiaoMiPush", "---------> 小米push注册开始");
            // Registers only when running in the main process, as checked by shouldInit.
            if (shouldInit()) {
                MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            // Installs a logger whose methods do nothing, so the push SDK's log output is dropped.
            Logger.setLogger(this, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String msg) {
                }

                @Override
                public void log(String msg, Throwable t) {
                }
            });
        } else if (TextUtils.equals("3", PhoneSystemUtil.getSystem())) {
            //华为手机注册，主要使用华为的push，请求传值3
            App.getInstance().setPhoneSystem("3");
            Log.e(HuaWeiPushMessageReceiver.TAG, "---------> 当前手机类型:华为手机");
            Log.e(HuaWeiPushMessageReceiver.TAG, "---------> 华为push注册开始");
            // The Huawei branch only requests a token here; no further setup is shown.
            com.huawei.android.pushagent.PushManager.requestToken(this);
        } else {
            //其他手机，主要使用个推的push，请求传值2
            App.getInstance().setPhoneSystem("2");
            Log.e("GetuiSdkDemo", "---------> 当前手机类型:其他类型");
            Log.e("GetuiSdkDemo", "---------> 个推注册开始");
            PackageManager pkgManager = getPackageManager();

            // 读写 sd card 权限非常重要, android6.0默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // read phone state用于获取 imei 设备信息
            boolean phoneSatePermission =
                    pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            // When permissions are missing, Getui initialization moves to
            // onRequestPermissionsResult after the user answers.
            if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
                requestPermission();
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
            // 注册 DemoIntentService 接收个推传递的数据
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        }
    }

    // 仅在主进程中初始化小米推送
    private boolean shouldInit() {
        // Finds this process among the running ones and returns true only when its name equals the
        // package name. A process named otherwise, or one not found, gives false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static so it can be called without an activity. It uses the application context so that no
     * Activity is held.
     */
    public static void reInitPush(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    private void requestPermission() {
        // Request code 0 must match case 0 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Needs exactly two results, both granted. Either way Getui is initialized, and a
                // denial only adds an error log first.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                } else {
                    Log.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                }
                break;
            default:
                // Other request codes, such as any used by PermissionUtil, go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
