/*
 * Shows one category's products in a paged list with pull-to-refresh and load-more. setTypeId must
 * be called before bindView, because bindView starts the first request with mTypeId. The page
 * field is shared state: refresh and retry reset it to 1, load-more raises it, and the request
 * callbacks read it to choose between replacing and appending rows and to pick the empty or error
 * display. When a product is added to the cart, the tapped image and its position go out in a
 * CartEvent for an add animation. A footer marks the end of the list once a response brings fewer
 * than 10 items.
 */
package com.pridavo.hfd.fragment.good;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.CateProductAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.fragment.BaseFragment;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullListView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsLevel2Fragment extends BaseFragment implements  PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.plv_cate_product)
    PullListView plv_cate_product;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;

    /**
     * Category id sent with every list request; it stays null if setTypeId was never called.
     */
    private String mTypeId;
    /**
     * One-based page index. The callbacks read the value page has when they run, not the value
     * that was sent with the request.
     */
    private int page = 1;
    private ArrayList<Product> mCateProductList;
    private CateProductAdapter mCateProductAdapter;

    public void setTypeId(String typeId) {
        this.mTypeId = typeId;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_good_level2;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The loading view's retry button starts over from page 1, hides the list and shows the
        // loading state until the response decides what to show.
        fl_loading.withLoadedEmptyText("未获取到数据")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        page = 1;
                        ll_main_view.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_LOADING);
                        fl_loading.setVisibility(View.VISIBLE);
                        getListByCategory();
                    }
                })
                .build();
        // The list stays hidden behind the loading state until the first response arrives.
        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);
        // The adapter keeps this list, so the callbacks change its contents in place and then
        // notify the adapter.
        mCateProductList = new ArrayList<>();
        mCateProductAdapter = new CateProductAdapter(getActivity(),mCateProductList);
        plv_cate_product.setAdapter(mCateProductAdapter);
        mCateProductAdapter.setListener(new CateProductAdapter.AddClickListener() {
            @Override
            public void add(int position, final Drawable drawable, final int[] size, final int[] location_start) {
                if(!isLogined()){
                    return;
                }
                // Adds one unit of the product at the tapped row; position indexes
                // mCateProductList, which the adapter shows.
                Network.getAPIService()
                        .addProductToCart(getApp().getSavedUser().getUser_id(),mCateProductList.get(position).getGoods_id(),1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResult>() {
                            @Override
                            public void onNext(CommonResult commonResult) {
                                // The posted event carries the product image, its size and its
                                // start location, so a subscriber can animate it toward the cart.
                                CartEvent cartEvent=new CartEvent();
                                cartEvent.setAction("action_add_animation");
                                cartEvent.setDrawable(drawable);
                                cartEvent.setSize(size);
                                cartEvent.setLocation_start(location_start);
                                EventBus.getDefault().post(cartEvent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        });
        // The first request is sent only after the refresh listener is set.
        mRefreshLayout.setOnRefreshListener(this);
        getListByCategory();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down refresh reloads from page 1, and the response then replaces the rows.
        page = 1;
        getListByCategory();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request, and onError steps it back.
        page++;
        getListByCategory();
    }

    public void getListByCategory(){
        Network.getAPIService().getListByCategory(mTypeId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Product>>() {
                    // Page 1 replaces the rows and a later page appends to them, and the pull
                    // indicator is finished in both cases.
                    @Override
                    public void onNext(List<Product> productList) {
                        super.onNext(productList);
                        mRefreshLayout.refreshFinish(true);
                        if(page == 1){
                            mCateProductList.clear();
                        }
                        mCateProductList.addAll(productList);
                        mCateProductAdapter.notifyDataSetChanged();
                        // Only an empty first page shows the empty state; an empty later page
                        // keeps the rows already shown.
                        if (page==1&&productList.size()==0) {
                            ll_main_view.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        } else {
                            ll_main_view.setVisibility(View.VISIBLE);
                            fl_loading.setVisibility(View.GONE);
                        }
                        // A response with fewer than 10 items ends paging. For example 7 items
                        // turn pull-up off and show the end footer, while 10 items keep pull-up on
                        // and hide the footer text.
                        if (productList.size() < 10) {
                            plv_cate_product.setPullUpEnable(false);
                            visableFootView(plv_cate_product);
                        } else {
                            plv_cate_product.setPullUpEnable(true);
                            goneFootView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                        // A page-1 failure shows the empty state with retry. A later-page failure
                        // keeps the rows already loaded and steps the page back, so the next
                        // load-more asks for the failed page again.
                        if (page==1) {
                            ll_main_view.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                            ll_main_view.setVisibility(View.VISIBLE);
                            fl_loading.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * Text of the end-of-list footer; it stays null until visableFootView adds the footer for the
     * first time.
     */
    private TextView tv_finish;
    /**
     * The footer is added once; later calls find a footer already in place and only make its text
     * visible again.
     */
    private void visableFootView(ListView listView) {
        if (listView.getFooterViewsCount() > 0) {
            if (tv_finish != null) {
                tv_finish.setVisibility(View.VISIBLE);
            }
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_finish, null);

            listView.addFooterView(view);
            // A clickable footer takes its own taps, so touching it does not count as a click on a
            // list item.
            view.setClickable(true);
            tv_finish = (TextView) view.findViewById(R.id.tv_finish);
            tv_finish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the footer text; the footer stays attached, so visableFootView can show it again.
     */
    private void goneFootView() {
        if (tv_finish != null) {
            tv_finish.setVisibility(View.GONE);
        }
    }

}
