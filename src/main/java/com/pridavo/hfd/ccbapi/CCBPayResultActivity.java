/*
 * Shows the outcome of a payment handed over in the "CCBPARAM" extra: any non-empty value is
 * treated as success and anything else as failure. On success it fills the order number and amount
 * from the static mOrder and posts one order event and three finish events on the default
 * EventBus. When the static isFightGroup is set, it also offers a group-buy share, both from a
 * title bar icon and from an indefinite Snackbar; both open the same WxShareDialog with a link
 * from getShareUrl. mOrder and isFightGroup are static, so whoever opens this screen must set them
 * first.
 */
package com.pridavo.hfd.ccbapi;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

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

import org.greenrobot.eventbus.EventBus;
import java.net.URLEncoder;

/**
 * 虎凤蝶收银台
 */

public class CCBPayResultActivity extends BaseActivity {

    @Bind(R.id.img_pay_result)
    ImageView img_pay_result;
    @Bind(R.id.tv_pay_result)
    TextView tv_pay_result;

    @Bind(R.id.ll_order)
    LinearLayout ll_order;
    @Bind(R.id.tv_order_id)
    TextView tv_order_id;
    @Bind(R.id.ll_price)
    LinearLayout ll_price;
    @Bind(R.id.tv_order_price)
    TextView tv_order_price;
    @Bind(R.id.btn_back)
    AppCompatButton btn_back;
    @Bind(R.id.v_devide)
    View v_devide;

    /**
     * Raw result from the intent; only whether it is empty is checked, and its content is never
     * parsed.
     */
    String payResult;
    /**
     * Shared with the screens that open this one; it is read for the order number, amount and
     * order id, so it must be non-null whenever the result is non-empty.
     */
    public static TemporaryOrder mOrder;
    public static boolean isFightGroup;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("虎凤蝶收银台");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (getIntent() != null) {
            payResult = this.getIntent().getExtras().getString("CCBPARAM");
        }
        // A missing extra (null from getString) and an empty string both take the failure branch.
        if (!TextUtils.isEmpty(payResult)) {
            tv_pay_result.setText("支付成功");
            ll_order.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            tv_order_id.setText(mOrder.getOrder_sn());
            // The amount is shown after a yuan sign, so an amount of 58.00 displays as ￥58.00.
            tv_order_price.setText("￥" + mOrder.getNew_order_amount());
            v_devide.setVisibility(View.VISIBLE);
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
            if (isFightGroup) {
                setTitlebarRightIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = "我开了一个拼团,快来和我组团吧，优惠多多";
                        // The description is the product name alone when fightPrice is empty;
                        // otherwise the price is appended, e.g. name "Tea" and price "9.9" give
                        // "Tea，团员价:￥9.9".
                        String des = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                        String imgUrl = App.getInstance().fightShareImgUrl;
                        WxShareDialog dialog = new WxShareDialog(CCBPayResultActivity.this,getShareUrl(), title, des, imgUrl);
                        dialog.show();
                    }
                }, R.drawable.ic_share);
                // LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed or replaced,
                // alongside the title bar icon.
                showSnackbar();
            }

            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setAction("appraise_success");
            EventBus.getDefault().post(orderEvent);

            // Each finish event carries a screen's getSimpleName(), so a subscriber must match on
            // that exact simple name.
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
        } else {
            // On failure no events are posted, and v_devide keeps whatever visibility the layout
            // gives it.
            tv_pay_result.setText("支付失败");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
            ll_order.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);


        }
    }

    /**
     * @description 该订单需要组满团才能享受优惠，去分享
     */
    private void showSnackbar() {
        // mRootView from the base activity anchors the Snackbar. The action repeats the title bar
        // share logic, so a change to the share text must be made in both places.
        Snackbar.make(mRootView, "该订单需要组满团才能享受优惠，去分享？", Snackbar.LENGTH_INDEFINITE)
                .setAction("去分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = "我开了一个拼团,快来和我组团吧，优惠多多";
                        String des = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                        String imgUrl = App.getInstance().fightShareImgUrl;
                        WxShareDialog dialog = new WxShareDialog(CCBPayResultActivity.this,getShareUrl(),  title, des, imgUrl);
                        dialog.show();
                    }
                }).show();
    }
    /**
     * Builds a WeChat OAuth authorize link whose redirect target carries the order id. The page
     * address and the "parent_order_id=..." pair are URL-encoded separately and then joined, so
     * together they form one encoded redirect_uri value; for an order id of 123 the tail is
     * parent_order_id%3D123. state is the current time in milliseconds, so each call gives a
     * different link.
     */
    private String getShareUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://open.weixin.qq.com/connect/oauth2/authorize?");
        sb.append("appid=YOUR_WECHAT_APP_ID"); //appid
        sb.append("&redirect_uri=" + URLEncoder.encode("http://www.shop.example/mobile/pt/html/pt.html?")); //回调接口
        sb.append(URLEncoder.encode("parent_order_id=" + mOrder.getOrder_id())); //回调接口
        sb.append("&response_type=code");
        sb.append("&scope=snsapi_userinfo");
        sb.append("&state=" + System.currentTimeMillis());
        return sb.toString();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_ccbpay_result;
    }
}
