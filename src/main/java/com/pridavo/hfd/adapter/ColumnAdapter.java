/*
 * Binds product rows for a column list, using the same item_category_product layout and holder
 * fields as the category product adapter. Both the row and its button open the product detail
 * screen with the goods id. key_from from_not_real is added when is_real is "0". Only the button
 * label depends on the product: the add-to-cart label for "1" and the buy-now label for "0".
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class ColumnAdapter extends PBaseAdapter {

    private AddClickListener mListener;

    public void setListener(AddClickListener listener) {
        this.mListener = listener;
    }

    public ColumnAdapter(Context context, ArrayList<Product> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, View view) {
        final ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        holder.btn_add_cart = (Button) view.findViewById(R.id.btn_add_cart);
        holder.sdv_good = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.good_name = (TextView) view.findViewById(R.id.good_name);
        holder.tv_sell_num = (TextView) view.findViewById(R.id.tv_sell_num);
        holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);

    }

    @Override
    public void bindLogic(final BaseViewHolder baseViewHolder, int position) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        final Product mProduct = (Product) list.get(position);

        viewHolder.ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                // Only the exact string "0" adds the extra; "1", null or anything else opens the
                // detail screen with the goods id alone.
                if (TextUtils.equals("0", mProduct.getIs_real())) {
                    intent.putExtra("key_from", "from_not_real");
                }
                context.startActivity(intent);
            }
        });
        
        // The button opens the same detail screen as the row tap, whatever its label says, so a
        // real product is not added to the cart from here.
        viewHolder.btn_add_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                if (TextUtils.equals("0", mProduct.getIs_real())) {
                    intent.putExtra("key_from", "from_not_real");
                }
                context.startActivity(intent);
            }
        });
        viewHolder.good_name.setText(mProduct.getGoods_name());
        // The price is shown as the currency sign, a space, then the shop price string exactly as
        // stored.
        viewHolder.tv_price.setText("￥ " + mProduct.getShop_price());

        // The thumbnail string is handed directly to the image view's setImageURI, with no parsing
        // here.
        viewHolder.sdv_good.setImageURI(mProduct.getGoods_thumb());
        viewHolder.tv_sell_num.setText(mProduct.getSelled_count());
        viewHolder.tv_comment_num.setText(mProduct.getRecomment_num());
        // For an is_real value other than "1" or "0", no label is set and the button keeps its
        // earlier text.
        if (TextUtils.equals("1", mProduct.getIs_real())) {
            viewHolder.btn_add_cart.setText(R.string.label_add_cart);
        } else if (TextUtils.equals("0", mProduct.getIs_real())) {
            viewHolder.btn_add_cart.setText(R.string.buy_now);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.item_category_product;
    }

    class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_root;
        public SimpleDraweeView sdv_good;
        public TextView tv_price;
        public TextView good_name;
        public TextView tv_comment_num;
        public TextView tv_sell_num;
        public Button btn_add_cart;
    }

    /**
     * Same callback shape as the category product adapter's: row position, image drawable, {width,
     * height} and window {x, y}.
     */
    public interface AddClickListener {
        void add(int position, Drawable drawable, int[] size, int[] location);
    }
}
