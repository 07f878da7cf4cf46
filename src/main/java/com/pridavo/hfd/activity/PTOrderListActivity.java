/*
 * Shows the saved user's group-buy orders in a pull-to-refresh list and opens the detail screen
 * for a tapped order. bindView builds PTOrderAdapter over the shared mAdapterList, disables
 * pull-up loading and calls getList. The response handler fills that same list and switches
 * between the list and the loading view's empty state. Because the adapter holds the very list
 * object the activity fills, the notifyDataSetChanged call after addAll is what redraws the rows.
 * Tapping a row sends the PTOrderItem at that position to PTOrderDetialActivity.
 */
package com.pridavo.hfd.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.PTOrderDetialActivity;
import com.pridavo.hfd.model.PTOrderItem;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.EcshopApiException;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.TimeUtil;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PTOrderListActivity extends BaseListActivity {
    private static final String TAG = "PTOrderListActivity";

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PTOrderListActivity.this.finish();
            }
        });
        setTitlebarTitle("拼团订单");
        // The list must exist before the adapter is built, because the adapter keeps this exact
        // reference and later sees every change the activity makes to it.
        mAdapterList = new ArrayList<>();
        mAdapter = new PTOrderAdapter(PTOrderListActivity.this, mAdapterList);
        mPullListView.setAdapter(mAdapter);
        // Every request returns the whole list, so pull-up loading stays off.
        canLoadMore = false;
        getList(1);
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PTOrderListActivity.this,
                        PTOrderDetialActivity.class);
                Bundle bundle = new Bundle();
                // The tapped order is placed in the extras as a Serializable under the key
                // "order"; position is used as a direct index into mAdapterList.
                bundle.putSerializable("order", (PTOrderItem) mAdapterList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void getList(int page) {
        // The page argument is never sent: each call passes "0" and the saved user's id. Results
        // are delivered on the main thread, so the handlers below may touch views directly.
        Network.getAPIService().getFightRuleByOrder("0", getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<PTOrderItem>>() {
                    @Override
                    public void onNext(List<PTOrderItem> list) {
                        super.onNext(list);
                        // The page from tempPage is committed only once data arrives; currentPage
                        // then decides whether the old rows are cleared.
                        currentPage = tempPage;
                        mRefreshLayout.refreshFinish(true);
                        // On page 1 the old rows are dropped, so a pull-to-refresh replaces the
                        // list instead of appending duplicates.
                        if (currentPage == 1) {
                            mAdapterList.clear();
                        }
                        mAdapterList.addAll(list);
                        mAdapter.notifyDataSetChanged();

                        // An empty response hides the list and puts the loading view in its empty
                        // state; any rows bring the list back and hide the loading view.
                        if (list.size() == 0) {
                            ll_main_view.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        } else {
                            ll_main_view.setVisibility(View.VISIBLE);
                            fl_loading.setVisibility(View.GONE);
                        }

                        // Off while canLoadMore is false; else a response with fewer than 10
                        // orders counts as the last page.
                        if (!canLoadMore || list.size() < 10) {
                            mPullListView.setPullUpEnable(false);
                        } else {
                            mPullListView.setPullUpEnable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.refreshFinish(true);
                        // Only API error code 10027 gets special handling: the empty view gets its
                        // own message and a button that opens FightActivity. Other API codes only
                        // stop the refresh indicator, and non-API errors go to BaseSubscriber's
                        // default handling.
                        if (e instanceof EcshopApiException) {
                            if (((EcshopApiException) e).getCode() == 10027) {
                                fl_loading.withLoadedEmptyText("没有拼团订单")
                                        .withbtnEmptyText("去拼团")
                                        .withOnRetryListener(new OnRetryListener() {
                                            @Override
                                            public void onRetry() {
                                                startActivity(new Intent(PTOrderListActivity.this, FightActivity.class));
                                            }
                                        });

                                // The empty view replaces the list only when the current page is
                                // 1; on a later page the rows already shown stay visible.
                                if (currentPage == 1) {
                                    ll_main_view.setVisibility(View.GONE);
                                    fl_loading.setState(LoadingState.STATE_EMPTY);
                                    fl_loading.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    public class PTOrderAdapter extends BaseAdapter {
        private List<PTOrderItem> mOrders;
        private LayoutInflater mInflater;

        class ViewHolder {
            LinearLayout ll_good1;
            SimpleDraweeView good_img1;
            TextView tv_good_name1, tv_good_price1, tv_time;
            TextView tv_join_num, tv_good_id, tv_good_stutas, tv_pt_num;
        }

        public PTOrderAdapter(Context context, List<PTOrderItem> data) {
            mInflater = LayoutInflater.from(context);
            mOrders = data;
        }

        @Override
        public int getCount() {
            // The row count tracks the shared list, so rows change only after the activity mutates
            // that list and calls notifyDataSetChanged.
            return mOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the activity's click handler relies on position, not on this
            // id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A fresh row inflates the layout and caches its child views in a ViewHolder stored as
            // the tag. A recycled row reads that tag back and so skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.al_pt_orders_list_item, null);
                holder.tv_good_id = (TextView) convertView
                        .findViewById(R.id.tv_good_id);
                holder.tv_good_stutas = (TextView) convertView
                        .findViewById(R.id.tv_good_stutas);
                holder.ll_good1 = (LinearLayout) convertView
                        .findViewById(R.id.ll_good1);
                holder.good_img1 = (SimpleDraweeView) convertView
                        .findViewById(R.id.good_img1);
                holder.tv_good_name1 = (TextView) convertView
                        .findViewById(R.id.tv_good_name1);
                holder.tv_good_price1 = (TextView) convertView
                        .findViewById(R.id.tv_good_price1);
                holder.tv_pt_num = (TextView) convertView
                        .findViewById(R.id.tv_pt_num);
                holder.tv_join_num = (TextView) convertView
                        .findViewById(R.id.tv_join_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_good_id.setText("订单号："
                    + mOrders.get(position).getFight_order_id());
            // Status "9", "1" and "2" pick the in-progress, completed and group-failed labels.
            // TextUtils.equals also accepts a null status without throwing.
            if (TextUtils.equals("9", mOrders.get(position).getOrder_status())) {
                holder.tv_good_stutas.setText("订单状态：进行中");
            } else if (TextUtils.equals("1", mOrders.get(position)
                    .getOrder_status())) {
                holder.tv_good_stutas.setText("订单状态：已完成");
            } else if (TextUtils.equals("2", mOrders.get(position)
                    .getOrder_status())) {
                holder.tv_good_stutas.setText("订单状态：拼团失败");
            }
            // Any exception while parsing or setting the thumbnail URI is swallowed, so the rest
            // of the row is still filled.
            try {
                Uri uri = Uri.parse(mOrders.get(position).getGoods_thumb());
                holder.good_img1.setImageURI(uri);
            } catch (Exception e) {
            }

            holder.tv_good_name1.setText(mOrders.get(position).getAct_name());
            holder.tv_good_price1.setText("促销价："
                    + mOrders.get(position).getFight_price());
            holder.tv_pt_num.setText(mOrders.get(position).getFight_peoples()
                    + "人团");
            // end_time is parsed as a long and passed to TimeUtil.formatTime. For example, 3
            // current participants gives "已有3人参团  " followed by the formatted time and "截止".
            holder.tv_join_num.setText("已有"
                    + mOrders.get(position).getCurrent_fighting_peoples()
                    + "人参团  "
                    + TimeUtil.formatTime(Long.parseLong(mOrders.get(position)
                    .getEnd_time())) + "截止");
            return convertView;
        }
    }
}
