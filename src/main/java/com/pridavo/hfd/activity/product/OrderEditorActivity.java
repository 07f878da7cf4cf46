/*
 * Builds the order confirmation screen: it shows goods passed in by Intent, loads address,
 * delivery modes, pocket money, coupons, full-cut discount and payment list from the network, then
 * submits the order. Replies are handled on the main thread and most end in doCountPrices, which
 * recomputes the pocket split, total, pay panel and savings text from shared fields. Choices from
 * other screens arrive as OrderEvent posts; the address path runs getNetAddresss, a self-posted
 * select_address event, then getNetDistribution. Submit validates, calls the cart or
 * single-product endpoint by isFromCart, and opens PayOrderActivity.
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
import com.pridavo.hfd.model.CutPriceDTO;
import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.Payment;
import com.pridavo.hfd.model.PockeyMoney;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.listview.AutoListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 功能:订单编辑页面
 */
public class OrderEditorActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG = OrderEditorActivity.class.getSimpleName();
    @Bind(R.id.pb_load)
    ProgressBar pb_load;    //加载进度条
    @Bind(R.id.tv_address_tips)
    TextView tv_address_tips;   //加载提示语
    @Bind(R.id.ll_address_null)
    LinearLayout ll_address_null;   //无地址
    @Bind(R.id.tv_add_new_address)
    TextView tv_add_new_address;    //添加新地址
    @Bind(R.id.ll_address)
    LinearLayout ll_address;    //有地址
    @Bind(R.id.tv_name)
    TextView tv_name;   //姓名
    @Bind(R.id.tv_phone)
    TextView tv_phone;  //电话号码
    @Bind(R.id.tv_address)
    TextView tv_address;    //具体地址
    @Bind(R.id.tv_full_cut_tips)
    TextView tv_full_cut_tips;  //满减活动
    @Bind(R.id.ll_detail_father)
    LinearLayout ll_detail_father;  //订单详情布局
    @Bind(R.id.iv_more)
    ImageView iv_more;  //右箭头
    /**
     * The collapsible part shown or hidden by clicks on ll_detail_father; iv_more's selected state
     * follows its visibility.
     */
    @Bind(R.id.ll_detail_child)
    LinearLayout ll_detail_child;
    @Bind(R.id.alv_detail)
    AutoListView alv_detail;    //订单详情列表
    @Bind(R.id.tv_pockey_money)
    TextView tv_pockey_money;   //零钱
    @Bind(R.id.cb_need_pocket_money)
    CheckBox cb_need_pocket_money;  //是否使用零钱
    @Bind(R.id.tv_pockey_money_used)
    TextView tv_pockey_money_used;  //使用零钱金额
    @Bind(R.id.ll_red_package)
    LinearLayout ll_red_package;    //红包选择
    @Bind(R.id.tv_package_desc)
    TextView tv_package_desc;   //红包描述
    @Bind(R.id.ll_remarks_father)
    LinearLayout ll_remarks_father; //备注布局
    /**
     * iv_remarks_more and ll_remarks_child behave like iv_more and ll_detail_child, toggled by
     * clicks on ll_remarks_father.
     */
    @Bind(R.id.iv_remarks_more)
    ImageView iv_remarks_more;
    @Bind(R.id.ll_remarks_child)
    LinearLayout ll_remarks_child;
    @Bind(R.id.edt_remarks_info)
    EditText edt_remarks_info;  //备注信息
    @Bind(R.id.cb_need_invoice)
    CheckBox cb_need_invoice;   //是否需要发票
    @Bind(R.id.edt_invoice_info)
    EditText edt_invoice_info;  //发票抬头
    @Bind(R.id.edt_invoice_num)
    EditText edt_invoice_num;   //识别代码
    @Bind(R.id.ll_distribution_mode)
    LinearLayout ll_distribution_mode;  //配送方式布局
    @Bind(R.id.tv_distribution_mode)
    TextView tv_distribution_mode;  //配送方式
    @Bind(R.id.ll_pay_type)
    LinearLayout ll_pay_type;   //支付方式布局
    /**
     * refreshPayType shows a different combination of these three lines for each PAY_TYPE.
     */
    @Bind(R.id.v_pay)
    View v_pay; //支付方式小横线
    @Bind(R.id.v_pay2)
    View v_pay2;    //支付方式小横线
    @Bind(R.id.v_pay3)
    View v_pay3;    //支付方式小横线
    @Bind(R.id.ll_long)
    LinearLayout ll_long;   //长生付
    @Bind(R.id.img_long)
    ImageView img_long; //长生付图片
    @Bind(R.id.ll_zfb)
    LinearLayout ll_zfb;    //支付宝
    @Bind(R.id.img_zfb)
    ImageView img_zfb;  //支付宝图片
    @Bind(R.id.ll_wx)
    LinearLayout ll_wx; //微信
    @Bind(R.id.img_wx)
    ImageView img_wx;   //微信图片
    @Bind(R.id.tv_price)
    TextView tv_price;  //合计支付金额
    @Bind(R.id.tv_save_price)
    TextView tv_save_price; //为您节省金额
    @Bind(R.id.btn_add_order)
    AppCompatButton btn_add_order;  //提交订单按钮
    /**
     * Only "true" (cart path) and "false" (single product path) lead anywhere; any other value,
     * including null when the extras lack the key, leaves the goods list empty and makes submit do
     * nothing.
     */
    private String isFromCart = "";

    /**
     * Null until getNetAddresss finds an address or a select_address event arrives; submit and the
     * delivery row both refuse to continue without it.
     */
    private UserAddress mAddress;
    /**
     * Set by getNetDistribution or a select_distribution event; while null, doCountPrices skips
     * the pocket split and leaves the total at 0.
     */
    private Distribution mDistribution;
    /**
     * Null means no coupon; its getType_money string is parsed as a double on every doCountPrices
     * run, and its getBonus_id is sent with the order.
     */
    private RedPackage mRedPackage;
    /**
     * Last full-cut reply; only its name list is read back, to build tv_full_cut_tips.
     */
    private CutPriceDTO mCutPriceDTO;
    /**
     * With this shipping id doCountPrices adds no 25 to the goods price, and getNetDistribution
     * prefers the entry with this id over the list's first entry.
     */
    private static final String JL_EVENTNEWS_DISTRIBUTION = "3";
    private static final String LOGISTE_DISTRIBUTION = "8";

    /**
     * Goods shown and priced on this screen; the single product path holds one item, and
     * getProductOrder and getFullCut read index 0.
     */
    private ArrayList<CartItem> mCartItems;
    private OrderProductAdapter mOrderProductAdapter;
    /**
     * Balance from getMyPockeyMoney; while null, doCountPrices leaves the pocket texts and amounts
     * untouched.
     */
    private PockeyMoney mUserPocketMoney;
    /**
     * Remaining balance after this order and the amount this order uses, both rewritten by
     * doCountPrices; the used amount is subtracted from the total and passed to PayOrderActivity
     * when positive.
     */
    private PockeyMoney mLastPockeyMoney = new PockeyMoney();
    private PockeyMoney mHasUsedPockeyMoney = new PockeyMoney();
    /**
     * Starts at 0 and serves as the reset value for the used amount and, where the whole balance
     * is spent, for the remaining amount.
     */
    double initPockeyMoney = 0;

    /**
     * Pay type code sent with the order; the order methods' comment maps 4, 5 and 7 to the three
     * pay rows, and doCountPrices sets 1 when nothing is left to pay.
     */
    private String PAY_TYPE = "4";

    /**
     * Stays 0 until getFullCut replies; it is subtracted from the total and added to the savings.
     */
    private double cutPrice = 0;

    /**
     * Filled by getPaymentList; submit only checks that it is non-empty, so no order can be placed
     * before that reply arrives or after it fails.
     */
    private List<Payment> mPaymentList = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_editor;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("确认订单");
        setTitlebarLeftIcon(this);
        ll_address.setOnClickListener(this);
        ll_address_null.setOnClickListener(this);
        ll_detail_father.setOnClickListener(this);
        ll_remarks_father.setOnClickListener(this);
        ll_red_package.setOnClickListener(this);
        ll_distribution_mode.setOnClickListener(this);

        // The arrow starts unselected; onClick later sets it to match whether ll_detail_child is
        // shown.
        iv_more.setSelected(false);
        getNetAddresss();

        getMyPockeyMoney();

        // Both amounts start at initPockeyMoney, so PayOrderActivity gets no pocket extra unless
        // doCountPrices later finds an amount to use.
        mHasUsedPockeyMoney.setUser_money(initPockeyMoney);
        mLastPockeyMoney.setUser_money(initPockeyMoney);

        // Registration is needed for the address path to finish: getNetAddresss reaches
        // getNetDistribution only through the select_address event it posts to this activity.
        EventBus.getDefault().register(this);

        mCartItems = new ArrayList<>();
        mOrderProductAdapter = new OrderProductAdapter(this, mCartItems);
        alv_detail.setAdapter(mOrderProductAdapter);
        if (getIntent().getExtras() != null) {
            isFromCart = getIntent().getExtras().getString("isFromCart");
            if (TextUtils.equals("true", isFromCart)) {
                mCartItems.clear();
                // The extra is cast without a check and must be a serializable collection of
                // CartItem. doCountPrices runs with no delivery mode yet, so the total stays 0 and
                // the pay panel stays hidden until getNetDistribution replies.
                mCartItems.addAll((Collection<CartItem>) getIntent().getSerializableExtra("CartItems"));
                mOrderProductAdapter.notifyDataSetChanged();

                doCountPrices();

                getRedPackagesFromCart();
                getFullCut("", "");
            } else if (TextUtils.equals("false", isFromCart)) {
                mCartItems.clear();
                // The single product path reads one serializable CartItem from the extras under a
                // different key.
                mCartItems.add((CartItem) getIntent().getExtras().getSerializable("CartItem"));
                mOrderProductAdapter.notifyDataSetChanged();

                doCountPrices();
                getRedPackagesUnCart();
                // Passes the only item's goods id and number; the cart path above passes empty
                // strings for both.
                getFullCut(mCartItems.get(0).getGoods_id(), mCartItems.get(0).getGoods_number());
            }
        }

        // Redraws the panel for whatever PAY_TYPE now holds; doCountPrices above may already have
        // changed it from 4 to 1.
        refreshPayType();

        ll_long.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        btn_add_order.setOnClickListener(this);

        getPaymentList();
        // Toggling the invoice box clears both invoice fields either way, so text typed before
        // unchecking is not kept; the fields are shown only while the box is checked.
        cb_need_invoice
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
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

        // Every change of the pocket box recomputes the split, the total and the pay panel.
        cb_need_pocket_money
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        doCountPrices();
                    }
                });
    }

    /**
     * For 4, 5 and 7 it selects one row, shows that row's check image and sets the underlines; for
     * 1 it hides the whole panel. Any other value leaves the views as they were, and the 4, 5 and
     * 7 branches make the panel visible again, so switching back from 1 restores it.
     */
    private void refreshPayType() {
        if (TextUtils.equals(PAY_TYPE, "4")) {
            ll_pay_type.setVisibility(View.VISIBLE);
            ll_long.setSelected(false);
            ll_zfb.setSelected(true);
            ll_wx.setSelected(false);
            img_long.setVisibility(View.INVISIBLE);
            img_zfb.setVisibility(View.VISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            // Underline pattern: 4 shows v_pay only, 5 shows v_pay and v_pay2, 7 shows v_pay3
            // only.
            v_pay.setVisibility(View.VISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, "5")) {
            ll_pay_type.setVisibility(View.VISIBLE);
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
            ll_pay_type.setVisibility(View.VISIBLE);
            ll_long.setSelected(true);
            ll_zfb.setSelected(false);
            ll_wx.setSelected(false);
            img_long.setVisibility(View.VISIBLE);
            img_zfb.setVisibility(View.INVISIBLE);
            img_wx.setVisibility(View.INVISIBLE);

            v_pay.setVisibility(View.INVISIBLE);
            v_pay2.setVisibility(View.INVISIBLE);
            v_pay3.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(PAY_TYPE, "1")) {
            // Only the panel is hidden; row selection and underlines from the previous type stay
            // as they were.
            ll_pay_type.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;

            case R.id.ll_address_null:
            // The empty and the filled address rows lead to the same address manager, tagged with
            // this class's simple name in the from extra.
            case R.id.ll_address:    //选择地址
                Intent intent = new Intent();
                intent.setClass(OrderEditorActivity.this,
                        ManageAddressActivity.class);
                intent.putExtra("from", OrderEditorActivity.class.getSimpleName());
                startActivity(intent);
                break;

            case R.id.ll_distribution_mode: //选择配送方式
                // The delivery screen needs the address, so it is not opened without one.
                if (mAddress == null) {
                    T.showShort("请新增地址");
                    return;
                }

                Intent intent_dis = new Intent();
                intent_dis.putExtra("UserAddress", mAddress);
                // The current choice is passed only when there is one.
                if (mDistribution != null) {
                    intent_dis.putExtra("Distribution", mDistribution);
                }
                intent_dis.setClass(OrderEditorActivity.this,
                        DistributionActivity.class);
                startActivity(intent_dis);
                break;

            case R.id.ll_detail_father:
                // Flips the detail list and sets the arrow's selected state to the new visibility:
                // hidden to shown sets it true, shown to hidden sets it false.
                boolean isVisible = ll_detail_child.getVisibility() == View.VISIBLE;
                ll_detail_child.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                iv_more.setSelected(!isVisible);
                break;

            case R.id.ll_remarks_father:
                boolean isRemarksVisible = ll_remarks_child.getVisibility() == View.VISIBLE;
                ll_remarks_child.setVisibility(isRemarksVisible ? View.GONE : View.VISIBLE);
                iv_remarks_more.setSelected(!isRemarksVisible);
                break;

            case R.id.btn_add_order:    //提交订单
                // Checks run in this order and stop at the first failure: address, invoice title
                // when invoicing, delivery mode, then a non-empty payment list.
                if (mAddress == null) {
                    T.showShort("请选择地址");
                    return;
                }
                if (cb_need_invoice.isChecked()
                        && TextUtils.isEmpty(edt_invoice_info.getText()
                        .toString().trim())) {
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

                // For any isFromCart value other than "true" or "false" the click does nothing.
                if (TextUtils.equals("true", isFromCart)) {
                    getCartOrder();
                } else if (TextUtils.equals("false", isFromCart)) {
                    getProductOrder();
                }

                break;

            case R.id.ll_red_package:   //选择红包
                Intent intent_rp = new Intent(OrderEditorActivity.this,
                        UseRedEnvelopeActivity.class);
                intent_rp.putExtra("isFromCart", isFromCart);
                // Sends the goods list and the current coupon, which may be null, to the coupon
                // screen.
                intent_rp.putExtra("CartItems", mCartItems);
                intent_rp.putExtra("OrginRedPackage", mRedPackage);
                startActivity(intent_rp);
                break;

            case R.id.ll_long:  //长生付
                // Each pay row only sets PAY_TYPE and redraws the panel; no total is recomputed
                // here.
                PAY_TYPE = "7";
                refreshPayType();
                break;

            case R.id.ll_zfb:   //支付宝
                PAY_TYPE = "4";
                refreshPayType();
                break;

            case R.id.ll_wx:    //微信
                PAY_TYPE = "5";
                refreshPayType();
                break;

            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        BuglyLog.d(TAG, "收到订单编辑相关事件");

        String action = event.getAction();
        BuglyLog.d(TAG, "action---->" + action);
        if (TextUtils.equals(action, "select_address")) {  //选择地址
            mAddress = event.getAddress();

            refreshAddress();

            //选择完地址设置配送方式
            getNetDistribution(mAddress);
        }

        if (TextUtils.equals(action, "select_distribution")) {  //选择配送方式
            mDistribution = event.getDistribution();
            // The event must carry a distribution, since its name is read directly.
            tv_distribution_mode.setText("(已选"
                    + mDistribution.getShipping_name() + ")");
            doCountPrices();
        }

        if (TextUtils.equals(action, "red_package")) {
            mRedPackage = event.getRedPackage();
            // A null coupon resets to no coupon; otherwise the text is the coupon's money when its
            // description is empty and its name when it is not.
            if (mRedPackage == null) {  //默认没有选择
                tv_package_desc.setText("无可用");
            } else {
                if (TextUtils.isEmpty(mRedPackage.getType_description())) {
                    tv_package_desc.setText(mRedPackage.getType_money());
                } else {
                    tv_package_desc.setText(mRedPackage.getType_name());
                }
            }

            doCountPrices();
        }
    }

    //刷新地址信息
    private void refreshAddress() {
        // Switches from the loading or empty state to the filled address row; mAddress must be
        // non-null.
        ll_address_null.setVisibility(View.GONE);
        pb_load.setVisibility(View.GONE);
        tv_address_tips.setVisibility(View.GONE);
        tv_add_new_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);

        tv_name.setText(mAddress.getConsignee());
        tv_phone.setText(mAddress.getMobile());
        tv_address.setText(mAddress.getFullAddress());
    }

    //获取地址列表，默认选中第一个地址
    private void getNetAddresss() {
        // Loads the saved user's addresses; doOnSubscribe shows the loading bar and tip when the
        // request starts. An empty list and an error both end in the empty-address state with the
        // add link shown.
        Network.getAPIService().getAddressList(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        tv_address_tips.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserAddress>>() {
                    @Override
                    public void onNext(List<UserAddress> addresses) {
                        if (addresses.size() == 0) {    //没有地址
                            ll_address_null.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_address_tips.setVisibility(View.GONE);
                            tv_add_new_address.setVisibility(View.VISIBLE);
                            ll_address.setVisibility(View.GONE);
                        } else {
                            // The first returned address becomes the default choice.
                            mAddress = addresses.get(0);
                            refreshAddress();

                            OrderEvent event = new OrderEvent();
                            event.setAction("select_address");
                            event.setAddress(mAddress);
                            // Posting the event runs the same handler branch as any other
                            // select_address event, which calls refreshAddress again and then
                            // getNetDistribution.
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        ll_address_null.setVisibility(View.VISIBLE);
                        pb_load.setVisibility(View.GONE);
                        tv_address_tips.setVisibility(View.GONE);
                        tv_add_new_address.setVisibility(View.VISIBLE);
                        ll_address.setVisibility(View.GONE);
                    }
                });
    }

    //支付方式 支付宝:4|微信:5|长生付:7
    private void getCartOrder() {
        // Sends address, delivery mode, PAY_TYPE, coupon id ("" when none), invoice flag "1"/"0",
        // the title only when invoicing, invoice number and remarks (always, trimmed) and the
        // pocket flag "1"/"0". Callers must have checked that mAddress and mDistribution are set.
        // On success it posts a CartEvent, opens PayOrderActivity and finishes; on error it only
        // dismisses the progress dialog.
        Network.getAPIService()
                .createOrderFromCart(getApp().getSavedUser().getUser_id(),
                        mDistribution.getShipping_id(), PAY_TYPE, mAddress.getAddress_id(),
                        mRedPackage == null ? "" : mRedPackage.getBonus_id(),
                        cb_need_invoice.isChecked() ? "1" : "0",
                        cb_need_invoice.isChecked() ? edt_invoice_info.getText()
                                .toString().trim() : "", edt_invoice_num.getText()
                                .toString().trim(), edt_remarks_info.getText()
                                .toString().trim(), cb_need_pocket_money.isChecked() ? "1"
                                : "0")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The dialog is dismissed in both onNext and onError, so it does not stay
                        // up after either outcome.
                        ProgressUtils.show("请稍等..", OrderEditorActivity.this, Boolean.TRUE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TemporaryOrder>() {
                    @Override
                    public void onNext(TemporaryOrder temporaryOrder) {
                        ProgressUtils.dismiss();
                        //如果成功要刷新购物车，跳转支付页面
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setAction("action_add");
                        EventBus.getDefault().post(cartEvent);

                        //跳转支付
                        Intent intent_pay = new Intent();
                        intent_pay.setClass(OrderEditorActivity.this, PayOrderActivity.class);
                        intent_pay.putExtra("TemporaryOrder", temporaryOrder);
                        intent_pay.putExtra("PayType", PAY_TYPE);
                        intent_pay.putExtra("IsFightGroup", false);
                        if (mRedPackage != null) {
                            intent_pay.putExtra("RedPackage", mRedPackage);
                        }
                        // Optional extras are added only when there is something to pass on: a
                        // coupon, a positive pocket amount or a positive full-cut.
                        if (mHasUsedPockeyMoney.getUser_money() > 0) {
                            intent_pay.putExtra("HasUsedPockeyMoney", mHasUsedPockeyMoney.getUser_money());
                        }
                        if (cutPrice > 0) {
                            intent_pay.putExtra("CutPrice", cutPrice);
                        }
                        startActivity(intent_pay);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    //支付方式 支付宝:4|微信:5|长生付:7
    private void getProductOrder() {
        // Same flow as getCartOrder for a single item: it sends the first item's goods id and
        // number, and three empty strings fill the last argument positions.
        Network.getAPIService()
                .createOrderFromProduct(mAddress.getAddress_id(),
                        getApp().getSavedUser().getUser_id(),
                        mDistribution.getShipping_id(), PAY_TYPE,
                        mCartItems.get(0).getGoods_id(),
                        mCartItems.get(0).getGoods_number(),
                        mRedPackage == null ? "" : mRedPackage.getBonus_id(),
                        cb_need_invoice.isChecked() ? "1" : "0",
                        cb_need_invoice.isChecked() ? edt_invoice_info.getText()
                                .toString().trim() : "", edt_invoice_num.getText()
                                .toString().trim(), edt_remarks_info.getText()
                                .toString().trim(), cb_need_pocket_money.isChecked() ? "1"
                                : "0", "", "", "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等..", OrderEditorActivity.this, Boolean.TRUE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TemporaryOrder>() {
                    @Override
                    public void onNext(TemporaryOrder temporaryOrder) {
                        ProgressUtils.dismiss();
                        // Posts the same CartEvent as the cart path before opening the pay screen.
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.setAction("action_add");
                        EventBus.getDefault().post(cartEvent);

                        //跳转支付
                        Intent intent_pay = new Intent();
                        intent_pay.setClass(OrderEditorActivity.this, PayOrderActivity.class);
                        intent_pay.putExtra("TemporaryOrder", temporaryOrder);
                        intent_pay.putExtra("PayType", PAY_TYPE);
                        intent_pay.putExtra("IsFightGroup", false);
                        if (mRedPackage != null) {
                            intent_pay.putExtra("RedPackage", mRedPackage);
                        }
                        if (mHasUsedPockeyMoney.getUser_money() > 0) {
                            intent_pay.putExtra("HasUsedPockeyMoney", mHasUsedPockeyMoney.getUser_money());
                        }
                        if (cutPrice > 0) {
                            intent_pay.putExtra("CutPrice", cutPrice);
                        }
                        startActivity(intent_pay);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    //统计商品总价，计算实际消费(非配送方式"3"时加快递费)
    private void doCountPrices() {
        // Recomputes pocket money used and left, the total in tv_price, PAY_TYPE and the savings
        // text from goods, delivery mode, coupon, balance and cutPrice. Prices and numbers are
        // parsed from strings, so a non-numeric value throws NumberFormatException.
        double goodsPrice = 0;
        // Goods total is the sum of price times number over all items; for example 12.5 × 2 + 30 ×
        // 1 = 55.
        for (int i = 0; i < mCartItems.size(); i++) {
            goodsPrice = goodsPrice
                    + Double.parseDouble(mCartItems.get(i).getGoods_price())
                    * Double.parseDouble(mCartItems.get(i).getGoods_number());
        }

        //统计可抵扣金额
        double minusPrice = 0;
        // Only items whose isChecked() is true count here, at market price when present and at
        // goods price otherwise; the result feeds only the savings text.
        for (int i = 0; i < mCartItems.size(); i++) {
            if (mCartItems.get(i).isChecked()) {
                //market_price
                minusPrice = minusPrice
                        + (TextUtils.isEmpty(mCartItems.get(i).getMarket_price()) ? Double.parseDouble(mCartItems
                        .get(i).getGoods_price()) : Double
                        .parseDouble(mCartItems.get(i).getMarket_price()))
                        * Double.parseDouble(mCartItems.get(i)
                        .getGoods_number());
            }
        }

        // The split below runs only when the box is ticked, the balance has loaded and a delivery
        // mode is set; with no mode the used and remaining amounts keep their previous values.
        if (cb_need_pocket_money.isChecked()) {
            if (mUserPocketMoney != null) {
                double pocketMoney = mUserPocketMoney.getUser_money();

                // With shipping id 3 no 25 is added. Without a coupon: goods 100, balance 150
                // gives used 100, left 50; goods 100, balance 60 gives used 60, left
                // initPockeyMoney (0).
                if (mDistribution != null && TextUtils.equals(mDistribution.getShipping_id(), JL_EVENTNEWS_DISTRIBUTION)) {    //近期
                    if (mRedPackage == null) {
                        if (goodsPrice - pocketMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money(goodsPrice);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(pocketMoney - goodsPrice);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else {
                            mHasUsedPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(initPockeyMoney);

                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        }
                        tv_pockey_money_used.setVisibility(View.VISIBLE);
                    } else {
                        // The coupon is applied before pocket money. Goods 100, coupon 30, balance
                        // 80: 100 − 30 = 70 > 0 and 70 − 80 ≤ 0, so used 70, left 80 − 100 + 30 =
                        // 10. With balance 50, used 50, left 0. A coupon of 100 or more uses no
                        // pocket money.
                        double redPackageMoney = Double.valueOf(mRedPackage.getType_money());

                        if (goodsPrice - redPackageMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money(0);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");
                            mLastPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else if (goodsPrice - redPackageMoney - pocketMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money(goodsPrice - redPackageMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(pocketMoney - goodsPrice + redPackageMoney);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else {
                            mHasUsedPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(initPockeyMoney);

                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        }
                        tv_pockey_money_used.setVisibility(View.VISIBLE);
                    }
                } else if (mDistribution != null && !TextUtils.equals(mDistribution.getShipping_id(), JL_EVENTNEWS_DISTRIBUTION)) {   //快递费
                    if (mRedPackage == null) {
                        if ((goodsPrice + 25) - pocketMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money(goodsPrice + 25);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(pocketMoney - goodsPrice - 25);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else {
                            mHasUsedPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(initPockeyMoney);

                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        }
                        tv_pockey_money_used.setVisibility(View.VISIBLE);
                    } else {
                        double redPackageMoney = Double.valueOf(mRedPackage.getType_money());

                        if ((goodsPrice + 25) - redPackageMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money(0);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");
                            mLastPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else if ((goodsPrice + 25) - redPackageMoney - pocketMoney <= 0) {
                            mHasUsedPockeyMoney.setUser_money((goodsPrice + 25) - redPackageMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(pocketMoney - goodsPrice - 25
                                    + redPackageMoney);
                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        } else {
                            mHasUsedPockeyMoney.setUser_money(pocketMoney);
                            tv_pockey_money_used.setText("(使用零钱" + NumberUtil.formatDouble(mHasUsedPockeyMoney.getUser_money()) + "元)");

                            mLastPockeyMoney.setUser_money(initPockeyMoney);

                            tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
                        }
                        tv_pockey_money_used.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // With the box unticked nothing is used and the whole loaded balance shows as
            // remaining; before the balance loads nothing changes.
            if (mUserPocketMoney != null) {
                tv_pockey_money_used.setText("");
                tv_pockey_money_used.setVisibility(View.GONE);

                mHasUsedPockeyMoney.setUser_money(initPockeyMoney);
                mLastPockeyMoney.setUser_money(mUserPocketMoney.getUser_money());

                tv_pockey_money.setText("剩余零钱" + NumberUtil.formatDouble(mLastPockeyMoney.getUser_money()) + "元");
            }
        }

        // consumPrice stays 0 when no delivery mode is set, and tv_price is then not updated.
        double consumPrice = 0;
        if (mDistribution != null
                && !TextUtils.equals(mDistribution.getShipping_id(),
                JL_EVENTNEWS_DISTRIBUTION)) {
            if (mRedPackage == null) {
                // cutPrice is 0 until getFullCut replies. Example: goods 100, pocket used 30,
                // cutPrice 10 gives 125-30-10 = 85. The displayed value is clamped at 0.
                consumPrice = (goodsPrice + 25)
                        - mHasUsedPockeyMoney.getUser_money() - cutPrice;
                tv_price.setText("￥"
                        + NumberUtil
                        .formatDouble(consumPrice <= 0 ? 0 : consumPrice));
            } else {
                consumPrice = (goodsPrice + 25)
                        - mHasUsedPockeyMoney.getUser_money()
                        - Double.valueOf(mRedPackage.getType_money()) - cutPrice;
                tv_price.setText("￥"
                        + NumberUtil
                        .formatDouble(consumPrice <= 0 ? 0 : consumPrice));
            }
        } else if (mDistribution != null
                && TextUtils.equals(mDistribution.getShipping_id(),
                JL_EVENTNEWS_DISTRIBUTION)) {
            // Shipping id 3 totals exclude the 25; for example goods 100, pocket used 70, coupon
            // 30, cutPrice 0 gives 0, shown as ￥0.
            if (mRedPackage == null) {
                consumPrice = goodsPrice
                        - mHasUsedPockeyMoney.getUser_money() - cutPrice;
                tv_price.setText("￥"
                        + NumberUtil
                        .formatDouble(consumPrice <= 0 ? 0 : consumPrice));
            } else {
                consumPrice = goodsPrice
                        - mHasUsedPockeyMoney.getUser_money()
                        - Double.valueOf(mRedPackage.getType_money()) - cutPrice;
                tv_price.setText("￥"
                        + NumberUtil
                        .formatDouble(consumPrice <= 0 ? 0 : consumPrice));
            }
        }

        // A total of 0 or less in cents selects "1" and hides the pay panel. Every run also resets
        // the choice to "4", replacing a pay method picked earlier by the user.
        if (Math.round(consumPrice * 100) <= 0) { // 不需要在线支付的订单！
            PAY_TYPE = "1";
            refreshPayType();
        } else {    //需要支付时默认选择支付宝
            PAY_TYPE = "4";
            refreshPayType();
        }

        // Savings are minusPrice − goodsPrice + cutPrice, plus the coupon when set; one checked
        // item priced 80, market price 100, number 2, cutPrice 10 gives 200 − 160 + 10 = 50. The
        // pocket amount is appended as a raw double, not through formatDouble.
        if (mRedPackage == null) {
            if (mHasUsedPockeyMoney.getUser_money() == 0) {
                tv_save_price.setText("(为您节省￥"
                        + NumberUtil.formatDouble(minusPrice - goodsPrice + cutPrice) + ")");
            } else {
                tv_save_price.setText("(为您节省￥"
                        + NumberUtil.formatDouble(minusPrice - goodsPrice + cutPrice)
                        + ",使用零钱" + mHasUsedPockeyMoney.getUser_money()
                        + ")");
            }
        } else {
            double redPackageMoney = Double.valueOf(mRedPackage.getType_money());
            if (mHasUsedPockeyMoney.getUser_money() == 0) {
                // When the coupon covers the whole goods total and no pocket money is used, the
                // text shows minusPrice alone, without cutPrice.
                if (goodsPrice - redPackageMoney <= 0) {
                    tv_save_price
                            .setText("(为您节省￥"
                                    + NumberUtil.formatDouble(minusPrice) + ",红包抵扣￥"
                                    + redPackageMoney + ")");
                } else {
                    tv_save_price
                            .setText("(为您节省￥"
                                    + NumberUtil.formatDouble(minusPrice - goodsPrice
                                    + redPackageMoney + cutPrice) + ",红包抵扣￥"
                                    + redPackageMoney + ")");
                }
            } else {
                tv_save_price.setText("(为您节省￥"
                        + NumberUtil.formatDouble(minusPrice - goodsPrice + redPackageMoney + cutPrice)
                        + ",红包抵扣￥" + redPackageMoney + ",使用零钱"
                        + mHasUsedPockeyMoney.getUser_money() + ")");
            }
        }
    }

    private void getPaymentList() {
        // Loads the payment list into mPaymentList, whose size is the only thing read, by the
        // submit check. On error the list keeps what it held, which is empty at first.
        Network.getAPIService().getPaymentList()
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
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

    // 获取配送方式列表数据
    private void getNetDistribution(UserAddress address) {
        // Loads the delivery modes for the address's province, city and district and picks one
        // without asking. Every reply and every error ends in doCountPrices, so the total matches
        // the new mode.
        Network.getAPIService()
                .getDistributionList(address.getProvince(),
                        address.getCity(), address.getDistrict())
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Distribution>>() {
                    @Override
                    public void onNext(final List<Distribution> list) {
                        // Example: ids [8, 3] choose the 3 entry, ids [8] choose 8, and an empty
                        // list clears the choice.
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(JL_EVENTNEWS_DISTRIBUTION, list.get(i).getShipping_id())) {
                                mDistribution = list.get(i);
                                tv_distribution_mode.setText("(已选"
                                        + mDistribution.getShipping_name() + ")");
                                doCountPrices();
                                return;
                            }
                        }

                        if (list.size() > 0) {
                            mDistribution = list.get(0);
                            tv_distribution_mode.setText("(已选"
                                    + mDistribution.getShipping_name() + ")");
                        } else {
                            // With no modes the choice is cleared, so submit will ask for a
                            // delivery mode.
                            mDistribution = null;
                            tv_distribution_mode.setText("未选择");
                        }
                        doCountPrices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The choice may belong to an earlier address, so it is cleared.
                        mDistribution = null;
                        tv_distribution_mode.setText("未选择");
                        doCountPrices();
                    }
                });
    }

    /**
     * Asks for coupons usable with the single item and shows only their count; the choice itself
     * is made on UseRedEnvelopeActivity. Returns without a request when no item is loaded.
     */
    private void getRedPackagesUnCart() {
        if (mCartItems.size() == 0) {
            return;
        }

        Network.getAPIService()
                .useMyBonusUnCart(getSavedUser().getUser_id(),
                        mCartItems.get(0).getGoods_number(),
                        mCartItems.get(0).getGoods_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<RedPackage>>() {

                    @Override
                    public void onNext(List<RedPackage> list) {
                        super.onNext(list);
                        // Only the count is kept; the returned coupons are not stored.
                        int count = list.size();
                        if (count == 0) {
                            tv_package_desc.setText("无可用");
                        } else {
                            tv_package_desc.setText("有" + count + "张优惠券可用");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tv_package_desc.setText("无可用");
                    }
                });
    }

    private void getRedPackagesFromCart() {
        // Counterpart of getRedPackagesUnCart for the cart path: it sends no arguments and shows
        // the count, or "无可用" when the list is empty or the request fails.
        Network.getAPIService().useMyBonusFromCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<RedPackage>>() {

                    @Override
                    public void onNext(List<RedPackage> list) {
                        super.onNext(list);
                        int count = list.size();
                        if (count == 0) {
                            tv_package_desc.setText("无可用");
                        } else {
                            tv_package_desc.setText("有" + count + "张优惠券可用");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tv_package_desc.setText("无可用");
                    }
                });
    }

    // 获取我的零钱
    private void getMyPockeyMoney() {
        // Stores the balance and reruns doCountPrices, since the pocket split is skipped while
        // mUserPocketMoney is null. On error it stays null, so ticking the box changes nothing.
        Network.getAPIService()
                .getMyPockeyMoney(getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PockeyMoney>() {

                    @Override
                    public void onNext(PockeyMoney pockeyMoney) {
                        super.onNext(pockeyMoney);

                        mUserPocketMoney = pockeyMoney;
                        tv_pockey_money.setText("剩余零钱"
                                + NumberUtil.formatDouble(mUserPocketMoney
                                .getUser_money()) + "元");

                        doCountPrices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getFullCut(String goodsID, String goodsNum) {
        // getDiscount becomes cutPrice, and a non-empty name list is shown as one bracketed text;
        // doCountPrices then applies the new cutPrice. On error cutPrice keeps its previous value.
        Network.getAPIService()
                .getCartFullCut(getApp().getSavedUser().getUser_id(), goodsID,
                        goodsNum).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CutPriceDTO>() {
                    @Override
                    public void onNext(CutPriceDTO cutPriceDTO) {
                        super.onNext(cutPriceDTO);

                        cutPrice = Double.valueOf(cutPriceDTO.getDiscount());

                        mCutPriceDTO = cutPriceDTO;
                        // Names are joined with a full-width comma, none after the last; names [A,
                        // B] give "(A，B)".
                        if (mCutPriceDTO != null && mCutPriceDTO.getName().size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("(");
                            for (int i = 0; i < mCutPriceDTO.getName().size(); i++) {
                                sb.append(mCutPriceDTO.getName().get(i));
                                if (i + 1 < mCutPriceDTO.getName().size()) {
                                    sb.append("，");
                                }
                            }
                            sb.append(")");
                            tv_full_cut_tips.setText(sb.toString());
                            tv_full_cut_tips.setVisibility(View.VISIBLE);
                        } else {
                            tv_full_cut_tips.setVisibility(View.GONE);
                        }

                        doCountPrices();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in bindView, so events posted after this screen is destroyed
        // are no longer delivered here.
        EventBus.getDefault().unregister(this);
    }
}
