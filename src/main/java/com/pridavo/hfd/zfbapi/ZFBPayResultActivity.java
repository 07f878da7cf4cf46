/*
 * Shows the result screen after a payment and fills it from the static mOrder, which a caller must
 * set before the activity starts. When an order is present it shows the success state with the
 * order number and amount, and it posts finish requests for three earlier screens over EventBus.
 * When the static isFightGroup flag is also set, it adds a share icon and a persistent snackbar,
 * and both open the same WeChat share dialog. The share text and image come from fields on the App
 * singleton, and getShareUrl builds the link from mOrder's order id.
 */
package com.pridavo.hfd.zfbapi;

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
import com.pridavo.hfd.model.TemporaryOrder;

import org.greenrobot.eventbus.EventBus;
import java.net.URLEncoder;

public class ZFBPayResultActivity extends BaseActivity {

    /**
     * Static, so its value carries over to later launches until some code resets it.
     */
    public static boolean isFightGroup = false; //是否是拼团

    /**
     * Static, so it outlives any single instance of this screen, and getShareUrl reads it as well
     * as bindView.
     */
    public static TemporaryOrder mOrder;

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

    @Override
    public int getContentLayout() {
        return R.layout.activity_zfbpay_result;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Both the title bar back icon and the back button only finish this screen.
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
        // With no order, the result text, order and price rows, divider and icon keep their layout
        // defaults, and no share option or finish event is set up.
        if (mOrder != null) {
            tv_pay_result.setText("支付成功");
            ll_order.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.VISIBLE);
            tv_order_id.setText(mOrder.getOrder_sn());
            // The amount is concatenated after a ￥ sign with no formatting, so a value of 99.5
            // shows as ￥99.5.
            tv_order_price.setText("￥" + mOrder.getNew_order_amount());
            v_devide.setVisibility(View.VISIBLE);
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
            // The share options exist only inside this branch, which guarantees that mOrder is
            // non-null whenever getShareUrl runs from them.
            if (isFightGroup) {
                setTitlebarRightIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If fightPrice is empty, only the product name is used; otherwise the
                        // member price is appended, so name Tea with price 9.9 gives Tea，团员价:￥9.9.
                        String pieceprice = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App
                                .getInstance().fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                        String product_image = App.getInstance().fightShareImgUrl;
                        WxShareDialog mWxShareDialog = new WxShareDialog(ZFBPayResultActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", pieceprice,
                                product_image);
                        mWxShareDialog.show();
                    }
                }, R.drawable.ic_share);
                showSnackbar();
            }

            // Three action_finish events are posted, and each one names a single earlier payment
            // screen by its simple class name. They go out only when an order is present.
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
        }
    }

    /**
     * 显示邀请好友拼团对话框
     */
    private void showSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed or its action is
        // tapped. The action builds the same share dialog as the title bar icon.
        Snackbar.make(mRootView, "该订单需要组满团才能享受优惠，去分享？", Snackbar.LENGTH_INDEFINITE).setAction("去分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pieceprice = TextUtils.isEmpty(App.getInstance().fightPrice) ? App.getInstance().fightShareProductName : App.getInstance()
                        .fightShareProductName + "，团员价:￥" + App.getInstance().fightPrice;
                String product_image = App.getInstance().fightShareImgUrl;
                WxShareDialog mWxShareDialog = new WxShareDialog(ZFBPayResultActivity.this, getShareUrl(), "我开了一个拼团,快来和我组团吧，优惠多多", pieceprice,
                        product_image);
                mWxShareDialog.show();
            }
        }).show();
    }

    /**
     * 返回分享的链接
     *
     * @return 分享的链接
     */
    private String getShareUrl() {
        // Builds a WeChat OAuth authorize URL whose redirect_uri points at the group page.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://open.weixin.qq.com/connect/oauth2/authorize?");
        buffer.append("appid=" + "YOUR_WX_APP_ID");
        // The redirect base and its parent_order_id query are encoded separately and appended back
        // to back, so together they form one encoded redirect_uri value. For order id 42, the
        // second part becomes parent_order_id%3D42.
        buffer.append("&redirect_uri=" + URLEncoder.encode("http://www.shop.example/mobile/pt/html/pt.html?"));
        buffer.append(URLEncoder.encode("parent_order_id=" + mOrder.getOrder_id()));
        buffer.append("&response_type=code");
        buffer.append("&scope=snsapi_userinfo");
        // The state parameter is the current time in milliseconds, so it differs on each call.
        buffer.append("&state=" + System.currentTimeMillis());
        return buffer.toString();
    }
}
