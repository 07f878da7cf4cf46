/*
 * Lists the coupons a user can claim from a coupon center and claims one when an EvPocket event
 * with action "get_pocket" arrives on the EventBus. getRedPackages fetches the list in one request
 * and uses MAX_PAGE to decide whether to clear the adapter and whether the list or the LoadingView
 * is shown. Pull-to-refresh, the empty view's retry button and both outcomes of a claim all reset
 * MAX_PAGE to 1 before refetching, so each of them replaces the list. The activity registers with
 * EventBus in bindView and unregisters in onDestroy.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.BaseRecyclerAdapter;
import com.pridavo.hfd.adapter.holder.VhPocketCenter.VhPocketCenter;
import com.pridavo.hfd.event.EvPocket;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.PocketCenterDTO;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;
import com.pridavo.hfd.widget.refresh.PullXRecyclerView;
import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerPullContentLayout;
import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PackageCenterActivity extends BaseActivity {


    @Bind(R.id.fl_loading)
    public LoadingView fl_loading;

    /**
     * MAX_PAGE serves as the page counter. A value of 1 makes the next response replace the list,
     * and it grows only when a response holds exactly PAGE_SIZE items.
     */
    protected int MAX_PAGE = 1;
    protected int PAGE_SIZE = 1000;

    BaseRecyclerAdapter adapter;

    PullXRecyclerView recyclerView;

    @Bind(R.id.xContentLayout)
    XRecyclerPullContentLayout xContentLayout;


    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle(getString(R.string.menu_9));
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageCenterActivity.this.finish();
            }
        });
        // The adapter is built before getRedPackages runs, so the response always has an adapter
        // to clear and fill.
        initRecyclerViewAdapter(R.layout.vh_pocket_center, VhPocketCenter.class);
        getRedPackages();
        // From here until onDestroy unregisters, claim events reach onEventMainThread.
        EventBus.getDefault().register(this);
        // Sets up the empty state with a retry button; a retry hides the list, shows loading and
        // refetches from page 1.
        fl_loading.withLoadedEmptyText("暂无优惠券可领").withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("点击刷新").withReLoad(false)
                .withOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        xContentLayout.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_LOADING);
                        fl_loading.setVisibility(View.VISIBLE);
                        MAX_PAGE = 1;
                        getRedPackages();
                    }
                }).build();
        // The list stays hidden behind the loading state until the first response or error decides
        // which view to show.
        xContentLayout.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);

    }

    /**
     * 优惠券领取回调
     *
     * @param pocket
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvPocket pocket) {
        // Only the "get_pocket" action triggers a claim; any other EvPocket action is ignored
        // here.
        if (TextUtils.equals(pocket.getAction(), "get_pocket")) {
            addBonusSn(pocket.getTypeId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerViewAdapter(int layoutResId, Class holder) {
        // The adapter is created only once and is reused if this method runs again.
        if (adapter == null)
            adapter = new BaseRecyclerAdapter<>(layoutResId, holder);
        recyclerView = xContentLayout.getRecyclerView();
        recyclerView.verticalLayoutManager(this).setAdapter(adapter);
        recyclerView.noDivider();

        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh() {
                MAX_PAGE = 1;
                getRedPackages();
            }

            // Load-more is left empty; only refresh fetches data.
            @Override
            public void onLoadMore(int page) {
            }
        });
    }

    /**
     * 优惠券列表
     */
    private void getRedPackages() {
        Network.getAPIService().getBonusFromCenter(getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<PocketCenterDTO>>() {
                    @Override
                    public void onNext(List<PocketCenterDTO> list) {

                        super.onNext(list);
                        // MAX_PAGE 1 marks a fresh load, so old items are cleared first. The empty
                        // view replaces the list when nothing came back.
                        if (MAX_PAGE == 1) {
                            adapter.clearData();
                            if (list.size() == 0) {
                                xContentLayout.setVisibility(View.GONE);
                                fl_loading.setState(LoadingState.STATE_EMPTY);
                                fl_loading.setVisibility(View.VISIBLE);
                            } else {
                                xContentLayout.setVisibility(View.VISIBLE);
                                fl_loading.setState(LoadingState.STATE_EMPTY);
                                fl_loading.setVisibility(View.GONE);

                            }
                        }
                        // A response of exactly PAGE_SIZE items moves to the next page. For
                        // example, 1000 coupons move MAX_PAGE from 1 to 2 and call setPage(2, 2),
                        // while 12 coupons leave it at 1 and call setPage(1, 1).
                        if (list.size() == PAGE_SIZE) {
                            MAX_PAGE++;
                        }
                        adapter.addData(list);
                        xContentLayout.getRecyclerView().setPage(MAX_PAGE, MAX_PAGE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure on page 1 shows the empty view, whose retry button refetches.
                        // A failure after the page has advanced keeps the current list visible.
                        if (MAX_PAGE == 1) {
                            xContentLayout.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        } else {
                            xContentLayout.setVisibility(View.VISIBLE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 领取优惠券
     *
     * @param typeId
     */
    private void addBonusSn(String typeId) {
        Network.getAPIService().addBonusSn(getSavedUser().getUser_id(), typeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("领取中...", PackageCenterActivity.this, false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {

                    @Override
                    public void onNext(CommonResult commonResult) {
                        super.onNext(commonResult);
                        T.showShort("领取成功");
                        // Success and failure both reset to page 1 and refetch, so the list
                        // reflects the server after any claim attempt; both paths also dismiss the
                        // dialog.
                        MAX_PAGE = 1;
                        getRedPackages();
                        ProgressUtils.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                        MAX_PAGE = 1;
                        getRedPackages();

                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_package_center;
    }
}
