/*
 * Shows the user's red-package items from getMyBonus in a paged pull-to-refresh list. bindView
 * sets up the loading view and adapter, then requests page 1. Pull-down resets page to 1 and
 * pull-up advances it, and both go through getRedPackages. Its callback either replaces or extends
 * the shared mRedPackages list and switches between the loading/empty view and the main view. The
 * page field is the only paging state, and it is stepped back when a later page fails.
 */
package com.pridavo.hfd.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.impl.RedEnvelopeAdapter;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullListView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyRedEnvelopeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;
    @Bind(R.id.pullListView)
    PullListView pullListView;
    /**
     * Current 1-based page. getRedPackages sends it as a string, and when it is 1 the list is
     * replaced rather than appended to.
     */
    private int page = 1;
    /**
     * A response shorter than this turns pull-up loading off. It is only compared against, never
     * sent to the server.
     */
    private static int pageSize = 10;
    /**
     * This list instance is handed to the adapter in bindView and afterwards only changed in
     * place, each change followed by notifyDataSetChanged.
     */
    private ArrayList<RedPackage> mRedPackages;
    private RedEnvelopeAdapter mRedPackageAdapter;
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;

    @Override
    public void bindView(Bundle savedInstanceState) {

        setTitlebarTitle("我的红包");

        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fl_loading.withLoadedEmptyText("暂无红包")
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
                        page = 1;
                        getRedPackages();
                    }
                }).build();

        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);
        // The list and adapter must exist before getRedPackages runs, because its callback writes
        // to both.
        mRedPackages = new ArrayList<>();
        mRedPackageAdapter = new RedEnvelopeAdapter(this,mRedPackages);
        pullListView.setAdapter(mRedPackageAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        getRedPackages();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.page = 1;
        getRedPackages();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Page is raised before the request is made; if the request fails, onError lowers it
        // again.
        this.page++;
        getRedPackages();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_red_envelope;
    }

    private void getRedPackages(){
        Network.getAPIService().getMyBonus(getSavedUser().getUser_id(),page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<RedPackage>>() {
                    @Override
                    public void onNext(List<RedPackage> redPackages) {
                        super.onNext(redPackages);
                        // The refresh or load-more indicator is ended first, on every successful
                        // response.
                        mRefreshLayout.refreshFinish(true);
                        if (page == 1){
                            mRedPackages.clear();
                        }
                        mRedPackages.addAll(redPackages);
                        mRedPackageAdapter.notifyDataSetChanged();

                        // The empty state depends on the accumulated list.
                        if(mRedPackages.size() == 0){
                            ll_main_view.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        }else{
                            ll_main_view.setVisibility(View.VISIBLE);
                            fl_loading.setVisibility(View.GONE);

                        }

                        // With pageSize 10, a page of 7 items turns pull-up off. A full page of 10
                        // keeps it on, and if the next page then returns 0 items, pull-up turns
                        // off while the 10 items already shown stay visible.
                        if(redPackages.size() < pageSize){
                            pullListView.setPullUpEnable(false);

                        }else{
                            pullListView.setPullUpEnable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                        // A failed first page shows the empty view with its retry button. A failed
                        // later page keeps the items already shown and steps page back, so the
                        // next pull-up asks for the failed page again.
                        if(page == 1) {
                            ll_main_view.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        }else{
                            page--;
                            ll_main_view.setVisibility(View.VISIBLE);
                            fl_loading.setVisibility(View.GONE);

                        }
                    }
                });
    }

}
