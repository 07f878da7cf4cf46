/*
 * Binds category product rows showing image, name, price, sales count and comment count. For real
 * products (is_real "1"), the add-cart button does not add anything itself. It measures the
 * product image's position and size in the window and passes those, the image drawable and the row
 * position to an AddClickListener. Products with "0" instead open the detail screen marked
 * from_not_real. Tapping any row opens the detail screen, with that mark only for "0".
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

public class CateProductAdapter extends PBaseAdapter {

    /**
     * Optional: while it is null, tapping add-cart on a real product does nothing.
     */
    private AddClickListener mListener;

    public void setListener(AddClickListener listener) {
        this.mListener = listener;
    }

    public CateProductAdapter(Context context, ArrayList<Product> list) {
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
    public void bindLogic(final BaseViewHolder baseViewHolder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        final Product mProduct = (Product) list.get(position);

        viewHolder.ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                // Only "0" adds key_from; "1", null or any other value opens the detail screen
                // with the goods id alone.
                if (TextUtils.equals("0", mProduct.getIs_real())) {
                    intent.putExtra("key_from", "from_not_real");
                }
                context.startActivity(intent);
            }
        });
        
        viewHolder.btn_add_cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", mProduct.getIs_real())) {
                    if (mListener != null) {

                        // size holds {width, height} and location holds {x, y}, both filled just
                        // before the callback so they describe the image where it is drawn at tap
                        // time. For example, a 200×200 image at x 40, y 300 in the window is
                        // reported as size {200,200} and location {40,300}.
                        int[] size = new int[2];
                        int[] location = new int[2];

                        // getLocationInWindow measures from the window's origin, not the screen's
                        // or the list's, so the listener must work in the same coordinates.
                        viewHolder.sdv_good.getLocationInWindow(location);
                        size[0] = viewHolder.sdv_good.getWidth();
                        size[1] = viewHolder.sdv_good.getHeight();
                        // position is the index this row was bound with, captured as final when
                        // bindLogic ran.
                        mListener.add(position, viewHolder.sdv_good.getDrawable(), size,location);

                    }
                } else if (TextUtils.equals("0", mProduct.getIs_real())) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("key_id", mProduct.getGoods_id());
                    intent.putExtra("key_from", "from_not_real");
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.good_name.setText(mProduct.getGoods_name());
        viewHolder.tv_price.setText("￥ " + mProduct.getShop_price());
        // The thumbnail string is passed straight to the image view, not parsed to a Uri first as
        // the cart adapters do.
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
     * Receives the row position, the product image drawable, its {width, height} and its window
     * {x, y} when a real product's add-cart button is tapped.
     */
    public interface AddClickListener {
        void add(int position, Drawable drawable, int[] size, int[] location);
    }
}
