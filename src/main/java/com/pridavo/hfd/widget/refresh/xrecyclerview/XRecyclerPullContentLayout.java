/*
 * Builds a three-level view tree in code: this FrameLayout holds a PullToRefreshLayout, which
 * holds a PullXRecyclerView, and both fill their parent. The refresh layout's pull-down callback
 * goes to the list's refresh(). The list later closes that refresh itself by reaching its parent
 * in setPage. The pull-up callback is left empty.
 */
package com.pridavo.hfd.widget.refresh.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;
import com.pridavo.hfd.widget.refresh.PullXRecyclerView;

/**
 * Holds a {@link PullXRecyclerView} inside a {@link PullToRefreshLayout}. Pulling down calls the
 * list's OnRefreshAndLoadMoreListener.onRefresh(); the list's setPage ends the refresh.
 */
public class XRecyclerPullContentLayout extends FrameLayout {
    private PullToRefreshLayout refreshLayout;
    private PullXRecyclerView recyclerView;

    public XRecyclerPullContentLayout(Context context) {
        this(context, null);
    }

    public XRecyclerPullContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PullXRecyclerView(context);
        refreshLayout = new PullToRefreshLayout(context);
        // The list must stay the direct child of the refresh layout, because setPage can reach the
        // layout only through getParent().
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // refresh() is protected but reachable from this package; with no listener set on
                // the list it does nothing, and the refresh stays open until something calls
                // setPage.
                recyclerView.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载更多由列表滑到底部触发
            }
        });
    }

    public PullXRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 显示列表
     */
    public void showContent() {
        refreshLayout.setVisibility(VISIBLE);
    }
}
