/*
 * Shows one notice as HTML in a WebView. bindView reads NoticeId and NoticeName from the intent
 * extras, sets the title, and then either shows the empty state or starts the request. The
 * response is loaded into the WebView, and any error falls back to the empty state. Three helpers
 * switch between the loading, empty and data views, and the retry button repeats the request with
 * the stored id.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.HfdNoticeDetail;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HfdXdNoticeDetailActivity extends BaseActivity {

    private String NoticeId;
    private String NoticeName;
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.webView)
    WebView webView;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_loading.withLoadedEmptyText("未获取到数据")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false).withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                setLoadingView();
                getHfdxdNoticeDetail(NoticeId);
            }
        }).build();
        // Without extras there is no id to request, so the screen goes straight to the empty
        // state.
        if (null != getIntent().getExtras()) {
            NoticeId = getIntent().getExtras().getString("NoticeId");
            NoticeName = getIntent().getExtras().getString("NoticeName");
            setTitlebarTitle(NoticeName);

            // An empty or null id skips the network call and shows the empty state.
            if (TextUtils.isEmpty(NoticeId)) {
                setEmptyView();
            } else {
                setLoadingView();
                getHfdxdNoticeDetail(NoticeId);
            }
        } else {
            setEmptyView();
        }
    }

    private void setEmptyView() {
        fl_loading.setVisibility(View.VISIBLE);
        fl_loading.setState(LoadingState.STATE_EMPTY);
        webView.setVisibility(View.GONE);
    }

    private void setLoadingView() {
        fl_loading.setVisibility(View.VISIBLE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        webView.setVisibility(View.GONE);
    }

    private void setDataView() {
        fl_loading.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_EMPTY);
        webView.setVisibility(View.VISIBLE);
    }

    public void getHfdxdNoticeDetail(String ID) {
        Network.getExtraAPIService().getReadHtml(ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HfdNoticeDetail>() {
                    @Override
                    public void onNext(HfdNoticeDetail data) {
                        super.onNext(data);
                        //显示数据
                        setDataView();
                        // Loads the returned HTML string with an empty base URL, UTF-8 encoding
                        // and no history URL.
                        webView.loadDataWithBaseURL("", data.getNewContentStr(), "text/html; charset=UTF-8", null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure shows the empty state, whose retry button calls this method
                        // again with NoticeId.
                        setEmptyView();
                    }
                });
    }

    /**
     * The layout must hold fl_loading and webView for the binder, plus the title bar ids that the
     * title setters look up.
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_hfd_xd_notice_detail;
    }
}
