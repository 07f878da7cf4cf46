/*
 * Holder for one coupon-centre list item: setData writes a PocketCenterDTO's name, amount,
 * description, validity range and remaining count into the bound text views. init makes the state
 * button post an EvPocket with "get_pocket" on the default EventBus. The click reads mData when it
 * happens, not when the listener is set, so the event carries the type id held at that moment.
 */
package com.pridavo.hfd.adapter.holder.VhPocketCenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.holder.BaseHolder;
import com.pridavo.hfd.event.EvPocket;
import com.pridavo.hfd.model.PocketCenterDTO;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券中心Item的Holder
 */
public class VhPocketCenter extends BaseHolder<PocketCenterDTO> {

    @Bind(R.id.ll_total)
    LinearLayout ll_total;
    @Bind(R.id.tv_serve_money)
    TextView tv_serve_money;
    @Bind(R.id.tv_red_package_name)
    TextView tv_red_package_name;
    @Bind(R.id.tv_red_package_dec)
    TextView tv_red_package_dec;
    @Bind(R.id.btn_state)
    Button btn_state;
    @Bind(R.id.tv_validity)
    TextView tv_validity;
    @Bind(R.id.tv_last)
    TextView tv_last;
    private View itemView;

    public VhPocketCenter(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    @Override
    public void init() {
        super.init();

        btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EvPocket("get_pocket", mData.getType_id()));
            }
        });
    }

    @Override
    public void setData(PocketCenterDTO data, int position) {
        super.setData(data, position);
        tv_red_package_name.setText(data.getType_name());
        tv_serve_money.setText(data.getType_money());
        tv_red_package_dec.setText(data.getType_description());
        // The validity range shows as start and end joined by 至; for example, values a and b give
        // "a至b".
        tv_validity.setText(data.getUse_start_date() + "至" + data.getUse_end_date());
        // The remaining count is wrapped in a fixed phrase; for example, an available value of 5
        // gives "可领取5个".
        tv_last.setText("可领取" + data.getAvailable() + "个");
    }
}
