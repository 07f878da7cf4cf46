/*
 * Base for paged list screens. bindView configures the loading view and shows it until the first
 * response arrives. Pull-to-refresh asks for page 1, and pull-up asks for the page after
 * currentPage. Subclasses set mAdapter and mAdapterList, implement getList to start a request and
 * subscribe it with getListSubscriber. That subscriber merges the result into the shared list and
 * switches between the list, empty and loading views.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullListView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类
 */
public abstract class BaseListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * A page with fewer than this many items is taken as the last one, which turns pull-up off.
     */
    private static final int PAGE_SIZE = 10;

    @Bind(R.id.pullListView)
    public PullListView mPullListView;
    @Bind(R.id.pullToRefreshLayout)
    public PullToRefreshLayout mRefreshLayout;
    @Bind(R.id.fl_loading)
    public LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    public LinearLayout ll_main_view;

    protected BaseAdapter mAdapter;
    /**
     * Must be the same list instance the adapter shows, since the subscriber clears and fills it
     * and then only notifies the adapter.
     */
    protected ArrayList mAdapterList;

    /**
     * tempPage is the page being requested, and it becomes currentPage only when that request
     * succeeds.
     */
    protected int tempPage = 1;//用来存储当前页码的容器
    protected int currentPage = 1;//当前页码
    /**
     * Never set to true here, so pull-up stays off unless a subclass enables it.
     */
    protected boolean canLoadMore = false;//是否允许加载更多

    protected BaseListActivity() {}

    @Override
    public int getContentLayout() {
        return R.layout.activity_list_base;
    }

    /**
     * Subclasses must call this super first, because it builds the loading view they rely on and
     * hides the list until data arrives.
     */
    @CallSuper
    @Override
    public void bindView(Bundle savedInstanceState) {
        fl_loading.withLoadedEmptyText("未获取到数据")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        ll_main_view.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_LOADING);
                        fl_loading.setVisibility(View.VISIBLE);
                        // A retry starts over from page 1, so the response replaces the list
                        // instead of appending to it.
                        currentPage = 1;//当前页码
                        tempPage = 1;//用来存储当前页码的容器
                        getList(1);
                    }
                }).build();
        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);

        mPullListView.setPullUpEnable(false);//默认关闭加载更多
        mRefreshLayout.setOnRefreshListener(this);
    }

    protected abstract void getList(int index);

    @Override
    public void onRefresh(PullToRefreshLayout v) {
        BuglyLog.i("-------", "---->onRefresh");
        currentPage = 1;
        tempPage = 1;
        getList(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout v) {
        // For example, with currentPage 2 this requests page 3, while currentPage stays 2 until
        // onNext accepts the data.
        tempPage = currentPage + 1;
        getList(tempPage);
    }

    /**
     * 列表数据请求订阅
     */
    protected BaseSubscriber getListSubscriber() {

        return new BaseSubscriber<List>() {

            @Override
            public void onNext(List list) {
                super.onNext(list);
                currentPage = tempPage;
                mRefreshLayout.refreshFinish(true);
                // Page 1 replaces the list, and later pages append to it.
                if (currentPage == 1) {
                    mAdapterList.clear();
                }
                mAdapterList.addAll(list);
                mAdapter.notifyDataSetChanged();

                // An empty first page shows the empty state with retry; an empty later page keeps
                // the existing list on screen.
                if (list.size() == 0 && currentPage == 1) {
                    ll_main_view.setVisibility(View.GONE);
                    fl_loading.setState(LoadingState.STATE_EMPTY);
                    fl_loading.setVisibility(View.VISIBLE);
                } else {
                    ll_main_view.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                }
                // With canLoadMore true, a page of 10 items leaves pull-up on and a page of 7
                // turns it off.
                if (canLoadMore && list.size() >= PAGE_SIZE) {
                    mPullListView.setPullUpEnable(true);
                } else {
                    mPullListView.setPullUpEnable(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // currentPage is left unchanged on error, so the next pull-up requests the same
                // page again.
                mRefreshLayout.refreshFinish(true);
                // Uses tempPage, the page asked for. A failed load-more keeps the existing list
                // visible, while a failed first load shows the empty state with retry.
                if (tempPage == 1) {
                    ll_main_view.setVisibility(View.GONE);
                    fl_loading.setState(LoadingState.STATE_EMPTY);
                    fl_loading.setVisibility(View.VISIBLE);
                } else {
                    ll_main_view.setVisibility(View.VISIBLE);
                    fl_loading.setVisibility(View.GONE);
                }
            }
        };
    }
}
