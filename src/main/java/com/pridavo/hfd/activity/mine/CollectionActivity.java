/*
 * Shows the saved user's favourited products and lets each row open the product, remove it from
 * favourites, or add it to the cart or buy it. bindView sets up the title bar and creates the
 * adapter over mAdapterList, which it inherits from BaseListActivity. It then loads the list with
 * getList(1), which sends the request and hands the response to the inherited getListSubscriber.
 * For each Product the adapter binds an image, name, price and counts, plus three click actions
 * that call the API. Successful removals and cart additions post a CartEvent on EventBus, and a
 * removal also reloads the list.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CollectionActivity extends BaseListActivity {
    private static final String TAG = "CollectionActivity";

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        setTitlebarTitle(getString(R.string.mine_collect));
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter gets this same list object. It counts rows through mProducts but reads items
        // in getView through mAdapterList; both refer to this one list.
        mAdapterList = new ArrayList<>();
        mAdapter = new CollectionAdapter(CollectionActivity.this, mAdapterList);
        mPullListView.setAdapter(mAdapter);
        // The page number is not sent by getList, so every load asks for the whole favourites
        // list.
        getList(1);
    }

    @Override
    protected void getList(int page) {
        // The request carries only the current user's id from getSavedUser.
        Network.getAPIService().getCollectList(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getListSubscriber());
    }

    /**
     * Builds a row per Product from collection_list_item. It reads the saved user from the
     * enclosing activity when calling the API.
     */
    public class CollectionAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Product> mProducts;
        private Context context;


        public CollectionAdapter(Context context, List<Product> mProducts) {
            this.mInflater = LayoutInflater.from(context);
            this.mProducts = mProducts;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable ids to rely on.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows inflate the layout and cache their child views in the tag. Recycled rows
            // take the holder back from the tag and skip the findViewById calls.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.collection_list_item, null);
                viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
                viewHolder.sdv_good = (SimpleDraweeView) convertView.findViewById(R.id.sdv_good);
                viewHolder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
                viewHolder.tv_good_price = (TextView) convertView.findViewById(R.id.tv_good_price);
                viewHolder.tv_sell_num = (TextView) convertView.findViewById(R.id.tv_sell_num);
                viewHolder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
                viewHolder.btn_deltele_collection = (Button) convertView.findViewById(R.id.btn_deltele_collection);
                viewHolder.btn_add_cart = (Button) convertView.findViewById(R.id.btn_add_cart);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The cast is needed because the inherited list is read as plain objects.
            final Product product = (Product) mAdapterList.get(position);
            Uri mUri = Uri.parse(product.getGoods_thumb());
            viewHolder.sdv_good.setImageURI(mUri);
            viewHolder.tv_good_name.setText(product.getGoods_name());
            // Prefixes the price with the ¥ sign and a space.
            viewHolder.tv_good_price.setText("\u00a5 " + product.getShop_price());
            viewHolder.tv_sell_num.setText(product.getSelled_count());
            viewHolder.tv_comment_num.setText(product.getRecomment_num());
            // All three listeners are set on every getView call. This replaces those left by a
            // recycled row's previous product, so each click acts on the product now shown.
            viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectionActivity.this, DetailActivity.class);
                    intent.putExtra("key_id",product.getGoods_id());
                    startActivity(intent);
                }
            });
            // Removes by user id and goods id. On success it posts a CartEvent with "action_add",
            // shows a toast and reloads page 1 so the row disappears.
            viewHolder.btn_deltele_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Network.getAPIService().deleteMultCollect(getApp().getSavedUser().getUser_id(),product.getGoods_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResult>() {
                                @Override
                                public void onNext(CommonResult result) {
                                    CartEvent event = new CartEvent();
                                    event.setAction("action_add");
                                    EventBus.getDefault().post(event);
                                    T.showShort("已将该商品移出收藏夹");
                                    getList(1);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });
                }
            });
            viewHolder.btn_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An is_real of "1" adds one unit to the cart, and "0" opens the detail
                    // screen. Any other value does nothing.
                    if (TextUtils.equals("1", product.getIs_real())) {
                        Network.getAPIService().addProductToCart(getApp().getSavedUser().getUser_id(), product.getGoods_id(), 1)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResult>() {
                                    @Override
                                    public void onNext(CommonResult result) {
                                        CartEvent event = new CartEvent();
                                        event.setAction("action_add");
                                        EventBus.getDefault().post(event);
                                        T.showShort(CollectionActivity.this, "已成功加入购物车");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                    }
                                });
                    } else if (TextUtils.equals("0", product.getIs_real())) {
                        // Uses the adapter's context, which is this activity, to open the product
                        // detail screen for purchase.
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("key_id", product.getGoods_id());
                        context.startActivity(intent);
                    }

                }
            });
            //判断是否为实物商品
            if (TextUtils.equals("1", product.getIs_real())) {
                viewHolder.btn_add_cart.setText(R.string.label_add_cart);
            } else if (TextUtils.equals("0", product.getIs_real())) {
                viewHolder.btn_add_cart.setText(R.string.buy_now);
            }
            return convertView;
        }

        /**
         * Caches one row's child views so recycled rows can skip the lookups.
         */
        class ViewHolder {
            LinearLayout ll_root;
            SimpleDraweeView sdv_good;
            TextView tv_good_name;
            TextView tv_good_price;
            TextView tv_sell_num;
            TextView tv_comment_num;
            Button btn_deltele_collection;
            Button btn_add_cart;
        }
    }
}
