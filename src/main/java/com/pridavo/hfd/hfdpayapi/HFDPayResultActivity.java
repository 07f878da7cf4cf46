/*
 * Shows the result of a payment returned through the "HFD_PAY" intent extra; on success it fills
 * in order details from the static mOrder and posts events to other screens. bindView does all the
 * work: both back controls finish the activity, and only the exact value "PAY_SUCCESS" selects the
 * success branch. When the static isFightGroup flag is set, a share icon and a persistent snackbar
 * both open the same share dialog, using a link built by getShareUrl. Callers must set mOrder and
 * isFightGroup before starting the activity, since both are read here.
 */
package com.pridavo.hfd.hfdpayapi;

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

public class HFDPayResultActivity extends BaseActivity {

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
     * Set by the caller before launch; read for the order number, the amount and the share link.
     */
    public static TemporaryOrder mOrder;
    public static boolean isFightGroup;

    @Override
    public int getContentLayout() {
        return R.layout.activity_hfdpay_result;
    }

    String payResult;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("示例商城收银台");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HFDPayResultActivity.this.finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HFDPayResultActivity.this.finish();
            }
        });
        if (getIntent() != null) payResult = getIntent().getExtras().getString("HFD_PAY");
        // TextUtils.equals accepts null, so a payResult left null compares unequal and falls
        // through to the failure branch.
        if (TextUtils.equals("PAY_SUCCESS", payResult)) {
            tv_pay_result.setText("支付成功");
            ll_order.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            tv_order_id.setText(mOrder.getOrder_sn());
            tv_order_price.setText("￥" + mOrder.getNew_order_amount());
            v_devide.setVisibility(View.VISIBLE);
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
            if (isFightGroup) {
                setTitlebarRightIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Share text is the product name alone when no group price is stored,
                        // otherwise the name plus the price: name "Tea" and price "9.9" give
                        // "Tea，团员价:￥9.9".
                        String fightPrice = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                        String imgUrl = App.getInstance().fightShareImgUrl;
                        WxShareDialog dialog = new WxShareDialog(HFDPayResultActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", fightPrice, imgUrl);
                        dialog.show();
                    }
                }, R.drawable.ic_share);
                showSnackbar();
            }
            // Posts one order event and three finish events, each naming a screen from the payment
            // flow by its simple class name, so subscribers listening for those names can react.
            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setAction("appraise_success");
            EventBus.getDefault().post(orderEvent);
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
            tv_pay_result.setText("支付失败");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
            ll_order.setVisibility(View.GONE);
            ll_price.setVisibility(View.GONE);
        }
    }

    /**
     * The snackbar stays until dismissed, and its action builds the same share text and dialog as
     * the title-bar icon.
     */
    private void showSnackbar() {
        Snackbar.make(mRootView, "该订单需要组满团才能享受优惠，去分享？", Snackbar.LENGTH_INDEFINITE).setAction("去分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fightPrice = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                String imgUrl = App.getInstance().fightShareImgUrl;
                WxShareDialog dialog = new WxShareDialog(HFDPayResultActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", fightPrice, imgUrl);
                dialog.show();
            }
        }).show();
    }

    /**
     * Builds an OAuth authorize link whose redirect address and the "parent_order_id=" parameter
     * are URL-encoded separately and appended back to back, so the order id travels inside the
     * encoded redirect_uri; state is the current time in milliseconds, which gives each link a
     * different value.
     */
    private String getShareUrl() {
        return new StringBuffer().append("https://open.weixin.qq.com/connect/oauth2/authorize?").append("appid=YOUR_WECHAT_APP_ID").append("&redirect_uri=" + URLEncoder.encode("http://www.shop.example/mobile/pt/html/pt.html?")).append(URLEncoder.encode("parent_order_id=" + mOrder.getOrder_id())).append("&response_type=code").append("&scope=snsapi_userinfo").append("&state=" + System.currentTimeMillis()).toString();
    }
}
