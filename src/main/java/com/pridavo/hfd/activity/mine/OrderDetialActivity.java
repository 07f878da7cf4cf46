/*
 * Shows one order passed in the launching Intent and offers actions chosen by the order's type
 * string, "1" to "7". bindView reads the order, sets the two buttons per type, fills the receiver
 * and fee texts and hands the product list to an inner adapter. onClick reads the same type to
 * pick each button's action, so both type chains must stay in step. Confirm-receipt, cancel and
 * pocket-money calls run on the io scheduler, deliver on the main thread, post an OrderEvent
 * "appraise_success" and finish. EventBus registration in bindView pairs with unregistration in
 * onDestroy, and either event handler can close the page.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.event.ActivityEvent;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Order;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述：订单详情页
 */
public class OrderDetialActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = OrderDetialActivity.class.getSimpleName();

    private OrderProductAdapter mOrderProductAdapter;
    /**
     * Set once in bindView from the "order" extra; every click handler reads its type and ids, so
     * it has to be non-null before any click arrives.
     */
    private Order order;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_shipping_fee)
    TextView tv_shipping_fee;
    @Bind(R.id.tv_redpaper)
    TextView tv_redpaper;
    @Bind(R.id.tv_total_fee)
    TextView tv_total_fee;
    @Bind(R.id.btn_cancle_order)
    AppCompatButton btn_cancle_order;
    @Bind(R.id.btn_else_order)
    AppCompatButton btn_else_order;

    @Bind(R.id.ll_detail_father)
    LinearLayout ll_detail_father;

    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.ll_detail_child)
    LinearLayout ll_detail_child;
    @Bind(R.id.alv_detail)
    AutoListView alv_detail;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registering here is matched by unregister in onDestroy; registering twice without that
        // pairing makes EventBus throw.
        EventBus.getDefault().register(this);
        setTitlebarTitle(getString(R.string.order_detail));
        setTitlebarLeftIcon(this);
        // If the extra is missing, order is null and the getType call on the next line throws
        // NullPointerException.
        order = (Order) getIntent().getSerializableExtra("order");
        // Type to buttons: "1" pay, "2" logistics, "3" confirm receipt plus logistics, "4"
        // evaluate, "5" logistics only, "6" and any unknown value hide both, "7" confirm. Where
        // the cancel button is shown its layout label is kept, except for "3", which relabels it.
        if (TextUtils.equals(order.getType(), "1")) {
            btn_cancle_order.setVisibility(View.VISIBLE);
            btn_else_order.setText(R.string.order_operation_pay);
        } else if (TextUtils.equals(order.getType(), "2")) {
            btn_cancle_order.setVisibility(View.VISIBLE);
            btn_else_order.setText(R.string.order_operation_logistics);
        } else if (TextUtils.equals(order.getType(), "3")) {
            btn_cancle_order.setVisibility(View.VISIBLE);
            btn_cancle_order.setText("确认收货");
            btn_else_order.setText(R.string.order_operation_logistics);
        } else if (TextUtils.equals(order.getType(), "4")) {
            btn_cancle_order.setVisibility(View.GONE);
            btn_else_order.setText(R.string.order_operation_evulate);
        } else if (TextUtils.equals(order.getType(), "5")) {
            btn_cancle_order.setVisibility(View.GONE);
            btn_else_order.setText(R.string.order_operation_logistics);
        } else if (TextUtils.equals(order.getType(), "6")) {
            btn_cancle_order.setVisibility(View.GONE);
            btn_else_order.setVisibility(View.GONE);
        } else if (TextUtils.equals(order.getType(), "7")) {
            btn_cancle_order.setVisibility(View.VISIBLE);
            btn_else_order.setText(R.string.order_operation_confirm);
        } else {
            btn_cancle_order.setVisibility(View.GONE);
            btn_else_order.setVisibility(View.GONE);
        }
        // Address parts are concatenated without separators, after the label string.
        tv_name.setText(getString(R.string.order_logistics_receiver) + order.getConsignee());
        tv_phone.setText(order.getTel());
        tv_address.setText(getString(R.string.order_logistics_address) + order.getProvince_name() + order.getCity_name() + order.getDistrict_name() + order.getAddress());
        // Amounts are shown as the raw getter value with a yuan sign in front; no rounding or
        // formatting is applied.
        tv_shipping_fee.setText("￥" + order.getShipping_fee());
        tv_redpaper.setText("￥" + order.getBonus());
        tv_total_fee.setText("￥" + order.getTotal_fee());

        ll_detail_father.setOnClickListener(this);
        // The product list starts expanded: the arrow is selected and the child section visible,
        // which is the state the ll_detail_father click toggles from.
        iv_more.setSelected(true);
        // The adapter keeps the order's own list, so it reflects that list's contents.
        mOrderProductAdapter = new OrderProductAdapter(this, order.getArrays());
        alv_detail.setAdapter(mOrderProductAdapter);
        ll_detail_child.setVisibility(View.VISIBLE);
        btn_else_order.setOnClickListener(this);
        btn_cancle_order.setOnClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detial;
    }

    @Override
    public void onClick(View v) {
        // iv_left_icon closes the page; this listener is handed to setTitlebarLeftIcon in
        // bindView.
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.ll_detail_father:
                // Toggle example: while the child section is VISIBLE it becomes GONE and the arrow
                // is deselected; a second tap restores both.
                boolean isSelectedChild = ll_detail_child.getVisibility() == View.VISIBLE;
                ll_detail_child.setVisibility(isSelectedChild ? View.GONE : View.VISIBLE);
                iv_more.setSelected(!isSelectedChild);
                break;
            case R.id.btn_cancle_order:

                // The same button confirms receipt for type "3" and cancels the order for every
                // other type where it is shown. The two requests take their ids in opposite order:
                // confirmReceipt(order id, user id) and cancelOrder(user id, order id).
                if (TextUtils.equals(order.getType(), "3")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.confirm_receive);
                    builder.setTitle(R.string.prompt);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is only sent from the dialog's positive button, so
                            // dismissing the dialog changes nothing on the server.
                            Network.getExtraAPIService()
                                    .confirmReceipt(order.getOrder_id(), getSavedUser().getUser_id())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<CommonResult>() {
                                        @Override
                                        public void onNext(CommonResult commonResult) {
                                            // All three successful actions post the same
                                            // "appraise_success" action. This activity is
                                            // registered too, so its own handler also receives it
                                            // and finishes.
                                            OrderEvent orderEvent = new OrderEvent();
                                            orderEvent.setAction("appraise_success");
                                            EventBus.getDefault().post(orderEvent);
                                            T.showShort(getString(R.string.tip_cimmit_order_success));
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Error handling is left to BaseSubscriber; the page
                                            // stays open, so the user can retry.
                                            super.onError(e);
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认取消该订单嘛？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Network.getAPIService()
                                    .cancelOrder(getSavedUser().getUser_id(), order.getOrder_id())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<CommonResult>() {
                                        @Override
                                        public void onNext(CommonResult commonResult) {
                                            OrderEvent orderEvent = new OrderEvent();
                                            orderEvent.setAction("appraise_success");
                                            EventBus.getDefault().post(orderEvent);
                                            T.showShort(getString(R.string.tip_cancel_order_success));
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.btn_else_order:
                // Type "1" passes the whole order to the pay screen. Types "2", "3" and "5" pass
                // only orderId and orderSn to logistics. Type "4" passes the product list and
                // order_id for evaluation, and "7" pays at once. Type "6" and unknown types do
                // nothing, and their button is hidden anyway.
                if (TextUtils.equals(order.getType(), "1")) {
                    Intent toChoosePayMethod = new Intent();
                    toChoosePayMethod.setClass(OrderDetialActivity.this, PayMethodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    toChoosePayMethod.putExtras(bundle);
                    startActivity(toChoosePayMethod);
                } else if (TextUtils.equals(order.getType(), "3") || TextUtils.equals(order.getType(), "2") || TextUtils.equals(order.getType(), "5")) {
                    Intent toLogistics = new Intent(OrderDetialActivity.this, LogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", order.getOrder_id());
                    bundle.putString("orderSn", order.getOrder_sn());
                    toLogistics.putExtras(bundle);
                    startActivity(toLogistics);
                } else if (TextUtils.equals(order.getType(), "4")) {
                    Intent toAppraise = new Intent(OrderDetialActivity.this, AppraiseGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // This cast succeeds only if the list object returned by getArrays implements
                    // Serializable; otherwise it throws ClassCastException on click.
                    bundle.putSerializable("products", (Serializable) order.getArrays());
                    bundle.putString("order_id", order.getOrder_id());
                    toAppraise.putExtras(bundle);
                    startActivity(toAppraise);
                } else if (TextUtils.equals(order.getType(), "7")) {
                    payWithPocketMoney(order.getOrder_id());
                }
                break;
        }

    }

    /**
     * Builds one row per product in the order, showing thumbnail, name, price and quantity, plus a
     * buy-again button whose presence depends on the product's is_real and is_on_sale strings.
     */
    public class OrderProductAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<Product> mProducts;
        private Context ctx;

        public OrderProductAdapter(Context context, List<Product> products) {
            this.mInflater = LayoutInflater.from(context);
            this.mProducts = products;
            ctx = context;
        }

        @Override
        public int getCount() {
            // Reads the list handed in by the constructor directly; a null list throws here when
            // the list view asks for its count.
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Rows are recycled: a layout is inflated and its views looked up only when convertView is
         * null; otherwise the holder saved in the tag is reused, and only the data is bound again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                // No parent is passed, so the root layout parameters of lv_item_order_product are
                // not applied from a parent.
                view = mInflater.inflate(R.layout.lv_item_order_product, null);
                holder.sdv_good = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
                holder.tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
                holder.tv_good_price = (TextView) view.findViewById(R.id.tv_good_price);
                holder.tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
                holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
                holder.btn_buy_again = (Button) view.findViewById(R.id.btn_buy_again);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_good_name.setText(mProducts.get(position).getGoods_name());
            Uri portraitUri = Uri.parse(mProducts.get(position).getGoods_thumb());
            holder.sdv_good.setImageURI(portraitUri);
            holder.tv_good_price.setText("￥" + mProducts.get(position).getGoods_price());
            holder.tv_good_num.setText("x " + mProducts.get(position).getGoods_number());

            // The first test wins, so for is_real "1" with is_on_sale "0" the button is hidden.
            // Any is_real value other than empty, "1" or "0" leaves the button's visibility and
            // listener as the layout or the previously shown row left them.
            final String isReal = mProducts.get(position).getIs_real();
            final String is_on_sale = mProducts.get(position).getIs_on_sale();

            if (TextUtils.isEmpty(isReal) || TextUtils.equals("0", is_on_sale)) {
                //下架或类型未知的商品不显示购买按钮
                holder.btn_buy_again.setVisibility(View.GONE);
            } else if (TextUtils.equals("1", isReal) || TextUtils.equals("0", isReal)) {
                holder.btn_buy_again.setVisibility(View.VISIBLE);
                holder.btn_buy_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ctx, DetailActivity.class);
                        // The listener captures position and reads the product at click time, so
                        // it uses whatever the list holds at that index when tapped.
                        Product product = mProducts.get(position);
                        // Both kinds pass goods_id under key_id; only the virtual kind, is_real
                        // "0", adds key_from "from_not_real" to tell DetailActivity apart.
                        if (TextUtils.equals("1", isReal)) {
                            //实物商品
                            intent.putExtra("key_id", product.getGoods_id());
                        } else if (TextUtils.equals("0", isReal)) {
                            //虚拟商品
                            intent.putExtra("key_id", product.getGoods_id());
                            intent.putExtra("key_from", "from_not_real");
                        }
                        // ctx is the activity that built the adapter, so startActivity works from
                        // it without a new-task flag.
                        ctx.startActivity(intent);
                    }
                });
            }
            return view;
        }

        /**
         * Cached in each row view's tag so getView can skip findViewById on recycled rows.
         */
        class ViewHolder extends BaseViewHolder {
            public SimpleDraweeView sdv_good;
            public TextView tv_good_name;
            public TextView tv_good_price;
            public TextView tv_good_num;
            public Button btn_buy_again;
            public LinearLayout ll_root;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the page when any "appraise_success" OrderEvent arrives, including the ones this
     * activity posts itself after a successful action; MAIN delivery keeps finish on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent orderEvent) {
        BuglyLog.w("AllOrdersActivity", "OrderEvent事件：" + orderEvent.getAction());
        if (TextUtils.equals(orderEvent.getAction(), "appraise_success")) {
            finish();
        }
    }

    /**
     * Lets another screen close this page by posting "action_finish" with the class's simple name.
     * Both must match, so an event naming a different class is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent activityEvent) {
        BuglyLog.i("OrderDetialActivity", "ActivityEvent");
        if (TextUtils.equals(activityEvent.getAction(), "action_finish") &&
                TextUtils.equals(activityEvent.getClassName(), this.getClass().getSimpleName())) {
            BuglyLog.i("OrderDetialActivity", "关闭页面");
            finish();
        }
    }

    private void payWithPocketMoney(String order_id) {
        // Sends the pocket-money payment for the given order id and current user.
        Network.getAPIService()
                .getChangePay(order_id, getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等...", OrderDetialActivity.this, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        // Both onNext and onError dismiss the progress dialog, so it closes
                        // whatever the outcome. On success the same finishing event is posted as
                        // for cancel and receipt.
                        super.onNext(commonResult);
                        ProgressUtils.dismiss();
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setAction("appraise_success");
                        EventBus.getDefault().post(orderEvent);
                        T.showShort("订单确认成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure reporting is left to BaseSubscriber; the page remains open after
                        // the dialog closes.
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }
}
