/*
 * Shows one shopping-cart entry from a CartItem and turns its taps into CartItemEvent posts on the
 * default EventBus, each tagged with an action string. A tap on the row body is the only one that
 * acts directly, by opening the product detail screen. setData fills the texts and replaces every
 * listener on each bind, and those listeners capture the item passed in. The quantity buttons do
 * not change the shown number: they post the requested count with the cart record id and leave the
 * update to a subscriber.
 */
package com.pridavo.hfd.adapter.holder.VhCartHfd;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.holder.BaseHolder;
import com.pridavo.hfd.event.CartItemEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.swipe.SwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;

public class VhCartHfd extends BaseHolder<CartItem> {
    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    @Bind(R.id.cb_selected)
    CheckBox cb_selected;
    @Bind(R.id.sdv_good)
    SimpleDraweeView sdv_good;
    @Bind(R.id.tv_good_name)
    TextView tv_good_name;
    @Bind(R.id.tv_good_market_price)
    TextView tv_good_market_price;
    @Bind(R.id.tv_good_price)
    TextView tv_good_price;
    @Bind(R.id.img_reduce)
    ImageView img_reduce;
    @Bind(R.id.tv_good_num)
    TextView tv_good_num;
    @Bind(R.id.img_add)
    ImageView img_add;
    @Bind(R.id.btn_collect)
    Button btn_collect;
    @Bind(R.id.btn_delete)
    Button btn_delete;

    private View itemView;

    public VhCartHfd(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void setData(final CartItem mData, int position) {
        // After the base class stores the data, the root is set up as an iOS-style menu opened by
        // a left swipe. The cast needs the row's root view to be a SwipeMenuLayout, or every bind
        // throws ClassCastException.
        super.setData(mData, position);
        ((SwipeMenuLayout) itemView).setIos(true).setLeftSwipe(true);
        ll_root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("key_id", mData.getGoods_id());
                mContext.startActivity(intent);

            }
        });

        // Strikes through the market price so it reads as the old price next to the selling price.
        tv_good_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        img_reduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Asks for a decrease only from 2 upward, so the count it posts is never below 1.
                // For example, "3" posts 2 and "1" posts nothing. goods_number is text, and a
                // non-integer value makes parseInt throw.
                if (Integer.parseInt(mData.getGoods_number()) > 1) {
                    CartItemEvent event = new CartItemEvent();
                    event.setAction("action_change_num");
                    event.setNumber(Integer.parseInt(mData.getGoods_number()) - 1);
                    event.setRecId(mData.getRec_id());
                    EventBus.getDefault().post(event);
                }

            }
        });

        tv_good_num.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartItemEvent event = new CartItemEvent();
                // Posts the current count unchanged under its own action, so a subscriber can tell
                // a tap on the number from a one-step change.
                event.setAction("action_click_change_num");
                event.setNumber(Integer.parseInt(mData.getGoods_number()));
                event.setRecId(mData.getRec_id());
                EventBus.getDefault().post(event);

            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The highest count ever posted is MAX_NUM_ADD_TO_CART itself. At that count,
                // adding 1 goes past it, so a short toast saying the maximum is reached is shown
                // and nothing is posted.
                if (Integer.parseInt(mData.getGoods_number()) + 1 > Constant.MAX_NUM_ADD_TO_CART) {
                    T.showShort("已达到最大商品数");
                    return;
                }

                CartItemEvent event = new CartItemEvent();
                event.setAction("action_change_num");
                event.setNumber(Integer.parseInt(mData.getGoods_number()) + 1);
                event.setRecId(mData.getRec_id());
                EventBus.getDefault().post(event);

            }
        });

        tv_good_name.setText(mData.getGoods_name());

        Uri uri = Uri.parse(mData.getGoods_thumb());
        sdv_good.setImageURI(uri);
        tv_good_market_price.setText("￥" + mData.getMarket_price());
        tv_good_price.setText("￥" + mData.getGoods_price());
        tv_good_num.setText(mData.getGoods_number());

        // The box mirrors the model's flag. A click flips the flag in the CartItem itself and
        // posts an event without a record id, so a subscriber has to reread the items to find what
        // changed.
        cb_selected.setChecked(mData.isChecked());
        cb_selected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mData.setChecked(!mData.isChecked());

                CartItemEvent event = new CartItemEvent();
                event.setAction("action_change_cb");
                EventBus.getDefault().post(event);

            }
        });

        // Selection boxes appear only for items flagged to show them, and GONE removes their space
        // from the row.
        cb_selected.setVisibility(mData.isShow() ? View.VISIBLE : View.GONE);

        //滑动编辑下的删除点击
        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartItemEvent event = new CartItemEvent();
                // Delete identifies the entry by its cart record id, while collect below sends the
                // goods id, the same value the detail screen receives.
                event.setAction("action_delete");
                event.setRecId(mData.getRec_id());
                EventBus.getDefault().post(event);
            }
        });

        //滑动编辑下的收藏点击
        btn_collect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartItemEvent event = new CartItemEvent();
                event.setAction("action_collect");
                event.setGoodId(mData.getGoods_id());
                EventBus.getDefault().post(event);
            }
        });

    }
}
