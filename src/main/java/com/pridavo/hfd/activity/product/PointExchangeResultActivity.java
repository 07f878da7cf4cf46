/*
 * Shows whether a points exchange succeeded, using the launch extras to decide. The CartItem extra
 * acts as the switch. When it is present, the screen shows success with the order number, the
 * item's points and the divider. When it is absent, the screen shows failure and hides the order
 * row. The title bar icon and the back button both just finish the activity.
 */
package com.pridavo.hfd.activity.product;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.PointExchangeOrder;

public class PointExchangeResultActivity extends BaseActivity {

    @Bind(R.id.ll_order)
    LinearLayout    ll_order;
    @Bind(R.id.tv_order_id)
    TextView        tv_order_id;
    @Bind(R.id.ll_point)
    LinearLayout    ll_point;
    @Bind(R.id.tv_point)
    TextView        tv_point;
    @Bind(R.id.img_pay_result)
    ImageView       img_pay_result;
    @Bind(R.id.tv_pay_result)
    TextView        tv_pay_result;
    @Bind(R.id.btn_back)
    AppCompatButton btn_back;
    @Bind(R.id.v_devide)
    View            v_devide;


    /**
     * The presence of this extra alone selects the success display; mPointExchangeOrder is read
     * alongside it and supplies the order number.
     */
    private CartItem            mCartItem;
    private PointExchangeOrder mPointExchangeOrder;

    @Override
    public int getContentLayout() {
        return R.layout.activity_point_exchange_result;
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

        if (null != getIntent()) {
            mCartItem = (CartItem) getIntent().getExtras().getSerializable("CartItem");
            mPointExchangeOrder = (PointExchangeOrder) getIntent().getExtras().getSerializable("PointExchangeOrder");
        }
        // The success branch also reads mPointExchangeOrder, so callers passing a CartItem are
        // expected to pass a PointExchangeOrder too.
        if (null != mCartItem) {
            tv_pay_result.setText("兑换成功");
            ll_order.setVisibility(View.VISIBLE);
            ll_point.setVisibility(View.VISIBLE);
            tv_order_id.setText(mPointExchangeOrder.getOrder_sn());
            tv_point.setText(mCartItem.getIntegral());
            v_devide.setVisibility(View.VISIBLE);
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_success);
        } else {
            tv_pay_result.setText("兑换失败");
            ll_order.setVisibility(View.GONE);
            img_pay_result.setBackgroundResource(R.drawable.ic_result_pay_failed);
        }
    }
}
