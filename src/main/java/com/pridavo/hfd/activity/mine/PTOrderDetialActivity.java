/*
 * Shows one group-buy order passed in through the launching intent: its id, thumbnail, name,
 * prices, member counts, deadline and status. bindView reads the order first, fills the bound
 * views and only then attaches a grid adapter that reads the same order field. The grid shows one
 * slot per required member, at most ten, with joined slots drawn as avatars. A share icon appears
 * only for status "9" and opens a share dialog with an OAuth link built from the order id. The
 * title-bar back icon reports to onClick, which finishes the activity.
 */
package com.pridavo.hfd.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.dialog.WxShareDialog;
import com.pridavo.hfd.model.PTOrderItem;
import com.pridavo.hfd.util.TimeUtil;
import java.net.URLEncoder;

public class PTOrderDetialActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PTOrderDetialActivity.class.getSimpleName();
    private PTOrderItem order;
    @Bind(R.id.tv_good_id)
    TextView tv_good_id;
    @Bind(R.id.tv_good_stutas)
    TextView tv_good_stutas;
    @Bind(R.id.ll_good1)
    LinearLayout ll_good1;
    @Bind(R.id.good_img1)
    SimpleDraweeView good_img1;
    @Bind(R.id.tv_good_name1)
    TextView tv_good_name1;
    @Bind(R.id.tv_good_price1)
    TextView tv_good_price1;
    @Bind(R.id.tv_good_price2)
    TextView tv_good_price2;
    @Bind(R.id.tv_good_price3)
    TextView tv_good_price3;
    @Bind(R.id.tv_join_num)
    TextView tv_join_num;
    @Bind(R.id.tv_total_num)
    TextView tv_total_num;
    @Bind(R.id.gird_view)
    GridView gird_view;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.img_status)
    ImageView img_status;
    private MyAdapter adapter;

    @Override
    public void bindView(Bundle mSavedInstanceState) {
        setTitlebarTitle("拼团订单详情");
        setTitlebarLeftIcon(this);

        // Expects a serializable PTOrderItem under the key "order"; without it, order is null and
        // the next line throws.
        order = (PTOrderItem) getIntent().getSerializableExtra("order");
        tv_good_id.setText("订单号：" + order.getFight_order_id());
        // A thumbnail string that Uri.parse or setImageURI rejects is ignored, leaving the image
        // view empty.
        try {
            Uri uri = Uri.parse(order.getGoods_thumb());
            good_img1.setImageURI(uri);
        } catch (Exception e) {
        }
        tv_good_name1.setText(order.getAct_name());
        tv_good_price1.setText("促销价：" + order.getFight_price());
        tv_good_price2.setText("团长价：" + order.getHead_price());
        // A header id equal to "1" selects the leader wording of the join line; any other value,
        // null included, selects the member wording.
        if (TextUtils.equals("1", order.getHeader_id())) {
            tv_join_num.setText("我是团长，已有" + order.getCurrent_fighting_peoples() + "人参团");
        } else {
            tv_join_num.setText("我是团员，已有" + order.getCurrent_fighting_peoples() + "人参团");
        }
        tv_total_num.setText("共需" + order.getFight_peoples() + "人参团");
        // The end time must be a decimal long string; anything else makes Long.parseLong throw a
        // NumberFormatException here.
        tv_end_time.setText(TimeUtil.formatTime(Long.parseLong(order.getEnd_time())) + "截止");
        // Status "9" gets the current-status image and a share button, "1" the end image and "2"
        // the fail image. Any other status leaves img_status and the title bar's right icon as the
        // layout set them.
        if (TextUtils.equals("9", order.getOrder_status())) {
            img_status.setImageResource(R.drawable.current_img);
            setTitlebarRightIcon(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The price part is appended only when the promotion price is non-empty;
                    // otherwise the share text is just the activity name.
                    String content = TextUtils.isEmpty(order.getFight_price()) ? order.getAct_name() : order.getAct_name() + "，团员价:￥" + order.getFight_price();
                    String imgUrl = order.getGoods_thumb();

                    new WxShareDialog(PTOrderDetialActivity.this, getShareUrl(),
                            "我开了一个拼团,快来和我组团吧，优惠多多", content, imgUrl).show();

                }
            }, R.drawable.ic_share);
        } else if (TextUtils.equals("1", order.getOrder_status())) {
            img_status.setImageResource(R.drawable.end_img);
        } else if (TextUtils.equals("2", order.getOrder_status())) {
            img_status.setImageResource(R.drawable.fail_img);
        }

        // The adapter is created only after order is set, because getCount and getView both read
        // it.
        adapter = new MyAdapter();
        gird_view.setAdapter(adapter);
    }

    /**
     * 获取分享的网址
     */
    private String getShareUrl() {
        StringBuffer buffer = new StringBuffer();
        // The redirect address and the parent_order_id pair are encoded separately but appended
        // back to back, so the encoded order id becomes part of the redirect_uri value. The
        // single-argument URLEncoder.encode uses the platform default charset. state takes the
        // current time in milliseconds, so each call gives a different link.
        buffer.append("https://open.weixin.qq.com/connect/oauth2/authorize?")
                .append("appid=YOUR_WX_APP_ID")
                .append("&redirect_uri=" + URLEncoder.encode("http://www.shop.example/mobile/pt/html/pt.html?"))
                .append(URLEncoder.encode("parent_order_id=" + order.getOrder_id()))
                .append("&response_type=code")
                .append("&scope=snsapi_userinfo")
                .append("&state=" + System.currentTimeMillis());
        return buffer.toString();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registered through setTitlebarLeftIcon(this) is handled here; the
        // share icon has its own listener.
        switch (view.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_pt_detial;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter() {
            this.mInflater = LayoutInflater.from(PTOrderDetialActivity.this);
        }

        @Override
        public int getCount() {
            // Caps the grid at ten cells. For example, fight_peoples " 4 " gives 4 cells and "15"
            // gives 10. A value that is not an integer after trimming throws
            // NumberFormatException.
            if (Integer.parseInt(order.getFight_peoples().trim()) < 10) {
                return Integer.parseInt(order.getFight_peoples().trim());
            }
            return 10;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new cell is inflated and its ImageView cached in a ViewHolder tag; a recycled cell
            // reuses that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_gird_view, parent, false);
                holder = new ViewHolder();
                holder.gird_img = (ImageView) convertView.findViewById(R.id.gird_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Integer.parseInt(order.getFight_peoples().trim());
            // With fight_peoples 5 and curr 2, positions 0 and 1 get the member avatar and
            // positions 2 to 4 get the empty image.
            final int curr = Integer.parseInt(order.getCurrent_fighting_peoples().trim());

            // Only slots already taken by members get an avatar; a recycled cell of an open slot
            // gets the empty image back.
            if (position < curr) {
                holder.gird_img.setImageResource(R.drawable.pt_avatar_curr);
            } else {
                holder.gird_img.setImageResource(R.drawable.shape2_avatar_empty);
            }
            return convertView;
        }

        private final class ViewHolder {
            ImageView gird_img;
        }
    }
}
