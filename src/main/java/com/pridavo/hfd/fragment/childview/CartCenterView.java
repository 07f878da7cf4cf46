/*
 * Middle panel of the cart screen: an empty-cart block, a price summary for the checked cart items
 * with an optional discount row, and a grid of hot recommended products. The constructor inflates
 * the layout into this view, binds the fields and wires the click handlers. The host then toggles
 * the blocks with the two visibility setters, calls doCountCenterPrices with the cart list and an
 * optional CutPriceDTO, and calls getNetHot to fill the grid. The grid's adapter shares
 * mRecommentList, so refilling that list in place and notifying the adapter updates the grid. The
 * buttons and the add-to-cart action reach the rest of the app through EventBus events and started
 * activities, and the actions that need a user are first checked with isLogined.
 */
package com.pridavo.hfd.fragment.childview;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.LoginActivity;
import com.pridavo.hfd.activity.mine.CollectionActivity;
import com.pridavo.hfd.adapter.CartRecommentAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.CutPriceDTO;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.NumberUtil;
import com.pridavo.hfd.widget.gridview.AutoGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CartCenterView extends RelativeLayout {
    @Bind(R.id.ll_cart_gone)
    LinearLayout ll_cart_gone;
    @Bind(R.id.tv_stroll)
    TextView tv_stroll;
    @Bind(R.id.tv_collection)
    TextView tv_collection;
    @Bind(R.id.ll_price_middle)
    LinearLayout ll_price_middle;
    @Bind(R.id.tv_goods_old_price)
    TextView tv_goods_old_price;
    @Bind(R.id.tv_has_save)
    TextView tv_has_save;
    @Bind(R.id.tv_pay_all)
    TextView tv_pay_all;
    @Bind(R.id.ll_cut_price)
    LinearLayout ll_cut_price;
    @Bind(R.id.tv_cut_tips)
    TextView tv_cut_tips;
    @Bind(R.id.tv_cut_price)
    TextView tv_cut_price;
    @Bind(R.id.agv_recommend)
    AutoGridView agv_recommend;

    private Context mContext;
    /**
     * Created once in initView and handed to the adapter; getNetHot changes its contents in place,
     * because the adapter reads from this same list object.
     */
    private ArrayList<Product> mRecommentList;
    private CartRecommentAdapter mCartRecommentAdapter;
    /**
     * DTO from the last doCountCenterPrices call; it may be null, which counts as no discount.
     */
    private CutPriceDTO mCutPriceDTO;
    /**
     * Discount amount from the last doCountCenterPrices call, or 0 when no DTO was given; it is
     * taken off the payable total and decides whether the discount row shows.
     */
    private double cutPrice = 0;

    /**
     * The one- and two-argument constructors pass down to the three-argument one, so initView runs
     * once per instance whichever constructor is used.
     */
    public CartCenterView(Context context) {
        this(context, null);
    }

    public CartCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout's views become children of this view and inflate
        // returns this same view, so binding against it finds them all.
        final View view = View.inflate(context, R.layout.cart_center_view, this);
        ButterKnife.bind(this, view);
        tv_stroll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stroll button posts a FragmentEvent naming a category id, and the
                // FragmentEvent subscribers act on it; this view holds no reference to them.
                FragmentEvent fragmentEvent = new FragmentEvent();
                fragmentEvent.setAction("action_goto_catetory");
                fragmentEvent.setCatetoryId("633");
                EventBus.getDefault().post(fragmentEvent);
            }
        });
        tv_collection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved user, the tap only shows the login Snackbar anchored at the
                // tapped view.
                if (!isLogined(v)) {
                    return;
                }
                mContext.startActivity(new Intent(mContext, CollectionActivity.class));
            }
        });
        // The list exists before the adapter is built so the adapter and getNetHot share one list
        // object.
        mRecommentList = new ArrayList<>();
        mCartRecommentAdapter = new CartRecommentAdapter(mContext, mRecommentList);
        agv_recommend.setAdapter(mCartRecommentAdapter);
        mCartRecommentAdapter.setOnAddCartListener(new CartRecommentAdapter.OnAddCartListener() {
            @Override
            public void addCart(String goods_id) {
                // The Snackbar is anchored to the inflated root, since this callback has no tapped
                // view of its own.
                if (!isLogined(view)) {
                    return;
                }
                // Adds one unit of the tapped product for the saved user; the user lookup is
                // reached only after isLogined has seen a saved user.
                Network.getAPIService()
                        .addProductToCart(App.getInstance().getSavedUser().getUser_id(), goods_id, 1)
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
                            public void onNext(CommonResult commonResult) {
                                super.onNext(commonResult);
                                // On success the result's content is not read; a CartEvent with
                                // action_add is posted so the cart subscribers can react.
                                CartEvent cartEvent = new CartEvent();
                                cartEvent.setAction("action_add");
                                EventBus.getDefault().post(cartEvent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                        });
            }
        });
        agv_recommend.setFocusable(false);
    }

    /**
     * The argument is passed straight to setVisibility, so callers give View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setCartNullVisable(int visable) {
        ll_cart_gone.setVisibility(visable);
    }

    public void setPriceMiddleViewVisiable(int visable) {
        ll_price_middle.setVisibility(visable);
    }


    //显示购物车选中商品的价格
    public void doCountCenterPrices(ArrayList<CartItem> list,CutPriceDTO cutPriceDTO) {
        // Prices and quantities arrive as strings and are parsed here, so a non-numeric value
        // throws NumberFormatException and ends the update part-way. Example with a discount of 3:
        // one checked item at 10 × 2 with market price 15, another at 5 × 1 with no market price.
        // Then sumPrice is 25 and sumOldPrice is 30 + 5 = 35. The view shows 35 as the original
        // price, 10 as saved and 22 as payable. Unchecked items add nothing to any sum.
        mCutPriceDTO=cutPriceDTO;
        //商品原价
        double sumOldPrice = 0.0;
        //商品现价
        double sumPrice = 0.0;

        // Each call sets cutPrice again, so a discount from an earlier call never carries over
        // when this call has no DTO.
        if (mCutPriceDTO != null) {
            cutPrice = Double.valueOf(mCutPriceDTO.getDiscount());
        } else {
            cutPrice = 0;
        }
        // Current-price total: price times quantity for each checked item.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                sumPrice += Double.parseDouble(list.get(i).getGoods_price()) * Double.parseDouble(list.get(i).getGoods_number());
            }
        }


        //原价
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                // An item with no market price counts at its current price, so it adds nothing to
                // the saved amount.
                if (TextUtils.isEmpty(list.get(i).getMarket_price())) {
                    sumOldPrice += Double.parseDouble(list.get(i).getGoods_price()) * Double.parseDouble(list.get(i).getGoods_number());
                } else {
                    sumOldPrice += Double.parseDouble(list.get(i).getMarket_price()) * Double.parseDouble(list.get(i).getGoods_number());
                }
            }
        }


        tv_goods_old_price.setText("￥" + NumberUtil.formatDouble(sumOldPrice));
        // The saved amount covers only the market-price difference; the discount is taken off the
        // payable total but is not added to this figure.
        tv_has_save.setText("￥" + NumberUtil.formatDouble(sumOldPrice - sumPrice));
        double allSum =  sumPrice -cutPrice  ;
        tv_pay_all.setText("￥" + NumberUtil.formatDouble(allSum));

        // The row is visible only for a positive discount, and its amount always follows it. The
        // tip text changes only when the DTO lists at least one name.
        if (cutPrice > 0) {
            ll_cut_price.setVisibility(VISIBLE);
            tv_cut_price.setText("￥" + NumberUtil.formatDouble(cutPrice));
            if (mCutPriceDTO != null && mCutPriceDTO.getName().size() > 0) {
                // Joins the names with a full-width comma between them and none after the last, so
                // the names A and B give the tip 商品满减(A，B).
                StringBuffer sb = new StringBuffer();
                sb.append("(");
                for (int i = 0; i < mCutPriceDTO.getName().size(); i++) {
                    sb.append(mCutPriceDTO.getName().get(i));
                    if (i + 1 < mCutPriceDTO.getName().size()) {
                        sb.append("，");
                    }
                }
                sb.append(")");
                tv_cut_tips.setText("商品满减" + sb.toString());
            }

        } else {
            ll_cut_price.setVisibility(GONE);
        }
    }

    /**
     * Fetches the hot recommended products on the io scheduler and delivers them on the main
     * thread, where the shared list is replaced and the grid redrawn. On error the list and grid
     * keep what they already had.
     */
    public void getNetHot() {
        Network.getAPIService().getHotRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Product>>() {
                    @Override
                    public void onNext(List<Product> productList) {
                        super.onNext(productList);
                        mRecommentList.clear();
                        mRecommentList.addAll(productList);
                        mCartRecommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * Returns true only when a saved user exists. Otherwise it shows a long Snackbar anchored at
     * v, with an action that opens LoginActivity, and returns false, so callers stop their action.
     */
    protected boolean isLogined(View v) {
        if (App.getInstance().getSavedUser() != null) {  // 已登陆状态
            return true;
        } else {
            Snackbar.make(v, "请先登录后再操作", Snackbar.LENGTH_LONG).setAction("去登录", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }).show();
        }

        return false;
    }

}
