/*
 * Adds three things to RecyclerView: chainable setup calls that return the view, an adapter
 * wrapper that appends one footer row, and paging. The paging state is the current page, the total
 * page count and a loading flag. onScrollStateChanged sets the flag and asks the listener for
 * currentPage + 1. setPage, which the caller must invoke after each page arrives, stores the new
 * numbers, clears the flag and ends the refresh of a PullToRefreshLayout parent. Until setPage
 * runs, no further load-more request is made.
 */
package com.pridavo.hfd.widget.refresh.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

/**
 * RecyclerView with fluent setup, an optional footer row after the adapter's rows and paging:
 * scrolling to the end asks the listener for the next page while current page &lt; total pages.
 */
public class XRecyclerView extends RecyclerView {
    private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;
    private View footerView;
    private ItemDecoration divider;
    /**
     * Both start at 1, so scrolling loads nothing until setPage reports more than one page.
     * Example: setPage(1, 3) lets the end of the list request page 2, setPage(2, 3) then allows
     * page 3, and setPage(3, 3) stops the requests.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loadingMore;//正在加载更多

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        return this;
    }

    /**
     * 水平分割线
     *
     * @param color  颜色资源
     * @param height 高度资源
     */
    public XRecyclerView horizontalDivider(int color, int height) {
        // Removing the old decoration first keeps repeated calls from stacking two lines under
        // each row.
        noDivider();
        // Both arguments are resource ids: the color is resolved through ContextCompat and the
        // height to whole pixels.
        divider = new LineDecoration(ContextCompat.getColor(getContext(), color),
                getResources().getDimensionPixelSize(height));
        addItemDecoration(divider);
        return this;
    }

    public XRecyclerView noDivider() {
        if (divider != null) {
            removeItemDecoration(divider);
            divider = null;
        }
        return this;
    }

    /**
     * 添加显示在最后一行的 footer
     */
    public XRecyclerView addFooterView(View view) {
        footerView = view;
        // A footer set after the adapter needs a full refresh so that the wrapper's item count
        // grows by one.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter() afterwards returns the wrapper, not the
        // adapter passed in.
        super.setAdapter(new FooterAdapter(adapter));
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.onRefreshAndLoadMoreListener = listener;
    }

    /**
     * 数据到达后设置页码，同时结束刷新/加载更多
     */
    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        loadingMore = false;
        if (getParent() instanceof PullToRefreshLayout) {
            ((PullToRefreshLayout) getParent()).refreshFinish(true);
        }
    }

    /**
     * 下拉刷新时由 {@link XRecyclerPullContentLayout} 调用
     */
    protected void refresh() {
        if (onRefreshAndLoadMoreListener != null) {
            onRefreshAndLoadMoreListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 滑到底部且还有下一页时加载更多
        if (state == SCROLL_STATE_IDLE && onRefreshAndLoadMoreListener != null && !loadingMore
                && currentPage < totalPage && !canScrollVertically(1)) {
            loadingMore = true;
            onRefreshAndLoadMoreListener.onLoadMore(currentPage + 1);
        }
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    /**
     * 包装外部 adapter，在最后追加 footer
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        /**
         * Integer.MIN_VALUE serves as the footer type, so the wrapped adapter must not use that
         * view type itself.
         */
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final Adapter adapter;
        // 外部 adapter 只用 notifyDataSetChanged 刷新
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // RecyclerAdapter's setData, addData and clearData all call notifyDataSetChanged,
                // which arrives here and is passed on; the item-range callbacks keep their empty
                // defaults.
                FooterAdapter.this.notifyDataSetChanged();
            }
        };

        FooterAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Example: 10 wrapped rows and a footer give 11; positions 0 to 9 go to the wrapped
            // adapter and position 10 is the footer.
            return adapter.getItemCount() + (footerView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The same footer view backs every footer holder; it gets the full width and the
                // height of its own content.
                footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer position is skipped, as its view needs no binding.
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }

    /**
     * 画在每行下方的分割线
     */
    private static class LineDecoration extends ItemDecoration {
        private final Paint paint = new Paint();
        private final int height;

        LineDecoration(int color, int height) {
            paint.setColor(color);
            this.height = height;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Every row, the footer included, gets a bottom gap of height pixels, and onDraw fills
            // that gap.
            outRect.set(0, 0, 0, height);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // The line spans the list's width inside its horizontal padding, from the child's
                // bottom edge down by height.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
