/*
 * Shows the tracking entries of one order. bindView reads the order id and number from the intent,
 * shows the number, attaches a LogisticsAdapter over mAdapterList to the base class's pull list
 * and requests page 1. getList fetches the entries for orderId and hands them to
 * getListSubscriber(). The adapter renders each entry with its formatted time and its remark. The
 * first 8-to-11-digit run in a remark becomes a tel link, and a tap on the remark starts a call to
 * that number.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity;
import com.pridavo.hfd.model.Logistics;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsActivity extends BaseListActivity {

    private final static String TAG = LogisticsActivity.class.getSimpleName();

    @Bind(R.id.tv_order_id)
    TextView tv_order_id;

    /**
     * Keys for the starting intent's extras. ORDER_ID selects whose entries are fetched; ORDER_SN
     * is only displayed.
     */
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_SN = "orderSn";

    private String orderSn;
    private String orderId;
    @Override
    public int getContentLayout() {
        return R.layout.activity_logistics;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle(R.string.order_logistics_info);
        orderId = getIntent().getStringExtra(ORDER_ID);
        orderSn = getIntent().getStringExtra(ORDER_SN);
        tv_order_id.setText(orderSn);

        // The adapter holds this same list object, so it must be filled in place, not replaced,
        // for rows to appear.
        mAdapterList = new ArrayList();
        mAdapter = new LogisticsAdapter(this, mAdapterList);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setDivider(null);
        getList(1);
    }

    @Override
    protected void getList(int page) {
        Network.getExtraAPIService().getLogisticsList(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getListSubscriber());
    }

    public class LogisticsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Logistics> mLogistics;

        public LogisticsAdapter(Context context, List<Logistics> mLogistics) {
            mInflater = LayoutInflater.from(context);
            this.mLogistics = mLogistics;
        }

        @Override
        public int getCount() {
            return mLogistics.size();
        }

        @Override
        public Object getItem(int position) {
            return mLogistics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.logistics_list_item, null);
                holder.logistics_img = (ImageView) convertView.findViewById(R.id.logistics_img);
                holder.tv_logistics_remark = (TextView) convertView.findViewById(R.id.remark_txt);
                holder.tv_logistics_create_time = (TextView) convertView.findViewById(R.id.create_time_txt);
                holder.remarkColors = holder.tv_logistics_remark.getTextColors();
                holder.createTimeColors = holder.tv_logistics_create_time.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first entry is highlighted with the red dot and the primary colour; a recycled
            // row of a later entry gets the grey dot and the row's own colours back.
            if(position==0){
                holder.logistics_img.setImageResource(R.drawable.bg_tip_cart_red_point);
                holder.tv_logistics_remark.setTextColor(ContextCompat.getColor(LogisticsActivity.this,R.color.color_primary));
                holder.tv_logistics_create_time.setTextColor(ContextCompat.getColor(LogisticsActivity.this,R.color.color_primary));

            } else {
                holder.logistics_img.setImageResource(R.drawable.shape2_dot_grey);
                holder.tv_logistics_remark.setTextColor(holder.remarkColors);
                holder.tv_logistics_create_time.setTextColor(holder.createTimeColors);
            }
            holder.tv_logistics_create_time.setText(TimeUtil.format(mLogistics.get(position).getCreateTime().getTime(), "yyyy-MM-dd HH:mm:ss"));
            String remark = mLogistics.get(position).getRemark();
            // Greedy and unanchored: "call 12345678 now" matches 12345678, while a 12-digit run
            // yields only its first 11 digits. Only the first match in the remark is used.
            Pattern pattern = Pattern.compile("\\d{8,11}");
            Matcher matcher = pattern.matcher(remark);
            final String mobile;
            // A recycled row may still carry the dialler of an earlier remark.
            holder.tv_logistics_remark.setOnClickListener(null);
            if (matcher.find()) {
                mobile = matcher.group();
                // Every occurrence of the number becomes <a href='tel:N'>N</a>. Since N is all
                // digits, it works as a literal replaceAll pattern.
                remark = remark.replaceAll(mobile, "<a href='tel:" + mobile + "'>" + mobile + "</a>");
                holder.tv_logistics_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Dials directly with ACTION_CALL. A SecurityException from
                            // startActivity, as raised without call permission, is caught and the
                            // tap has no effect.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (SecurityException e) {

                        }
                    }
                });
            }

            // Html.fromHtml turns the anchor markup into link-styled text. Remarks without a
            // number pass through it unchanged in content.
            holder.tv_logistics_remark.setText(Html.fromHtml(remark));
            return convertView;
        }

        class ViewHolder {
            TextView tv_logistics_remark;
            TextView tv_logistics_create_time;
            ImageView logistics_img;
            /**
             * Read from the freshly inflated row before any highlight is applied, so the
             * position-0 styling can be undone when the row is reused.
             */
            ColorStateList remarkColors;
            ColorStateList createTimeColors;
        }
    }
}
