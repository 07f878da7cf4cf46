/*
 * Shows one row of a product listing, with up to two products side by side and an optional section
 * header, and routes taps to other screens. The constructor binds the views. setData unpacks the
 * products, fills both halves, and attaches listeners that read the products stored in fields at
 * click time. Product cards open the detail screen by goods id. The header's more link opens a
 * column screen for three fixed type ids, or posts a category-switch FragmentEvent on the default
 * EventBus for any other id.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.ColumnActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.model.Product;

import org.greenrobot.eventbus.EventBus;

public class ViewHolderCatetory extends RecyclerView.ViewHolder {

    private View mView;
    private Context mContext;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.item_community_divider_bottom)
    View item_community_divider_bottom;
    @Bind(R.id.title)
    TextView tvTitle;
    @Bind(R.id.more)
    TextView more;

    @Bind(R.id.rl_item_community_first)
    View rl_item_community_first;
    @Bind(R.id.sdv_good_first)
    SimpleDraweeView sdv_good_first;
    @Bind(R.id.tv_good_name_first)
    TextView tv_good_name_first;
    @Bind(R.id.tv_good_price_first)
    TextView tv_good_price_first;
    @Bind(R.id.rl_item_community_second)
    View rl_item_community_second;
    @Bind(R.id.sdv_good_second)
    SimpleDraweeView sdv_good_second;
    @Bind(R.id.tv_good_name_second)
    TextView tv_good_name_second;
    @Bind(R.id.tv_good_price_second)
    TextView tv_good_price_second;

    private Product firstProduct;
    private Product secondProduct;

    public ViewHolderCatetory(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = mView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void setData(Object data) {
        // The argument must be a Pair whose second element is a Pair of products, and its first
        // element is not read here. Any other shape throws ClassCastException.
        Pair<Product, Product> p = (Pair) ((Pair) data).second;

        // With a null product pair, no view is refilled and the stored products keep their earlier
        // values, but the listeners below are still attached.
        if (p != null) {
            firstProduct = p.first;
            // The header shows only when the first product is marked as having a title, which is
            // then framed by dash-like characters. The bottom divider is shown in both branches.
            if (firstProduct.isHasTitle()) {
                rl_title.setVisibility(View.VISIBLE);
                item_community_divider_bottom.setVisibility(View.VISIBLE);
                tvTitle.setText("一 " + firstProduct.getTitle() + " 一");
            } else {
                rl_title.setVisibility(View.GONE);
                item_community_divider_bottom.setVisibility(View.VISIBLE);
            }

            tv_good_name_first.setText(firstProduct.getGoods_name());
            tv_good_price_first.setText("￥ " + firstProduct.getShop_price());
            Uri uri = Uri.parse(firstProduct.getGoods_thumb());
            sdv_good_first.setImageURI(uri);

            // Without a second product its card becomes INVISIBLE rather than GONE, so the card
            // still takes up its space in the layout.
            if (p.second == null) {
                if (rl_item_community_second != null)
                    rl_item_community_second.setVisibility(View.INVISIBLE);
            } else {
                secondProduct = p.second;

                if (rl_item_community_second != null)
                    rl_item_community_second.setVisibility(View.VISIBLE);

                tv_good_name_second.setText(secondProduct.getGoods_name());
                tv_good_price_second.setText("￥ " + secondProduct.getShop_price());
                Uri u = Uri.parse(secondProduct.getGoods_thumb());
                sdv_good_second.setImageURI(u);
            }
        }

        // A tap does nothing until a first product has been stored.
        rl_item_community_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstProduct != null) {
                    Intent i = new Intent(v.getContext(), DetailActivity.class);
                    i.putExtra("key_id", firstProduct.getGoods_id());
                    v.getContext().startActivity(i);
                }
            }
        });

        rl_item_community_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (secondProduct != null) {
                    Intent i = new Intent(v.getContext(), DetailActivity.class);
                    i.putExtra("key_id", secondProduct.getGoods_id());
                    v.getContext().startActivity(i);
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The section type comes from the first product. For example, "type_new" opens
                // ColumnActivity with key_type "type_new", while an id such as "12" posts
                // action_goto_catetory carrying "12". TextUtils.equals treats a null id as no
                // match, so a null id also falls through to the event branch.
                String typeId = firstProduct.getTypeId();

                if (TextUtils.equals("type_hot", typeId)) {
                    Intent i = new Intent(v.getContext(), ColumnActivity.class);
                    i.putExtra("key_type", "type_hot");
                    v.getContext().startActivity(i);
                } else if (TextUtils.equals("type_new", typeId)) {
                    Intent i = new Intent(v.getContext(), ColumnActivity.class);
                    i.putExtra("key_type", "type_new");
                    v.getContext().startActivity(i);
                } else if (TextUtils.equals("type_best", typeId)) {
                    Intent i = new Intent(v.getContext(), ColumnActivity.class);
                    i.putExtra("key_type", "type_best");
                    v.getContext().startActivity(i);
                } else {
                    FragmentEvent fe = new FragmentEvent();
                    fe.setAction("action_goto_catetory");
                    fe.setCatetoryId(typeId);
                    EventBus.getDefault().post(fe);
                }
            }
        });
    }
}
