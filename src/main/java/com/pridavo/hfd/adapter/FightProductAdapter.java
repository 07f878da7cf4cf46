/*
 * Shows products in the category product row layout with name, price, thumbnail, sales count and
 * comment count. Both the whole row and the row's button open FightDetailActivity for that
 * product, passing its goods id under "key_id". On each bind, the button's text is replaced with
 * the fight_view string.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.FightDetailActivity;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.Product;

import java.util.ArrayList;

public class FightProductAdapter extends PBaseAdapter {
    private BtnClickListener mListener;

    public void setListener(BtnClickListener mListener) {
        this.mListener = mListener;
    }

    public interface BtnClickListener {
        void add(int position, Drawable drawable, int[] start_location, int[] end_location);
    }

    public FightProductAdapter(Context context, ArrayList<Product> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends BaseViewHolder {
        public TextView good_name, tv_price, tv_sell_num, tv_comment_num;
        public LinearLayout ll_root;
        public Button btn_add_cart;
        public SimpleDraweeView sdv_good;
    }

    /**
     * Looks up the seven row views once per inflated row and caches them in the holder for
     * bindLogic.
     */
    @Override
    public void bindView(BaseViewHolder holder, View view) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        mHolder.btn_add_cart = (Button) view.findViewById(R.id.btn_add_cart);
        mHolder.sdv_good = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
        mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        mHolder.good_name = (TextView) view.findViewById(R.id.good_name);
        mHolder.tv_sell_num = (TextView) view.findViewById(R.id.tv_sell_num);
        mHolder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
    }

    @Override
    public void bindLogic(BaseViewHolder holder, final int i) {
        ViewHolder mHolder = (ViewHolder) holder;
        // List entries are cast to Product, so the adapter must be given Products only; the final
        // local lets both click listeners capture the product of this bind.
        final Product mProduct = (Product) list.get(i);
        mHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FightDetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                context.startActivity(intent);
            }
        });
        // Overwrites the layout's button label on every bind, and a click on the button leads to
        // the same detail screen as a click on the row.
        mHolder.btn_add_cart.setText(R.string.fight_view);
        mHolder.btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FightDetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                context.startActivity(intent);
            }
        });
        mHolder.good_name.setText(mProduct.getGoods_name());
        // Prefixes the raw price string with a yuan sign and a space, giving for example "￥
        // 12.50"; no formatting or rounding is applied.
        mHolder.tv_price.setText("￥ " + mProduct.getShop_price());
        mHolder.sdv_good.setImageURI(mProduct.getGoods_thumb());
        mHolder.tv_sell_num.setText(mProduct.getSelled_count());
        mHolder.tv_comment_num.setText(mProduct.getRecomment_num());
    }

    @Override
    public int getContentLayout() {
        // Row layout for this list; it must contain every id that bindView looks up.
        return R.layout.item_category_product;
    }

}
