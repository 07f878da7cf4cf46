/*
 * Shows one category's products in a pull-to-refresh list and pages in more as the user scrolls to
 * the end. bindView sets up the loading view, adapter, layout manager and listeners, then requests
 * page 1. getListByCategory is the single fetch path for the first load, retry, refresh and scroll
 * paging. The fields page, canLoadMore and isLoadingMore are shared between the scroll listener
 * and the response handlers, and together they decide whether another page is requested.
 */
package com.pridavo.hfd.fragment.good;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.ProductAdapter;
import com.pridavo.hfd.event.CartEvent;
import com.pridavo.hfd.fragment.BaseFragment;
import com.pridavo.hfd.impl.LoadState;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 滑动监听加载更多
 */
public class GoodsLevelM2Fragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {


    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @Bind(R.id.prv)
    PullRecyclerView prv;
    /**
     * Category id sent with every list request; setTypeId must run before bindView, because
     * bindView fetches at once.
     */
    private String mTypeId;
    private ProductAdapter adapter;
    /**
     * Next page to request, starting at 1; it grows only after a successful response, so a failed
     * request leaves it pointing at the same page.
     */
    private int page = 1;

    /**
     * Gates the scroll listener; each successful response sets it from the size of the returned
     * page.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a scroll reaches the end and cleared by both response handlers, so further scroll
     * events start no parallel request.
     */
    private boolean isLoadingMore;

    private LinearLayoutManager layout;

    public void setTypeId(String typeId) {
        this.mTypeId = typeId;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Retry resets to page 1 and shows the loading state again before refetching.
        fl_loading.withLoadedEmptyText("未获取到数据").withEmptyIco(0).withBtnEmptyEnnable(true).withLoadingText("加载中...").withbtnEmptyText("再试试").withReLoad(false).withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                ll_main_view.setVisibility(View.GONE);
                fl_loading.setState(LoadingState.STATE_LOADING);
                fl_loading.setVisibility(View.VISIBLE);
                getListByCategory();
            }
        }).build();
        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);
        adapter = new ProductAdapter();
        adapter.setListener(new ProductAdapter.AddClickListener() {
            @Override
            public void add(final int position, final Drawable drawable, final int[] size, final int[] location_start) {
                // Without a logged-in user nothing is sent; on success the cart event carries the
                // tapped item's drawable, size and start location for the add-to-cart animation.
                if (!isLogined()) return;
                Network.getAPIService().addProductToCart(getApp().getSavedUser().getUser_id(), adapter.get(position).getGoods_id(), 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult commonResult) {
                        CartEvent cartEvent = new CartEvent();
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
        prv.setAdapter(adapter);
        layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        prv.setLayoutManager(layout);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-up loading is turned off, which leaves onLoadMore empty; further pages come only
        // from the scroll listener below.
        prv.setPullUpEnable(false);
        prv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (canLoadMore) {
                    GoodsLevelM2Fragment.this.onScrolled(dy);
                }
            }
        });
        getListByCategory();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        getListByCategory();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    public void getListByCategory() {
        Network.getAPIService().getListByCategory(mTypeId, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<Product>>() {
            @Override
            public void onNext(List<Product> products) {
                super.onNext(products);
                mRefreshLayout.refreshFinish(true);
                isLoadingMore = false;
                // Page 1 replaces the list and later pages append to it; an empty page 1 shows the
                // empty state instead of the list.
                if (page == 1) {
                    adapter.setProducts(products);
                } else {
                    adapter.addProducts(products);
                }
                adapter.notifyDataSetChanged();
                if (page == 1 && products.size() == 0) {
                    ll_main_view.setVisibility(View.GONE);
                    fl_loading.setState(LoadingState.STATE_EMPTY);
                    fl_loading.setVisibility(View.VISIBLE);
                } else {
                    ll_main_view.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                }
                page++;
                // After page is incremented, a short page ends paging: with 10 items on page 1,
                // page becomes 2 and more may load, while a page of 7 clears canLoadMore and the
                // footer shows the finished state.
                if (products.size() < 10) {
                    canLoadMore = false;
                    adapter.setLoadState(LoadState.STATE_FINISH);
                } else {
                    canLoadMore = true;
                    adapter.setLoadState(LoadState.STATE_LOADING);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRefreshLayout.refreshFinish(true);
                isLoadingMore = false;
                // A failed first page shows the empty state with its retry button; a failed later
                // page keeps the existing list visible.
                if (page == 1) {
                    ll_main_view.setVisibility(View.GONE);
                    fl_loading.setState(LoadingState.STATE_EMPTY);
                    fl_loading.setVisibility(View.VISIBLE);
                    adapter.setLoadState(LoadState.STATE_NULL);
                } else {
                    ll_main_view.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called only while canLoadMore holds. With 10 items counted and the last visible item at
     * index 9 on a downward scroll, it fires. Then, with page at 2 and 10 products loaded, 2 < 10
     * fetches the next page, while an empty product list clears canLoadMore instead.
     */
    private void onScrolled(int dy) {
        int lastVisibleItem = layout.findLastVisibleItemPosition();
        int totalItemCount = layout.getItemCount();
        if (!isLoadingMore && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
            isLoadingMore = true;
            if (adapter.getProductsSize() > 0 && page < adapter.getProductsSize()) {
                getListByCategory();
            } else {
                canLoadMore = false;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_good_level_m2;
    }
}
