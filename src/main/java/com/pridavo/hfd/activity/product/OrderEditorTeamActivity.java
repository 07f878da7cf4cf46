/*
 * Shows an order confirmation screen for a single item: it takes a CartItem from the launching
 * Intent, loads the user's addresses, delivery options and payment list, and creates the order
 * when the submit button passes its checks. Loading the first address posts an OrderEvent on
 * EventBus that this same activity receives, and handling it fetches delivery options for that
 * address and picks one. Address or delivery choices made later also arrive as OrderEvents.
 * mAddress, mDistribution, mCartItems and PAY_TYPE are the state that the click handler, the price
 * calculation and the order request all read. The activity registers on EventBus in bindView and
 * unregisters in onDestroy.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.mine.ManageAddressActivity;
import com.pridavo.hfd.adapter.OrderProductAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.Payment;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The activity is the click listener for every row it wires up, so onClick chooses what to do
 * purely by view id.
 */
public class OrderEditorTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the BuglyLog calls in onEventMainThread.
     */
    private final String TAG = OrderEditorTeamActivity.class.getSimpleName();
    /**
     * Shipping id that getNetDistribution prefers over every other option whenever it appears in
     * the returned list.
     */
    private static final String JL_EVENTNEWS_DISTRIBUTION = "3";
    /**
     * Shipping id for which doCountPrices adds a fixed 25 to the displayed total.
     */
    private static final String LOGISTE_DISTRIBUTION = "8";
    /**
     * Holds the selected payment code. It starts at "4", only the three payment rows in onClick
     * change it, and it is sent both with the order request and to PayOrderActivity.
     */
    private String PAY_TYPE = "4";//4.支付宝(ll_zfb) 5.微信(ll_wx) 7.ll_long
    @Bind(R.id.pb_load)
    ProgressBar pb_load;
    @Bind(R.id.tv_address_tips)
    TextView tv_address_tips;
    @Bind(R.id.ll_address_null)
    LinearLayout ll_address_null;
    @Bind(R.id.tv_add_new_address)
    TextView tv_add_new_address;
    @Bind(R.id.ll_address)
    LinearLayout ll_address;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.ll_detail_father)
    LinearLayout ll_detail_father;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.ll_detail_child)
    LinearLayout ll_detail_child;
    @Bind(R.id.alv_detail)
    AutoListView alv_detail;
    @Bind(R.id.cb_need_invoice)
    CheckBox cb_need_invoice;
    @Bind(R.id.edt_invoice_info)
    EditText edt_invoice_info;
    @Bind(R.id.edt_invoice_num)
    EditText edt_invoice_num;
    @Bind(R.id.ll_distribution_mode)
    LinearLayout ll_distribution_mode;
    @Bind(R.id.tv_distribution_mode)
    TextView tv_distribution_mode;
    /**
     * refreshPayType toggles these three views together, with a different visible combination for
     * each payment code.
     */
    @Bind(R.id.v_pay)
    View v_pay;
    @Bind(R.id.v_pay2)
    View v_pay2;
    @Bind(R.id.v_pay3)
    View v_pay3;
    @Bind(R.id.ll_long)
    LinearLayout ll_long;
    @Bind(R.id.img_long)
    ImageView img_long;
    @Bind(R.id.ll_zfb)
    LinearLayout ll_zfb;
    @Bind(R.id.img_zfb)
    ImageView img_zfb;
    @Bind(R.id.ll_wx)
    LinearLayout ll_wx;
    @Bind(R.id.img_wx)
    ImageView img_wx;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_save_price)
    TextView tv_save_price;
    @Bind(R.id.btn_add_order)
    AppCompatButton btn_add_order;

    /**
     * Null until an address is loaded or chosen. The delivery-mode row and the submit button both
     * refuse to proceed while it is null.
     */
    private UserAddress mAddress;
    /**
     * This is the same list object handed to mOrderProductAdapter, so any change to it needs
     * notifyDataSetChanged. bindView puts at most one item in it, and the order request reads only
     * index 0.
     */
    private ArrayList<CartItem> mCartItems;
    private OrderProductAdapter mOrderProductAdapter;
    /**
     * getPaymentList fills this list. The submit button only checks that it is non-empty, and no
     * entry from it is sent with the order.
     */
    private List<Payment> mPaymentList = new ArrayList<>();//支付方式
    /**
     * getNetDistribution sets this automatically, a select_distribution event replaces it, and it
     * is cleared when loading options fails.
     */
    private Distribution mDistribution;//当前选择的配送信息
    /**
     * Sets up the screen: listeners, the address request, EventBus registration, the cart list,
     * the default payment highlight and the payment request. The address result can arrive only
     * after registration, because observeOn(mainThread) delivers it in a later main-thread task,
     * after this method has returned.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("确认订单");
        setTitlebarLeftIcon(this);
        ll_address.setOnClickListener(this);
        ll_address_null.setOnClickListener(this);
        ll_detail_father.setOnClickListener(this);
        ll_distribution_mode.setOnClickListener(this);
        // iv_more's selected state tracks whether the detail list is expanded, and the
        // ll_detail_father click flips both together.
        iv_more.setSelected(false);
        getNetAddresss();
        EventBus.getDefault().register(this);
        mCartItems = new ArrayList<>();
        mOrderProductAdapter = new OrderProductAdapter(this, mCartItems);
        alv_detail.setAdapter(mOrderProductAdapter);
        // Only the single "CartItem" extra is read. The price is computed here, before any
        // delivery option is known, so the LOGISTE_DISTRIBUTION surcharge is not yet included.
        if (getIntent().getExtras() != null) {
            mCartItems.clear();
            mCartItems.add((CartItem) getIntent().getExtras().getSerializable("CartItem"));
            mOrderProductAdapter.notifyDataSetChanged();
            doCountPrices();
        }
        // Highlights the default payment code "4" before the user taps any payment row.
        refreshPayType();
        ll_long.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        btn_add_order.setOnClickListener(this);
        getPaymentList();
        // Both directions of the toggle empty the two invoice fields. Unchecking therefore
        // discards anything typed, and the order request then sends an empty invoice number.
        cb_need_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_invoice_info.setText("");
                    edt_invoice_info.setVisibility(View.VISIBLE);
                    edt_invoice_num.setText("");
                    edt_invoice_num.setVisibility(View.VISIBLE);
                } else {
                    edt_invoice_info.setText("");
                    edt_invoice_info.setVisibility(View.GONE);
                    edt_invoice_num.setText("");
                    edt_invoice_num.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 刷新支付方式
     */
    private void refreshPayType() {
        // Each branch selects one of the three payment rows, shows only that row's check image and
        // applies a fixed visibility pattern to v_pay, v_pay2 and v_pay3. A code other than 4, 5
        // or 7 would leave the views unchanged.
        if (TextUtils.equals(PAY_TYPE, "4")) {
            ll_long.setSelected(false);
            ll_zfb.setSelected(true);
            ll_wx.setSelected(false);

            img_long.setVisibility(View.INVISIBLE);
            img_zfb.setVisibility(View.VISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            v_pay.setVisibility(View.VISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, "5")) {
            ll_long.setSelected(false);
            ll_zfb.setSelected(false);
            ll_wx.setSelected(true);

            img_long.setVisibility(View.INVISIBLE);
            img_zfb.setVisibility(View.INVISIBLE);
            img_wx.setVisibility(View.VISIBLE);

            v_pay.setVisibility(View.VISIBLE);
            v_pay2.setVisibility(View.VISIBLE);
            v_pay3.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, "7")) {
            ll_long.setSelected(true);
            ll_zfb.setSelected(false);
            ll_wx.setSelected(false);

            img_long.setVisibility(View.VISIBLE);
            img_zfb.setVisibility(View.INVISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            v_pay.setVisibility(View.INVISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen when the view with id iv_left_icon is tapped.
            case R.id.iv_left_icon:
                finish();
                break;
            // Both address rows open ManageAddressActivity and await no result. onEventMainThread
            // handles a select_address OrderEvent whenever one is posted.
            case R.id.ll_address:
            case R.id.ll_address_null:
                Intent intent = new Intent();
                intent.setClass(this, ManageAddressActivity.class);
                intent.putExtra("from", OrderEditorActivity.class.getSimpleName());
                startActivity(intent);
                break;
            // Toggles the detail list: a visible list becomes GONE and iv_more is unselected;
            // otherwise the list is shown and iv_more is selected.
            case R.id.ll_detail_father:
                boolean isShow = ll_detail_child.getVisibility() == View.VISIBLE;
                ll_detail_child.setVisibility(isShow ? View.GONE : View.VISIBLE);
                iv_more.setSelected(!isShow);
                break;
            // Needs an address first. The current address always goes along, and the current
            // Distribution is added only when one is set.
            case R.id.ll_distribution_mode:
                if (mAddress == null) {
                    T.showShort("请新增地址");
                    return;
                }
                Intent it = new Intent();
                it.putExtra("UserAddress", mAddress);
                if (mDistribution != null) {
                    it.putExtra("Distribution", mDistribution);
                }
                it.setClass(this, DistributionActivity.class);
                startActivity(it);
                break;
            // Each payment row stores its code and then repaints all three rows, so exactly one of
            // them appears selected.
            case R.id.ll_long:
                PAY_TYPE = "7";
                refreshPayType();
                break;
            case R.id.ll_zfb:
                PAY_TYPE = "4";
                refreshPayType();
                break;
            case R.id.ll_wx:
                PAY_TYPE = "5";
                refreshPayType();
                break;
            // The checks run in this order and stop at the first failure, each returning after its
            // T.showShort call: address, invoice title when invoicing is checked, delivery option,
            // then a loaded payment list.
            case R.id.btn_add_order:
                if (mAddress == null) {
                    T.showShort("请选择地址");
                    return;
                }
                if (cb_need_invoice.isChecked() && TextUtils.isEmpty(edt_invoice_info.getText().toString().trim())) {
                    T.showShort("请填写发票抬头");
                    return;
                }
                if (mDistribution == null) {
                    T.showShort("请选择配送方式");
                    return;
                }
                if (mPaymentList.size() == 0) {
                    T.showShort("请选择支付方式");
                    return;
                }
                getProductOrder();
                break;
        }
    }
    /**
     * Handles both OrderEvent actions on the main thread; an event with any other action is only
     * logged. A select_address event also starts a new delivery lookup, which can replace an
     * earlier delivery choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        BuglyLog.d(TAG, "收到订单编辑相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "select_address")) {
            mAddress = event.getAddress();
            refreshAddress();
            getNetDistribution(mAddress);
        }
        // Replaces the delivery choice with the one carried by the event and recomputes the price.
        // The new choice may add or remove the LOGISTE_DISTRIBUTION surcharge.
        if (TextUtils.equals(action, "select_distribution")) {
            mDistribution = event.getDistribution();
            tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
            doCountPrices();
        }
    }
    /**
     * 刷新地址
     */
    private void refreshAddress() {
        // Hides every empty-state and loading indicator and fills the address row from mAddress,
        // which must be non-null when this runs.
        ll_address_null.setVisibility(View.GONE);
        pb_load.setVisibility(View.GONE);
        tv_address_tips.setVisibility(View.GONE);
        tv_add_new_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(mAddress.getConsignee());
        tv_phone.setText(mAddress.getMobile());
        tv_address.setText(mAddress.getFullAddress());
    }
    /**
     * 网络加载地址
     */
    private void getNetAddresss() {
        // The request itself runs on the io scheduler. The later subscribeOn(mainThread) makes the
        // doOnSubscribe action run on the main thread, so it can show the loading views.
        Network.getAPIService().getAddressList(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        tv_address_tips.setVisibility(View.VISIBLE);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserAddress>>() {
                    @Override
                    public void onNext(List<UserAddress> addresses) {
                        // An empty list shows the add-address prompt. Otherwise the first address
                        // becomes the default and is also posted as select_address, which reaches
                        // this activity's own onEventMainThread and starts the delivery lookup.
                        if (addresses.size() == 0) {
                            ll_address_null.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_address_tips.setVisibility(View.GONE);
                            tv_add_new_address.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                        } else {
                            mAddress = addresses.get(0);
                            refreshAddress();
                            OrderEvent event = new OrderEvent();
                            event.setAction("select_address");
                            event.setAddress(mAddress);
                            EventBus.getDefault().post(event);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure shows the same add-address prompt as an empty list and leaves
                        // mAddress unchanged.
                        ll_address_null.setVisibility(View.VISIBLE);
                        pb_load.setVisibility(View.GONE);
                        tv_address_tips.setVisibility(View.GONE);
                        tv_add_new_address.setVisibility(View.VISIBLE);
                        ll_address.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * 网络请求产生订单
     */
    private void getProductOrder() {
        // Only the first cart item's goods id is sent. The invoice flag is "1" or "0", the title
        // is sent only when invoicing is checked, and the invoice number is always sent trimmed.
        Network.getAPIService().createOrderFromFight(
                mAddress.getAddress_id(),
                getApp().getSavedUser().getUser_id(),
                mDistribution.getShipping_id(),
                PAY_TYPE,
                mCartItems.get(0).getGoods_id(),
                cb_need_invoice.isChecked() ? "1" : "0",
                cb_need_invoice.isChecked() ? edt_invoice_info.getText().toString().trim() : "",
                edt_invoice_num.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等..", OrderEditorTeamActivity.this, true);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TemporaryOrder>() {
                    @Override
                    public void onNext(TemporaryOrder order) {
                        // On success the progress is closed and a CartEvent with action_add is
                        // posted on EventBus. PayOrderActivity is then opened with the order, the
                        // payment code and IsFightGroup set to true, and this screen finishes.
                        ProgressUtils.dismiss();
                        CartEvent event = new CartEvent();
                        event.setAction("action_add");
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent();
                        intent.setClass(OrderEditorTeamActivity.this, PayOrderActivity.class);
                        intent.putExtra("TemporaryOrder", order);
                        intent.putExtra("PayType", PAY_TYPE);
                        intent.putExtra("IsFightGroup",true);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Closes the progress that was shown when the request started.
                        ProgressUtils.dismiss();
                    }
                });
    }
    @Override
    public void onDestroy() {
        // Matches the register call in bindView. Without it, EventBus would keep a reference to
        // this destroyed activity and go on delivering OrderEvents to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 计算费用
     */
    private void doCountPrices() {
        // totalAmount sums goods_price × goods_number over all items. amount sums, over checked
        // items only, market_price (or goods_price when market_price is empty) × goods_number.
        // Example: price "10.5", market "15", number "2", checked, gives totalAmount 21 and amount
        // 30. An empty or non-numeric goods_price or goods_number makes Double.parseDouble throw
        // NumberFormatException.
        double amount = 0.00;
        double totalAmount = 0.00;
        //按商品价格计算的总价
        for (int i = 0; i < mCartItems.size(); i++) {
            totalAmount += Double.parseDouble(mCartItems.get(i).getGoods_price()) * Double.parseDouble(mCartItems.get(i).getGoods_number());
        }
        for (int i = 0; i < mCartItems.size(); i++) {
            if (mCartItems.get(i).isChecked()) {
                amount += (TextUtils.isEmpty(mCartItems.get(i).getMarket_price()) ?
                        Double.parseDouble(mCartItems.get(i).getGoods_price()) : Double.parseDouble(mCartItems.get(i).getMarket_price())) *
                        Double.parseDouble(mCartItems.get(i).getGoods_number());
            }
        }
        // With shipping id LOGISTE_DISTRIBUTION the shown price is totalAmount + 25, so the
        // example shows 46. Any other delivery option, or none, shows 21.
        if (mDistribution != null && TextUtils.equals(mDistribution.getShipping_id(), LOGISTE_DISTRIBUTION)) {//物流邮费
            tv_price.setText("￥" + NumberUtil.formatDouble(totalAmount + 25));
        } else {
            tv_price.setText("￥" + NumberUtil.formatDouble(totalAmount));
        }
        // The saving is amount - totalAmount and ignores the surcharge, so it is 9 in the example.
        // An unchecked item adds to totalAmount but not to amount, which lowers this figure.
        tv_save_price.setText("(为您节省￥" + NumberUtil.formatDouble(amount - totalAmount) + ")");
    }
    /**
     * 网络加载支付方式
     */
    private void getPaymentList() {
        // On success this replaces mPaymentList with the server list, and its doOnSubscribe action
        // does nothing. On failure the list keeps its contents, so if it never loaded the submit
        // button stays blocked.
        Network.getAPIService().getPaymentList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Payment>>() {
                    @Override
                    public void onNext(List<Payment> payments) {
                        mPaymentList.clear();
                        mPaymentList.addAll(payments);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * 网络加载配送方式
     */
    private void getNetDistribution(UserAddress address) {
        // Requests delivery options for the address's province, city and district.
        Network.getAPIService().getDistributionList(address.getProvince(),
                address.getCity(),
                address.getDistrict())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Distribution>>() {
                    @Override
                    public void onNext(List<Distribution> distributionList) {
                        // The first option whose shipping id equals JL_EVENTNEWS_DISTRIBUTION wins
                        // and ends the method; otherwise the first option is taken. Example: ids
                        // "8","3" pick "3", while "8" alone is picked and adds the 25 surcharge in
                        // doCountPrices.
                        for (int i = 0; i < distributionList.size(); i++) {
                            if (TextUtils.equals(JL_EVENTNEWS_DISTRIBUTION, distributionList.get(i).getShipping_id())) {
                                mDistribution = distributionList.get(i);
                                tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
                                doCountPrices();
                                return;
                            }
                        }
                        if (distributionList.size() > 0) {
                            mDistribution = distributionList.get(0);
                            tv_distribution_mode.setText("(已选" + mDistribution.getShipping_name() + ")");
                        } else {
                            // An empty list clears the choice, so the submit button refuses until
                            // a delivery option is picked.
                            mDistribution = null;
                            tv_distribution_mode.setText("未选择");
                        }
                        doCountPrices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the choice is cleared, as it may belong to an earlier address.
                        super.onError(e);
                        mDistribution = null;
                        tv_distribution_mode.setText("未选择");
                        doCountPrices();
                    }
                });
    }

    @Override
    public int getContentLayout() {
        // Returns the screen's layout resource id.
        return R.layout.activity_order_editor_team;
    }
}
