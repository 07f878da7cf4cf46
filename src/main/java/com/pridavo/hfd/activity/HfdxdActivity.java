/*
 * Shows the content of one screen in a pull-to-refresh grid list that a single network request
 * fills. bindView sets up the title bar, a loading view with a retry action and a HfdActionAdapter
 * on a 12-column GridLayoutManager whose span per item comes from the adapter, then fires
 * getHfdxdList. Each response replaces mHfdAction and installs a fresh adapter, and a failure
 * hides the list and shows the loading view's empty state. The retry button and pull to refresh
 * both rerun the same request, and loading more is turned off.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.HfdActionAdapter;
import com.pridavo.hfd.model.HfdAction;
import com.pridavo.hfd.model.HfdActionBanner;
import com.pridavo.hfd.model.HfdActionNotice;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 虎凤蝶行动
 */
public class HfdxdActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout; /*刷新*/
    @Bind(R.id.prv)
    PullRecyclerView prv;
    GridLayoutManager layout;
    //适配器
    HfdActionAdapter hfdActionAdapter;
    /**
     * Holds the empty banner and notice lists below until the first response replaces it, so the
     * first adapter has a data holder before any data arrives.
     */
    HfdAction mHfdAction = new HfdAction();//实体
    List<HfdActionBanner> banner = new ArrayList<HfdActionBanner>();
    List<HfdActionNotice> notice = new ArrayList<HfdActionNotice>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_hfdxd;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("虎凤蝶行动");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty state shows a retry button whose listener switches back to the loading state
        // and repeats the request, so a failed load can be retried without leaving the screen.
        fl_loading.withLoadedEmptyText("未获取到数据").withEmptyIco(0).withBtnEmptyEnnable(true).withLoadingText("加载中...").withbtnEmptyText("再试试").withReLoad(false).withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                ll_main_view.setVisibility(View.GONE);
                fl_loading.setState(LoadingState.STATE_LOADING);
                fl_loading.setVisibility(View.VISIBLE);
                getHfdxdList();
            }
        }).build();
        // Until the first response arrives, only the loading view is visible.
        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        prv.setPullUpEnable(false); //设置不可加载更多
        hfdActionAdapter = new HfdActionAdapter(this, mRefreshLayout, prv);
        mHfdAction.setBannerList(banner);
        mHfdAction.setNoticeList(notice);
        hfdActionAdapter.setHfdAction(mHfdAction);
        prv.setAdapter(hfdActionAdapter);
        // Twelve columns let the adapter's span sizes mix row layouts: a span of 12 fills a row, 6
        // puts two items side by side and 4 puts three.
        layout = new GridLayoutManager(this, 12);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        // The lookup reads the hfdActionAdapter field on every call, so it follows whichever
        // adapter getHfdxdList has installed most recently.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return hfdActionAdapter.getSpanSize(position);
            }
        });
        prv.setLayoutManager(layout);
        getHfdxdList();
    }

    /**
     * 虎凤蝶行动
     */
    public void getHfdxdList() {
        // The request runs on an io thread and its callbacks on the main thread, which is what
        // lets onNext and onError change views directly.
        Network.getExtraAPIService()
                .getHfdxdList("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HfdAction>() {
                    @Override
                    public void onNext(HfdAction hfdAction) {
                        super.onNext(hfdAction);

                        // refreshFinish is called on both success and error so a pull-to-refresh
                        // indicator always ends.
                        mRefreshLayout.refreshFinish(true);
                        ll_main_view.setVisibility(View.VISIBLE);
                        fl_loading.setVisibility(View.GONE);
                        mHfdAction = hfdAction;
                        // A new adapter replaces the old one instead of updating it, so the list
                        // is rebuilt from the new HfdAction on every load and refresh.
                        hfdActionAdapter = new HfdActionAdapter(HfdxdActivity.this, mRefreshLayout, prv);
                        hfdActionAdapter.setHfdAction(mHfdAction);
                        prv.setAdapter(hfdActionAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                        ll_main_view.setVisibility(View.GONE);
                        // On error the empty state is shown, and its retry button calls back into
                        // this method.
                        fl_loading.setState(LoadingState.STATE_EMPTY);
                        fl_loading.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh reruns the same full request and replaces all shown data.
        getHfdxdList();
    }

    /**
     * Left empty because pull-up loading is disabled in bindView.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

}
