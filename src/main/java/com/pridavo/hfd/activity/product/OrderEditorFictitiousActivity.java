/*
 * Shows the confirm-order screen for a virtual product bought directly, lets the user pick a
 * payment option and enter a contact name and phone number, and submits the order. bindView fills
 * a one-item list from the intent, totals its price, highlights the default payment option and
 * starts loading the available payment methods. onClick switches options, toggles the item list,
 * and validates input before calling getProductOrder. That call creates the order on a background
 * thread and, on success, posts a cart event over EventBus and passes the result to
 * PayOrderActivity. The activity registers with EventBus in bindView and unregisters in onDestroy.
 */
package com.pridavo.hfd.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.OrderProductAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.Payment;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/***
 * 虚拟商品-确认订单
 */
public class OrderEditorFictitiousActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = OrderEditorFictitiousActivity.class.getSimpleName();

    /**
     * Holds the intent's "isFromCart" extra. Only the exact string "false" fills the item list and
     * lets submission send an order; an absent key leaves null here, which matches neither check.
     */
    private String isFromCart = "";
    /**
     * Selected payment code, read by refreshPayType and sent with the order. It starts at "5", so
     * the WeChat row is highlighted before the user taps anything; "7" selects the ll_long row.
     */
    private String PAY_TYPE = "5";//支付类型 4-支付宝 5-微信
    /**
     * Filled by getPaymentList. It is used only to check that at least one method was returned
     * before an order may be submitted.
     */
    private List<Payment> mPaymentList = new ArrayList<Payment>();

    @Bind(R.id.tv_check_input)
    TextView tv_check_input;

    @Bind(R.id.edt_contact_name)
    EditText edt_contact_name;

    @Bind(R.id.edt_contact_number)
    EditText edt_contact_number;

    @Bind(R.id.ll_detail_father)
    LinearLayout ll_detail_father;

    @Bind(R.id.iv_more)
    ImageView iv_more;

    @Bind(R.id.ll_detail_child)
    LinearLayout ll_detail_child;

    @Bind(R.id.alv_detail)
    AutoListView alv_detail;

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
    AppCompatButton btn_add_order;//确认订单

    private OrderProductAdapter mOrderProductAdapter;
    /**
     * Backs the adapter of alv_detail. getProductOrder reads index 0, so the list must be
     * non-empty whenever an order is sent.
     */
    private ArrayList<CartItem> mCartItems;

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_editor_fictitious;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("确认订单");
        setTitlebarLeftIcon(this);
        ll_detail_father.setOnClickListener(this);
        iv_more.setSelected(false);
        // Registration is paired with the unregister call in onDestroy; without that call EventBus
        // would keep the finished activity reachable. The OrderEvent handler below is the
        // subscriber method EventBus needs for registration to succeed.
        EventBus.getDefault().register(this);

        mCartItems = new ArrayList<>();
        // The adapter keeps this same list, so the later clear and add only need
        // notifyDataSetChanged to show up.
        mOrderProductAdapter = new OrderProductAdapter(this, mCartItems);
        alv_detail.setAdapter(mOrderProductAdapter);
        //通过intent 判断是否由购物车跳转过来  isFromcart
        if (getIntent().getExtras() != null) {
            isFromCart = getIntent().getExtras().getString("isFromCart");
            if (TextUtils.equals("false", isFromCart)) {//直接跳转过来
                mCartItems.clear();
                // Expects a serializable CartItem under "CartItem". Prices are totalled only after
                // the item is in the list, because doCountPrices reads mCartItems.
                mCartItems.add((CartItem) getIntent().getExtras().getSerializable("CartItem"));
                mOrderProductAdapter.notifyDataSetChanged();
                //计算价格
                doCountPrices();
            }
        }
        // Applies the default PAY_TYPE to the rows before any click listener is attached.
        refreshPayType();

        ll_long.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        btn_add_order.setOnClickListener(this);

        // Loads payment methods asynchronously. Until this succeeds, mPaymentList is empty and the
        // submit button only shows the "choose a payment method" prompt.
        getPaymentList();
        clearEditFoucs();
    }

    /***
     * 更新支付方式
     */

    private void refreshPayType() {
        // Exactly one of the three rows is selected and shows its image for each known code. v_pay
        // is visible for "4" and "5", v_pay2 only for "5", and v_pay3 only for "7". Any other code
        // leaves every view unchanged.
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
    public void onClick(View view) {
        switch (view.getId()) {
            // The title-bar left icon was given this activity as its listener in bindView, so its
            // id is handled here.
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.ll_detail_father:
                // Toggles the item list between VISIBLE and GONE and keeps iv_more's selected
                // state equal to whether the list is now shown.
                boolean isShowing = ll_detail_child.getVisibility() == View.VISIBLE;
                ll_detail_child.setVisibility(isShowing ? View.GONE : View.VISIBLE);
                iv_more.setSelected(!isShowing);
                break;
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
            // Checks run in order, and the first failure shows a snackbar and stops: empty name,
            // empty phone, phone rejected by isMobileNO, then no payment methods loaded. Fields
            // are trimmed first, so input made only of spaces counts as empty.
            case R.id.btn_add_order:
                // 先判断是否输入完毕
                String contact_name = edt_contact_name.getText().toString().trim();
                String contact_tel = edt_contact_number.getText().toString().trim();
                if (TextUtils.isEmpty(contact_name)) {
                    TipsSnack("请填写收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(contact_tel)) {
                    TipsSnack("请填写手机号");
                    return;
                }
                if (!(ContextUtils.isMobileNO(contact_tel))) {
                    TipsSnack("手机号码格式错误");
                    return;
                }
                if (mPaymentList.size() == 0) {
                    TipsSnack("请选择支付方式");
                    return;
                }
                clearEditFoucs();
                // An order is sent only for a direct purchase. For any other isFromCart value, a
                // click that passes validation just clears focus.
                if (TextUtils.equals("false", isFromCart)) {
                    getProductOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. It only logs the event's action and changes no screen state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        BuglyLog.d(TAG, "收到订单编辑相关事件");
        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
    }


    /***
     * 创建虚拟商品订单
     */
    private void getProductOrder() {
        // Only the first cart item is ordered, so the list must hold at least one item. It is
        // filled only when the intent's isFromCart is "false", the only case that calls this. The
        // trailing "3" is sent unchanged on every call.
        Network.getAPIService()
                .createOrderFromProductVirtual(getApp().getSavedUser().getUser_id(),
                        PAY_TYPE,
                        mCartItems.get(0).getGoods_id(),
                        mCartItems.get(0).getGoods_number(),
                        edt_contact_name.getText().toString().trim(),
                        edt_contact_number.getText().toString().trim(), "3")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // The subscribeOn(mainThread) placed below this step makes the progress dialog
                    // appear on the UI thread. The earlier subscribeOn(io) still runs the network
                    // request in the background.
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等..", OrderEditorFictitiousActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TemporaryOrder>() {
                    // Results are observed on the main thread, so the dialog can be dismissed and
                    // the next activity started here.
                    @Override
                    public void onNext(TemporaryOrder temporaryOrder) {
                        ProgressUtils.dismiss();
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setAction("action_add");
                        // Posts "action_add" so other CartEvent subscribers can react to the new
                        // order.
                        EventBus.getDefault().post(cartEvent);

                        Intent intent = new Intent();
                        intent.setClass(OrderEditorFictitiousActivity.this, PayOrderActivity.class);
                        intent.putExtra("TemporaryOrder", temporaryOrder);
                        intent.putExtra("PayType", PAY_TYPE);
                        intent.putExtra("IsFightGroup", false);
                        startActivity(intent);
                        // Finishing means pressing back from the payment screen does not return to
                        // this form.
                        finish();
                    }

                    // Only the progress dialog is closed, so the form stays filled in and the user
                    // can press submit again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is unregistered after the superclass has torn down, so an OrderEvent
        // delivered during destruction is only logged.
        EventBus.getDefault().unregister(this);
    }

    /***
     * 计算钱
     */
    private void doCountPrices() {
        // Example: one item with goods_price "12.5", goods_number "2" and market_price "15",
        // checked, gives a price of 25 and a market total of 30, so the screen shows ￥25 and a
        // saving of ￥5.
        double currentPrice = 0;
        double currentMarketPrice = 0;
        for (int i = 0; i < mCartItems.size(); i++) {
            // Every item counts toward the price whether or not it is checked. A null or
            // non-numeric price or quantity string makes parseDouble throw.
            currentPrice += (Double.parseDouble(mCartItems.get(i).getGoods_price()) * Double.parseDouble(mCartItems.get(i).getGoods_number()));
        }
        for (int i = 0; i < mCartItems.size(); i++) {
            // Only checked items add to the market total. An empty market_price falls back to
            // goods_price, so that item contributes no saving.
            if (mCartItems.get(i).isChecked()) {
                currentMarketPrice += (TextUtils.isEmpty(mCartItems.get(i).getMarket_price()) ? Double.parseDouble(mCartItems.get(i).getGoods_price()) : Double.parseDouble(mCartItems.get(i).getMarket_price())) * Double.parseDouble(mCartItems.get(i).getGoods_number());
            }
        }
        tv_price.setText("￥" + NumberUtil.formatDouble(currentPrice));
        tv_save_price.setText("(为您节省￥" + NumberUtil.formatDouble(currentMarketPrice - currentPrice) + ")");
    }

    /***
     * 拉去支付方式
     */
    private void getPaymentList() {
        // The empty doOnSubscribe shows no progress for this background load.
        Network.getAPIService()
                .getPaymentList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Payment>>() {
                    @Override
                    public void onNext(List<Payment> payments) {
                        // Replaces rather than appends, so a repeated load cannot duplicate
                        // entries.
                        mPaymentList.clear();
                        mPaymentList.addAll(payments);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void clearEditFoucs() {
        // Returns early if either view is unbound, which keeps the call harmless if it runs before
        // binding or after the fields are nulled.
        if (edt_contact_number == null) {
            return;
        }
        if (tv_check_input == null) {
            return;
        }
        ContextUtils.HideKeyboard(edt_contact_number);
        edt_contact_number.clearFocus();
        // Moving focus to tv_check_input after hiding the keyboard keeps the phone field from
        // regaining focus and reopening the keyboard.
        tv_check_input.requestFocus();
        tv_check_input.requestFocusFromTouch();
    }
}
