/*
 * Shows the outcome of a WeChat Pay request. bindView sets up the title bar and back button, then
 * passes the launching intent to the WeChat API, which reports the result through onResp;
 * onNewIntent does the same for later intents. On success it posts a refresh event, fills in the
 * order number and amount from the static mOrder, and posts finish events for the pay and
 * order-detail screens. On failure or cancel it closes itself. The static mOrder and isFightGroup
 * must be set before the payment returns, because they decide what is shown and whether group-buy
 * sharing is offered.
 */
package com.pridavo.hfd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.mine.OrderDetialActivity;
import com.pridavo.hfd.activity.mine.PayMethodActivity;
import com.pridavo.hfd.activity.product.PayOrderActivity;
import com.pridavo.hfd.dialog.WxShareDialog;
import com.pridavo.hfd.event.ActivityEvent;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.util.T;

import org.greenrobot.eventbus.EventBus;
import java.net.URLEncoder;

/**
 * 类描述：微信支付结果
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Bind(R.id.img_pay_result)
    ImageView img_pay_result;
    @Bind(R.id.tv_pay_result)
    TextView tv_pay_result;
    @Bind(R.id.ll_order)
    LinearLayout ll_order;
    @Bind(R.id.ll_price)
    LinearLayout ll_price;
    @Bind(R.id.tv_order_id)
    TextView tv_order_id;
    @Bind(R.id.tv_order_price)
    TextView tv_order_price;

    @Bind(R.id.btn_back)
    AppCompatButton btn_back;
    @Bind(R.id.v_devide)
    View v_devide;
    private IWXAPI api;
    /**
     * Order being paid. It is set outside this class before the result arrives and is read by
     * onResp and getShareUrl; when it is null, a success shows no order details.
     */
    public static TemporaryOrder mOrder;
    /**
     * When true, a successful payment with an order adds a share icon and a share prompt for the
     * group purchase.
     */
    public static boolean isFightGroup = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest result intent.
        setIntent(intent);
        // api is created in bindView, so this call assumes bindView has already run for this
        // instance.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        BuglyLog.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // errCode 0 is success, -1 is failure and -2 is user cancel; any other code leaves the
        // screen unchanged and the activity open.
        if (resp.errCode == 0) {
            T.showShort("支付成功");
            // Posts an OrderEvent with action "appraise_success" for any subscriber waiting on the
            // completed payment.
            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setAction("appraise_success");
            EventBus.getDefault().post(orderEvent);
            if (null != mOrder) {
                tv_pay_result.setText("支付成功");
                ll_order.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.VISIBLE);
                tv_order_id.setText(mOrder.getOrder_sn());
                // The amount from getNew_order_amount is shown after the ￥ sign exactly as
                // returned.
                tv_order_price.setText("￥" + mOrder.getNew_order_amount());
                v_devide.setVisibility(View.VISIBLE);
                img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
                if (isFightGroup) {
                    setTitlebarRightIcon(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no group price stored, the share title is the product name
                            // alone; otherwise a name "Tea" with price "39" gives "Tea，团员价:￥39".
                            String productName = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                            String imgUrl = App.getInstance().fightShareImgUrl;
                            new WxShareDialog(WXPayEntryActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", productName, imgUrl).show();
                        }
                    }, R.drawable.ic_share);
                    // The snackbar opens the same share dialog as the title-bar icon.
                    showSnackbar();
                }
            }
            // Posts finish requests naming the order-paying, payment-method and order-detail
            // screens by their simple class names, so subscribers matching those names can close
            // them.
            ActivityEvent payOrderEvent = new ActivityEvent();
            payOrderEvent.setAction("action_finish");
            payOrderEvent.setClassName(PayOrderActivity.class.getSimpleName());
            EventBus.getDefault().post(payOrderEvent);
            ActivityEvent payMethodEvent = new ActivityEvent();
            payMethodEvent.setAction("action_finish");
            payMethodEvent.setClassName(PayMethodActivity.class.getSimpleName());
            EventBus.getDefault().post(payMethodEvent);
            ActivityEvent orderDetailEvent = new ActivityEvent();
            orderDetailEvent.setAction("action_finish");
            orderDetailEvent.setClassName(OrderDetialActivity.class.getSimpleName());
            EventBus.getDefault().post(orderDetailEvent);
        } else if (resp.errCode == -1) {
            T.showShort("支付失败");
            tv_pay_result.setText("支付失败");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
            finish();
        } else if (resp.errCode == -2) {
            T.showShort("支付取消");
            tv_pay_result.setText("支付取消");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
            finish();
        }
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_wx_pay_result;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("虎凤蝶收银台");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handle is created only after the views are bound, because onResp writes to those
        // views.
        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        // Passes the intent that started the activity to WeChat, which reports the payment result
        // through onResp.
        api.handleIntent(getIntent(), WXPayEntryActivity.this);
    }

    private void showSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt visible until the user acts on it or it is dismissed;
        // mRootView is inherited from BaseActivity.
        Snackbar.make(mRootView, "该订单需要组满团才能享受优惠，去分享？", Snackbar.LENGTH_INDEFINITE)
                .setAction("去分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String productName = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                        String imgUrl = App.getInstance().fightShareImgUrl;
                        new WxShareDialog(WXPayEntryActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", productName, imgUrl).show();
                    }
                }).show();
    }

    /**
     * Builds a WeChat OAuth authorize link. The redirect base and "parent_order_id=" plus mOrder's
     * order ID are URL-encoded separately and joined, so order ID 123 ends the redirect as
     * "pt.html%3Fparent_order_id%3D123". state is the current time in milliseconds. mOrder must be
     * non-null when this runs.
     */
    private String getShareUrl() {
        return new StringBuffer().append("https://open.weixin.qq.com/connect/oauth2/authorize?").append("appid=YOUR_WX_MP_APP_ID").append("&redirect_uri=" + URLEncoder.encode("http://www.shop.example/mobile/pt/html/pt.html?")).append(URLEncoder.encode("parent_order_id=" + mOrder.getOrder_id())).append("&response_type=code").append("&scope=snsapi_userinfo").append("&state=" + System.currentTimeMillis()).toString();
    }
}
