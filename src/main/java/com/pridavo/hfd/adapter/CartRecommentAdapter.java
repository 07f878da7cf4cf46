/*
 * Binds recommended products to list rows showing image, name, price, sales count and comment
 * count. Products are split by the is_real string. "1" gets an add-to-cart button that reports the
 * goods id to an OnAddCartListener. "0" gets a buy-now button that opens the detail screen flagged
 * from_not_real. Tapping any row opens the detail screen, and that flag is added only for "0".
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CartRecommentAdapter extends PBaseAdapter{
    /**
     * Set through setOnAddCartListener. The add-cart click calls it without a null check, so it
     * must be set before a real product's button is tapped.
     */
    private OnAddCartListener listener;

    public void setOnAddCartListener(OnAddCartListener listener){
        this.listener = listener;
    }

    public CartRecommentAdapter(Context context, ArrayList<Product> list){
        super(context,list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, View view) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.sdv_good = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
        holder.tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
        holder.tv_good_price = (TextView) view.findViewById(R.id.tv_good_price);
        holder.tv_sales_num = (TextView) view.findViewById(R.id.tv_sales_num);
        holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        holder.btn_add_cart = (Button) view.findViewById(R.id.btn_add_cart);
        holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
    }

    @Override
    public void bindLogic(BaseViewHolder baseViewHolder, final int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        final Product mProduct = (Product) list.get(position);
        holder.ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("key_id",mProduct.getGoods_id());
                // Only the exact string "0" adds the key_from extra; any other is_real value opens
                // the detail screen with the goods id alone.
                if(TextUtils.equals("0",mProduct.getIs_real())){
                    intent.putExtra("key_from","from_not_real");
                }
                context.startActivity(intent);
            }
        });

        holder.btn_add_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals("1",mProduct.getIs_real())){
                    // Reads the product again from list at the captured position rather than using
                    // mProduct, so the id comes from whatever the list holds at that index when
                    // the button is clicked.
                    listener.addCart(((Product) list.get(position)).getGoods_id());
                }else if (TextUtils.equals("0",mProduct.getIs_real())){
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("key_id",mProduct.getGoods_id());
                    intent.putExtra("key_from","from_not_real");
                    context.startActivity(intent);
                }
            }
        });
        holder.tv_good_name.setText(mProduct.getGoods_name());
        holder.tv_good_price.setText("￥ "+mProduct.getShop_price());
        Uri uri = Uri.parse(mProduct.getGoods_thumb());
        holder.sdv_good.setImageURI(uri);
        holder.tv_sales_num.setText(mProduct.getSelled_count());
        holder.tv_comment_num.setText(mProduct.getRecomment_num());
        // The label follows the same is_real split as the click handler. For any other value
        // setText is not called, and the button keeps its earlier text.
        if(TextUtils.equals("1",mProduct.getIs_real())){
            holder.btn_add_cart.setText(R.string.label_add_cart);
        }else if (TextUtils.equals("0",mProduct.getIs_real())){
            holder.btn_add_cart.setText(R.string.buy_now);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.lv_item_recomment_cart;
    }

    class ViewHolder extends BaseViewHolder{
        public SimpleDraweeView sdv_good;
        public TextView tv_good_name;
        public TextView tv_good_price;
        public TextView tv_sales_num;
        public TextView tv_comment_num;
        public Button btn_add_cart;
        public LinearLayout ll_root;
    }

    /**
     * Receives the goods id of a real product whose add-cart button was tapped.
     */
    public interface OnAddCartListener{
        void addCart(String goodsId);
    }
}
