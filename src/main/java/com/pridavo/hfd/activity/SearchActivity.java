/*
 * Lists products that match a keyword search and lets the user add any listed item to the cart.
 * bindView reads the keywords from the launching intent, builds the adapter over the list
 * inherited from BaseListActivity, and requests the first page. getList sends the keywords to
 * getListByKeywords and hands the response to the inherited list subscriber. The adapter's add
 * callback posts the item to the cart, then sends a CartEvent on the default EventBus so other
 * registered subscribers can react.
 */
package com.pridavo.hfd.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.CateProductAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseListActivity {
    private final static String TAG = "SearchActivity";

    public static final String KEY_KEYWORDS = "key_keywords";

    /**
     * Search keywords taken from the KEY_KEYWORDS intent extra; they are null when the extra is
     * absent.
     */
    private String mKey;

    @Override
    public void bindView(Bundle bundle) {
        // The base setup runs first, because mPullListView is used further down and must already
        // exist.
        super.bindView(bundle);
        // Read before getList(1) at the end of this method, which sends mKey as the query.
        mKey = getIntent().getStringExtra(KEY_KEYWORDS);
        setTitlebarTitle(getString(R.string.main_search));
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fresh list and adapter; the add callback reads items from mAdapterList by the clicked
        // position.
        mAdapterList = new ArrayList<>();
        mAdapter = new CateProductAdapter(this, mAdapterList);
        mPullListView.setAdapter(mAdapter);

        ((CateProductAdapter) mAdapter).setListener(
                new CateProductAdapter.AddClickListener() {
                    @Override
                    public void add(int position, Drawable drawable, int[] start_location, int[] end_location) {
                        // Stops here when isLogined() is false, because the request below needs
                        // the saved user's id.
                        if (!isLogined()) {
                            return;
                        }
                        // Sends the saved user's id, the goods_id of the item at the clicked
                        // position and a fixed 1. The request runs on the IO scheduler and its
                        // result is delivered on the main thread.
                        Network.getAPIService().addProductToCart(
                                getApp().getSavedUser().getUser_id(),
                                ((Product) mAdapterList.get(position)).getGoods_id(),
                                1
                        )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResult>() {
                                    @Override
                                    public void onNext(CommonResult commonResult) {
                                        T.showShort(getString(R.string.tip_add_car_success));
                                        // The action string "action_add" tells receivers of the
                                        // CartEvent what happened.
                                        CartEvent cartEvent = new CartEvent();
                                        cartEvent.setAction("action_add");
                                        EventBus.getDefault().post(cartEvent);
                                    }
                                });

                    }
                });
        // Loads page 1 once the adapter is attached, so the results can be shown.
        getList(1);
    }

    @Override
    protected void getList(int page) {
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // getListSubscriber() fills the list.
        Network.getAPIService()
                .getListByKeywords(
                        mKey
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getListSubscriber());
    }
}
