/*
 * Base RxJava 1 subscriber that logs each callback through BuglyLog and turns any error into one
 * user-facing outcome. onCompleted and onNext only log, so a subclass overrides onNext to consume
 * data. onError prints the stack trace and then picks a single outcome by exception type. An
 * EcshopApiException is handled by its numeric code, an ExtraApiException by its own message, and
 * a SocketTimeoutException by a fixed text. Anything else gets a message chosen by network
 * connectivity. A subclass that overrides onError loses all of this unless it calls super.onError.
 */
package com.pridavo.hfd.net;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.event.AppEvent;
import com.pridavo.hfd.util.NetWorkUtil;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * BaseSubscriber用来处理全局异常
 */
public class BaseSubscriber<T> extends Subscriber<T> {
    /**
     * Every BuglyLog.i call in this class uses this tag, so lines from all three callbacks can be
     * filtered together.
     */
    private static final String TAG = "BaseSubscriber";

    @Override
    public void onCompleted() {
        // Only logs, so completion has no effect here beyond the log line.
        BuglyLog.i(TAG, "---->onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed before any branch runs, so even codes that show nothing
        // (10301 to 10303) still leave a trace.
        BuglyLog.i(TAG, "---->onError");
        //添加统一异常处理
        e.printStackTrace();
        // The instanceof checks are tried in order and the first match wins. An error that matches
        // none of them reaches the connectivity check at the end.
        if (e instanceof EcshopApiException) {
            //服务器返回的错误
            EcshopApiException exception = ((EcshopApiException) e);
            BuglyLog.i(TAG, "---->onError：" + exception.toString());
            // 工具类 T 与泛型参数 T 同名，故使用全限定名
            switch (exception.getCode()) {
                // Code 10002 shows no message. It posts an AppEvent with action "action_login" on
                // the default EventBus, and whatever subscribes to AppEvent decides what happens
                // next.
                case 10002:
                    AppEvent appEvent = new AppEvent();
                    appEvent.setAction("action_login");
                    EventBus.getDefault().post(appEvent);
                    break;
                case 10006:
                    com.pridavo.hfd.util.T.showShort("用户名不能少于3个字符串");
                    break;
                case 10007:
                    com.pridavo.hfd.util.T.showShort("密码不能少于6个字符串");
                    break;
                case 10008:
                    com.pridavo.hfd.util.T.showShort("该用户名已存在");
                    break;
                case 10009:
                    com.pridavo.hfd.util.T.showShort("商品已经被关注过");
                    break;
                case 10010:
                    com.pridavo.hfd.util.T.showShort("系统内部错误，请稍后再试");
                    break;
                case 10011:
                    com.pridavo.hfd.util.T.showShort("本系统最大支持5个地址，您已经超出，谢谢！");
                    break;
                case 10012:
                    com.pridavo.hfd.util.T.showShort("要修改的地址不存在");
                    break;
                case 10013:
                    com.pridavo.hfd.util.T.showShort("登录超时，请重新登录");
                    break;
                case 10014:
                    com.pridavo.hfd.util.T.showShort("购物车为空");
                    break;
                case 10015:
                    com.pridavo.hfd.util.T.showShort("没有达到最低限购金额");
                    break;
                case 10016:
                    com.pridavo.hfd.util.T.showShort("您必须选定一个配送方式");
                    break;
                case 10017:
                    com.pridavo.hfd.util.T.showShort("您的余额不足以支付整个订单，请选择其他支付方式");
                    break;
                case 10018:
                    com.pridavo.hfd.util.T.showShort("此商品不存在");
                    break;
                case 10019:
                    com.pridavo.hfd.util.T.showShort("订单出错，请重新下单");
                    break;
                case 10020:
                    com.pridavo.hfd.util.T.showShort("原始密码输入错误");
                    break;
                case 10021:
                    com.pridavo.hfd.util.T.showShort("该红包已经过了使用期");
                    break;
                case 10022:
                    com.pridavo.hfd.util.T.showShort("没有达到要求使用金额");
                    break;
                case 10023:
                    com.pridavo.hfd.util.T.showShort("您选择的红包不存在");
                    break;
                case 10024:
                    com.pridavo.hfd.util.T.showShort("用户名或密码错误");
                    break;
                case 10025:
                    com.pridavo.hfd.util.T.showShort("您已经参加了此次团购活动");
                    break;
                case 10026:
                    com.pridavo.hfd.util.T.showShort("验证码错误");
                    break;
                case 10027:
                    com.pridavo.hfd.util.T.showShort("当前没有订单");
                    break;
                case 10028:
                    com.pridavo.hfd.util.T.showShort("商品已被收藏");
                    break;
                case 10029:
                    com.pridavo.hfd.util.T.showShort("此订单已取消成功");
                    break;
                case 10030:
                    com.pridavo.hfd.util.T.showShort("该微信用户已注册");
                    break;
                case 10031:
                    com.pridavo.hfd.util.T.showShort("openid为空");
                    break;
                case 10032:
                    com.pridavo.hfd.util.T.showShort("该拼团活动人数已满");
                    break;
                case 10033:
                    com.pridavo.hfd.util.T.showShort("该拼团活动已结束");
                    break;
                case 10034:
                    com.pridavo.hfd.util.T.showShort("此订单已完成不能取消");
                    break;
                case 10035:
                    com.pridavo.hfd.util.T.showShort("图片上传失败");
                    break;
                case 10036:
                    com.pridavo.hfd.util.T.showShort("积分余额不足");
                    break;
                case 10037:
                    // Codes 10037 and 10038 show the server's own getMsg text instead of a fixed
                    // string.
                    com.pridavo.hfd.util.T.showShort(exception.getMsg());
                    break;
                case 10038:
                    com.pridavo.hfd.util.T.showShort(exception.getMsg());
                    break;
                // These stacked labels fall through to one shared body, so every code from 10200
                // to 10206 shows the exception's getMsg text as is.
                case 10200:
                case 10201:
                case 10202:
                case 10203:
                case 10204:
                case 10205:
                case 10206:
                    com.pridavo.hfd.util.T.showShort(exception.getMsg());
                    break;
                // Codes 10301 to 10303 break out with no message. They were already logged and
                // printed above.
                case 10301:
                case 10302:
                case 10303:
                    // 不提示
                    break;
                case 10401:
                case 10402:
                case 10403:
                case 10404:
                case 10405:
                    com.pridavo.hfd.util.T.showShort(exception.getMsg());
                    break;

                // Any code not listed lands here. When getMsg is non-empty it is shown. When it is
                // null or "" (TextUtils.isEmpty treats both as empty), connectivity decides
                // instead. For example, code 10099 with an empty message on a connected device
                // shows the "获取数据失败" text.
                default:
                    if (TextUtils.isEmpty(exception.getMsg())) {
                        if (NetWorkUtil.isNetWorkConnected()) {
                            com.pridavo.hfd.util.T.showShort("获取数据失败，请稍后再试");
                        } else {
                            com.pridavo.hfd.util.T.showShort("请检查网络");
                        }
                    } else {
                        com.pridavo.hfd.util.T.showShort(exception.getMsg());
                    }
                    break;
            }
        } else if (e instanceof ExtraApiException) {
            // ExtraApiException has no code switch; its getMsg text is passed straight through.
            com.pridavo.hfd.util.T.showShort((((ExtraApiException) e).getMsg()));
        } else if (e instanceof SocketTimeoutException) {
            // A timeout gets a fixed message without consulting NetWorkUtil, even when the device
            // is offline.
            com.pridavo.hfd.util.T.showShort("连接超时，请检查您的网络情况");
        } else {
            //判断一下网络了
            if (NetWorkUtil.isNetWorkConnected()) {
                // Fallback for every other Throwable. For example, a plain IOException while
                // offline produces "请检查网络", and the same error while connected produces
                // "获取数据失败，请稍后再试".
                com.pridavo.hfd.util.T.showShort("获取数据失败，请稍后再试");
            } else {
                com.pridavo.hfd.util.T.showShort("请检查网络");
            }
        }
    }

    @Override
    public void onNext(T t) {
        // Only logs the item, so a subscriber that needs the data must override this method.
        BuglyLog.i(TAG, "---->onNext");
    }
}
