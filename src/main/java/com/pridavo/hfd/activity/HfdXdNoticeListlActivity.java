/*
 * Shows a searchable, paged list of notices fetched from the remote API, with a loading view that
 * covers the list while loading, on empty results and on errors. bindView configures that loading
 * view, the adapter and a 12-column grid, then requests page 1 with the current keyword. Search,
 * pull-to-refresh and retry all reset pageNo to 1 before fetching, while load-more increments it,
 * so pageNo is the shared state that tells the response handler whether to replace or append rows.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.HfdActionNoticeAdapter;
import com.pridavo.hfd.model.NoticeList;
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

public class HfdXdNoticeListlActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.et_keywords)
    EditText et_keywords;
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;
    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;

    @Bind(R.id.prv)
    PullRecyclerView prv;
    HfdActionNoticeAdapter hfdActionNoticeAdapter;
    private List<NoticeList> notice;

    private int pageNo = 1;
    /**
     * pageSize also sets the threshold for more data: a page shorter than 10 rows turns pull-up
     * loading off.
     */
    private int pageSize = 10;
    GridLayoutManager layout;

    @Override
    public int getContentLayout() {
        return R.layout.activity_hfd_xd_notice_listl;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        fl_loading.withLoadedEmptyText("未获取到数据")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(new OnRetryListener() {
                    // Retry from the empty state shows the spinner again and restarts at page 1
                    // with whatever keyword is in the box.
                    @Override
                    public void onRetry() {
                        setLoadingView();
                        pageNo=1;
                        getHfdxdNoticeList(et_keywords.getText().toString().trim());
                    }
                }).build();
        setLoadingView();
        mRefreshLayout.setOnRefreshListener(this);
        hfdActionNoticeAdapter = new HfdActionNoticeAdapter(HfdXdNoticeListlActivity.this);
        notice = new ArrayList<>();
        hfdActionNoticeAdapter.addFirst(notice);
        prv.setAdapter(hfdActionNoticeAdapter);
        //设置为GridLayoutManager
        layout = new GridLayoutManager(this, 12);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        // Each item's width comes from the adapter's span size out of 12 columns, so a value of 12
        // fills a whole row and 6 takes half of it.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return hfdActionNoticeAdapter.getSpanSize(position);
            }
        });
        prv.setLayoutManager(layout);
        getHfdxdNoticeList(et_keywords.getText().toString().trim());

        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a fetch; returning false leaves the
                // event to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setLoadingView();
                    pageNo=1;
                    getHfdxdNoticeList(et_keywords.getText().toString().trim());
                }
                return false;
            }
        });
    }

    /**
     * Requests one page on an IO thread and handles the result on the main thread, reading the
     * pageNo and pageSize fields rather than taking them as parameters.
     */
    public void getHfdxdNoticeList(String  keywords){
        Network.getExtraAPIService()
                .getNoticeList(String.valueOf(pageNo),String.valueOf(pageSize),keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<NoticeList>>() {
                    @Override
                    public void onNext(List<NoticeList> noticeList) {
                        super.onNext(noticeList);
                        // The refresh indicator is finished on every response, whether the request
                        // came from a pull or from a search.
                        mRefreshLayout.refreshFinish(true);
                        // Only an empty first page counts as no data; an empty later page still
                        // shows the rows already loaded.
                        if(pageNo==1&&noticeList.size()==0){
                            setEmptyView();
                        }else{
                            setDataView();
                        }
                        if(pageNo == 1){
                            hfdActionNoticeAdapter.addFirst(noticeList);
                        }else{
                            hfdActionNoticeAdapter.addMore(noticeList);
                        }
                        hfdActionNoticeAdapter.notifyDataSetChanged();
                        // Scrolls to the last adapter position, for example position 19 after two
                        // full pages of 10.
                        prv.scrollToPosition(hfdActionNoticeAdapter.getItemCount()-1);
                        // Fewer rows than pageSize means no further pages, so 7 rows turn
                        // load-more off while exactly 10 keep it on.
                        if (noticeList.size() < pageSize) {
                            prv.setPullUpEnable(false);
                        } else {
                            prv.setPullUpEnable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, even on a later page, replaces the list with the empty
                        // view, whose retry button starts again from page 1.
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                        setEmptyView();
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout) {
        // Pull-down refresh clears the search box, so it reloads the unfiltered first page.
        et_keywords.setText("");
        pageNo = 1;
        getHfdxdNoticeList(et_keywords.getText().toString().trim());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshLayout) {
        // The next page is fetched with the keyword currently in the box.
        pageNo++;
        getHfdxdNoticeList(et_keywords.getText().toString().trim());
    }

    /**
     * These three helpers switch between the loading overlay and the main list, leaving exactly
     * one of fl_loading and ll_main_view visible after each call.
     */
    private void setEmptyView() {
        fl_loading.setVisibility(View.VISIBLE);
        fl_loading.setState(LoadingState.STATE_EMPTY);
        ll_main_view.setVisibility(View.GONE);
    }

    private void setLoadingView() {
        fl_loading.setVisibility(View.VISIBLE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        ll_main_view.setVisibility(View.GONE);
    }

    private void setDataView() {
        fl_loading.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_EMPTY);
        ll_main_view.setVisibility(View.VISIBLE);
    }

}
