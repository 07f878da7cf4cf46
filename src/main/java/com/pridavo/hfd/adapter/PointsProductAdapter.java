/*
 * Lists points-mall products in the item_category_product row through the PBaseAdapter hooks:
 * bindView looks up the row's views and bindLogic fills them for one Product. Each row's button is
 * relabelled for redeeming and opens DetailActivity for that product, tagged as coming from the
 * points mall. The product's points cost is shown where a price would go.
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
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.Product;

import java.util.ArrayList;

/**
 * 积分商城adapter
 */

public class PointsProductAdapter extends PBaseAdapter {

    public PointsProductAdapter(Context context, ArrayList<Product> list) {
        super(context, list);
    }

    /**
     * Stored by setListener for callers that pass a BtnClickListener.
     */
    private BtnClickListener mListener;

    public void setListener(BtnClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder holder, View convertViews) {
        ViewHolder vh = (ViewHolder) holder;
        vh.ll_root = (LinearLayout) convertViews.findViewById(R.id.ll_root);
        vh.btn_add_cart = (Button) convertViews.findViewById(R.id.btn_add_cart);
        vh.sdv_good = (SimpleDraweeView) convertViews.findViewById(R.id.sdv_good);
        vh.tv_price = (TextView) convertViews.findViewById(R.id.tv_price);
        vh.good_name = (TextView) convertViews.findViewById(R.id.good_name);
        vh.tv_sell_num = (TextView) convertViews.findViewById(R.id.tv_sell_num);
        vh.tv_comment_num = (TextView) convertViews.findViewById(R.id.tv_comment_num);
    }

    @Override
    public void bindLogic(BaseViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Declared final so the click listener below can capture it; each bind attaches a new
        // listener for the current product, replacing the one from the row's earlier use.
        final Product mProduct = (Product) list.get(position);
        // Overrides the layout's button text with a "redeem now" label.
        vh.btn_add_cart.setText("立即兑换");
        vh.btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentToGoodsDetailActitity = new Intent(context, DetailActivity.class);
                // The detail screen receives the goods id under key_id and the fixed source tag
                // from_points under key_from.
                intentToGoodsDetailActitity.putExtra("key_id", mProduct.getGoods_id());
                intentToGoodsDetailActitity.putExtra("key_from", "from_points");
                context.startActivity(intentToGoodsDetailActitity);
            }
        });
        vh.good_name.setText(mProduct.getGoods_name());
        vh.tv_price.setText("需要积分：" + mProduct.getIntegral());
        vh.sdv_good.setImageURI(mProduct.getGoods_thumb());
        vh.tv_sell_num.setText(mProduct.getSelled_count());
        vh.tv_comment_num.setText(mProduct.getRecomment_num());
    }


    @Override
    public int getContentLayout() {
        return R.layout.item_category_product;
    }

    /**
     * Caches the row's views so bindLogic can fill them without looking them up again.
     */
    class ViewHolder extends BaseViewHolder {
        public SimpleDraweeView sdv_good;
        public TextView tv_price, good_name, tv_sell_num, tv_comment_num;
        public Button btn_add_cart;
        public LinearLayout ll_root;

    }

    /**
     * Callback taking a type, a drawable and two int arrays of locations.
     */
    public interface BtnClickListener {
        void add(int type, Drawable des, int[] start_location, int[] end_location);
    }
}
