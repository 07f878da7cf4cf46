/*
 * Binds shopping-cart rows. Each row shows one CartItem's image, name, struck-through market
 * price, current price, count and a selection checkbox. Count changes are not applied here: the
 * reduce, add and count taps report the item's rec_id and a count to an OnCartItemListener, which
 * owns updating the cart. Only the checked flag is changed in place, before the listener is told.
 * Tapping the row opens the product detail screen for the item's goods id.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.util.T;

import java.util.ArrayList;

public class CartAdapter extends PBaseAdapter{

    /**
     * Receives count and selection events. The reduce, count and add handlers call it without a
     * null check, so it must be set before those controls are tapped.
     */
    private OnCartItemListener listener;

    public void setListener(OnCartItemListener listener){
        this.listener = listener;
    }
    public CartAdapter(Context context, ArrayList<CartItem> list){
        super(context,list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, View view) {
        // Looks up each row view once and keeps it in the holder, so bindLogic can fill the row
        // without searching the view tree again.
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.cb_selected = (CheckBox) view.findViewById(R.id.cb_selected);
        holder.sdv_good = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
        holder.tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
        holder.tv_good_market_price = (TextView) view.findViewById(R.id.tv_good_market_price);
        holder.tv_good_price = (TextView) view.findViewById(R.id.tv_good_price);
        holder.img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
        holder.tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
        holder.img_add = (ImageView) view.findViewById(R.id.img_add);
        holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
    }

    @Override
    public void bindLogic(BaseViewHolder baseViewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) baseViewHolder;
        // Captured as final so every click handler below acts on the item bound at this position.
        final CartItem mCartItem = (CartItem) list.get(position);
        holder.ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("key_id", mCartItem.getGoods_id());
                context.startActivity(intent);
            }
        });
        // Marks the market price with a strike-through line, drawn next to the current price.
        holder.tv_good_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.img_reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are held as strings and parsed on each click. A count of 1 never goes
                // lower: "3" requests 2, while "1" sends nothing.
                if(Integer.parseInt(mCartItem.getGoods_number())>1) {
                    listener.changeNum(mCartItem.getRec_id(), Integer.parseInt(mCartItem.getGoods_number()) - 1);
                }
            }
        });

        holder.tv_good_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current count unchanged; what follows is up to the listener.
                listener.clickChangeNum(mCartItem.getRec_id(),Integer.parseInt(mCartItem.getGoods_number()));
            }
        });
        holder.img_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the count at Constant.MAX_NUM_ADD_TO_CART. When one more would pass the
                // cap, T.showShort is called with the limit message and no change is requested;
                // otherwise the listener gets count + 1.
                if(Integer.parseInt(mCartItem.getGoods_number())+1>Constant.MAX_NUM_ADD_TO_CART){
                    T.showShort("已达到最大商品数");
                    return;
                }
                listener.changeNum(mCartItem.getRec_id(),Integer.parseInt(mCartItem.getGoods_number())+1);
            }
        });

        holder.tv_good_name.setText(mCartItem.getGoods_name());
        Uri uri = Uri.parse(mCartItem.getGoods_thumb());
        holder.sdv_good.setImageURI(uri);
        holder.tv_good_market_price.setText("￥"+mCartItem.getMarket_price());
        holder.tv_good_price.setText("￥"+mCartItem.getGoods_price());
        holder.tv_good_num.setText(mCartItem.getGoods_number());
        // The checkbox is set from the item's checked flag on every bind, so the box always
        // reflects this item's flag.
        holder.cb_selected.setChecked(mCartItem.isChecked());

        holder.cb_selected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling only happens when a listener is set. The item's flag is flipped first
                // and the whole list is redrawn; changeCb fires only after that, so the owner sees
                // the model already holding the new value.
                if (listener!=null) {
                    mCartItem.setChecked(!mCartItem.isChecked());
                    notifyDataSetChanged();
                    listener.changeCb();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not shift
        // when isShow changes.
        holder.cb_selected.setVisibility(mCartItem.isShow()? View.VISIBLE: View.INVISIBLE);
    }


    @Override
    public int getContentLayout() {
        return R.layout.lv_item_shopping_cart;
    }

    class ViewHolder extends BaseViewHolder{
        public CheckBox cb_selected;
        public SimpleDraweeView sdv_good;
        public TextView tv_good_name;
        public TextView tv_good_market_price;
        public TextView tv_good_price;
        public ImageView img_reduce;
        public TextView tv_good_num;
        public ImageView img_add;
        public LinearLayout ll_root;

    }

    /**
     * Callbacks from cart rows. changeNum carries the requested new count, clickChangeNum the
     * current count, and changeCb signals that a checked flag was toggled.
     */
    public interface OnCartItemListener {
        void changeNum(String recId,int count);
        void clickChangeNum(String recId,int count);
        void changeCb();
    }
}
