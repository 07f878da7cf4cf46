/*
 * RecyclerView holder for one product card. The constructor binds the widgets with ButterKnife.
 * setData fills the name, price, picture, sales and comment counts, and registers both click
 * listeners again so they capture the current product and position. The is_real flag decides the
 * behaviour: "1" makes the button add to cart through the adapter's AddClickListener, and "0"
 * makes both the button and the row open DetailActivity marked as not real.
 */
package com.pridavo.hfd.adapter.holder.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.ProductAdapter;
import com.pridavo.hfd.model.Product;

public class VhProduct extends RecyclerView.ViewHolder {

    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    @Bind(R.id.good_name)
    TextView good_name;
    @Bind(R.id.btn_add_cart)
    Button btn_add_cart;
    @Bind(R.id.sdv_good)
    SimpleDraweeView sdv_good;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_sell_num)
    TextView tv_sell_num;
    @Bind(R.id.tv_comment_num)
    TextView tv_comment_num;
    private View mView;
    private Context mContext;
    /**
     * This listener comes from the adapter and may be null; when it is null, add-to-cart clicks do
     * nothing.
     */
    ProductAdapter.AddClickListener mListener;

    public VhProduct(View itemView, ProductAdapter.AddClickListener mListener) {
        super(itemView);
        this.mView = itemView;
        this.mContext = mView.getContext();
        ButterKnife.bind(this, itemView);
        this.mListener = mListener;
    }

    /**
     * 设置需要展示的数据
     *
     * @param mProduct
     */
    public void setData(final Product mProduct, final int position) {
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("key_id", mProduct.getGoods_id());
                // A row tap always opens DetailActivity with the goods id; the key_from extra is
                // added only when is_real is "0".
                if (TextUtils.equals("0", mProduct.getIs_real())) {
                    intent.putExtra("key_from", "from_not_real");
                }
                mContext.startActivity(intent);
            }
        });
        btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", mProduct.getIs_real())) {
                    if (mListener != null) {
                        // imgSize holds the picture's width and then its height. location is
                        // filled by getLocationInWindow with the x and then the y of the picture's
                        // top-left corner in the window.
                        int[] imgSize = new int[2];
                        int[] location = new int[2];
                        sdv_good.getLocationInWindow(location);
                        imgSize[0] = sdv_good.getWidth();
                        imgSize[1] = sdv_good.getHeight();
                        mListener.add(position, sdv_good.getDrawable(), imgSize, location);
                    }
                } else if (TextUtils.equals("0", mProduct.getIs_real())) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("key_id", mProduct.getGoods_id());
                    intent.putExtra("key_from", "from_not_real");
                    mContext.startActivity(intent);
                }
            }
        });
        good_name.setText(mProduct.getGoods_name());
        // The price is prefixed with a full-width yen sign and a space; for example, "12.00"
        // becomes "￥ 12.00".
        tv_price.setText("￥ " + mProduct.getShop_price());
        sdv_good.setImageURI(mProduct.getGoods_thumb());
        tv_sell_num.setText(mProduct.getSelled_count());
        tv_comment_num.setText(mProduct.getRecomment_num());
        // The button text follows the same flag. For any other value the text is not set here and
        // keeps whatever the recycled view last showed.
        if (TextUtils.equals("1", mProduct.getIs_real())) {
            btn_add_cart.setText(R.string.label_add_cart);
        } else if (TextUtils.equals("0", mProduct.getIs_real())) {
            btn_add_cart.setText(R.string.buy_now);
        }
    }
}
