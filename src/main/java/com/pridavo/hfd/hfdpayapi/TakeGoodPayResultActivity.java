/*
 * Shows the outcome of an exchange paid through the "HFD_PAY" intent extra, where only
 * "PAY_SUCCESS" counts as success. bindView wires both back controls to finish the activity and
 * sets the result text and icon. On success it posts the same order and finish events as
 * HFDPayResultActivity, but unlike that screen it shows no order details and offers no sharing.
 */
package com.pridavo.hfd.hfdpayapi;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.mine.OrderDetialActivity;
import com.pridavo.hfd.activity.mine.PayMethodActivity;
import com.pridavo.hfd.activity.product.PayOrderActivity;
import com.pridavo.hfd.event.ActivityEvent;
import com.pridavo.hfd.event.OrderEvent;

import org.greenrobot.eventbus.EventBus;

public class TakeGoodPayResultActivity extends BaseActivity {

    @Bind(R.id.img_pay_result)
    ImageView img_pay_result;
    @Bind(R.id.tv_pay_result)
    TextView tv_pay_result;
    @Bind(R.id.btn_back)
    AppCompatButton btn_back;


    @Override
    public int getContentLayout() {
        return R.layout.activity_hfd_takegood_pay_result;
    }

    String payResult;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("示例商城收银台");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeGoodPayResultActivity.this.finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeGoodPayResultActivity.this.finish();
            }
        });
        if (getIntent() != null)
            payResult = getIntent().getExtras().getString("HFD_PAY");
        // A null or different value lands in the failure branch, which changes only the text and
        // the icon.
        if (TextUtils.equals("PAY_SUCCESS", payResult)) {
            tv_pay_result.setText("兑换成功");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
            // Posts one order event, then three finish events addressed by simple class name to
            // PayOrderActivity, PayMethodActivity and OrderDetialActivity, letting their
            // subscribers react to the completed exchange.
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
            tv_pay_result.setText("兑换失败");
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
        }
    }
}
