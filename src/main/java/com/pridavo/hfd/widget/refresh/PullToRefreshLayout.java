/*
 * Lays out a header tip above the content child and a footer tip below it, all shifted by pullY,
 * so a drag moves the three together. A pull direction is chosen once the finger passes the touch
 * slop and the child reports it is at an edge. After that, half the finger movement becomes pullY,
 * clamped to that direction. On release, a pull of at least the header or footer height pins the
 * offset at that height, changes the tip text and calls the listener; shorter pulls spring back.
 * refreshFinish returns to idle and clears the offset.
 */
package com.pridavo.hfd.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-down-to-refresh / pull-up-to-load container. Its one child is a {@link PullListView},
 * {@link PullRecyclerView}, {@link PullScrollView} or {@link PullXRecyclerView}, which tells
 * whether a pull may start. A pull past the header (footer) height calls onRefresh (onLoadMore);
 * refreshFinish ends whichever is running.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Outside STATE_IDLE, pullDirection refuses to start new pulls.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;//正在刷新
    private static final int STATE_LOADING = 2;//正在加载

    private TextView header;
    private TextView footer;
    private OnRefreshListener onRefreshListener;
    private boolean canPullDown = true;
    private int state = STATE_IDLE;
    /**
     * Minimum movement before a pull starts, so taps and small jitters still go to the child.
     */
    private int touchSlop;
    /**
     * Reference Y: set on down and moved to the current point when a pull starts, so pullY is
     * measured from there.
     */
    private float downY;
    private int direction;//1 下拉，-1 上拉，0 未拉动
    private float pullY;//内容的偏移，下拉为正，上拉为负

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are added first, making them children 0 and 1; the pulled content has
        // to be the third child.
        header = addTip("下拉刷新");
        footer = addTip("加载更多");
    }

    private TextView addTip(String text) {
        TextView tip = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tip.setPadding(0, padding, 0, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setText(text);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tip;
    }

    /**
     * 被拉动的子 View，排在 header、footer 之后
     */
    private View content() {
        // Null when no content has been added.
        return getChildAt(2);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    /**
     * 结束刷新或加载更多
     *
     * @param succeed 是否成功
     */
    public void refreshFinish(boolean succeed) {
        // Resets state and offset; the layout pass requested below moves the content back to the
        // top.
        state = STATE_IDLE;
        pullY = 0;
        header.setText("下拉刷新");
        footer.setText("加载更多");
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child, the tips included, is measured with this layout's own specs; the layout
        // takes the size its parent allows.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: pullY 120 puts the header's bottom and the content's top at 120; pullY -80
        // moves the content up 80 and the footer's top to height - 80.
        int offset = (int) pullY;
        int width = r - l;
        int height = b - t;
        // With pullY zero the header sits just above the visible area.
        header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        View content = content();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
        // The footer starts at the bottom edge, so it shows only when the content is pushed up.
        footer.layout(0, offset + height, width, offset + height + footer.getMeasuredHeight());
    }

    /**
     * 能否开始拉动：1 下拉，-1 上拉，0 不能
     */
    private int pullDirection(float dy) {
        View content = content();
        // Pulls start only from idle, and only when the content child implements Pullable.
        if (state != STATE_IDLE || !(content instanceof Pullable)) {
            return 0;
        }
        Pullable pullable = (Pullable) content;
        // Pull-down also needs setCanPullDown not to have disabled it; pull-up has no layout-level
        // switch.
        if (dy > touchSlop && canPullDown && pullable.canPullDown()) {
            return 1;
        }
        if (dy < -touchSlop && pullable.canPullUp()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, so a pull starts only after the total
                // movement exceeds the slop.
                direction = pullDirection(ev.getY() - downY);
                if (direction != 0) {
                    // Moving the reference to this point makes pullY start from zero instead of
                    // jumping by the slop; returning true takes the rest of the gesture from the
                    // child.
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // direction is still zero here when no child took the touch, so the start check is
                // repeated against the down point.
                if (direction == 0) {
                    // 子 View 没有接收触摸时，在这里判断能否开始拉动
                    direction = pullDirection(ev.getY() - downY);
                    if (direction != 0) {
                        downY = ev.getY();
                    }
                } else {
                    // Example: with the finger 300px below the reference, the offset is 150px.
                    float dy = (ev.getY() - downY) / 2;//拉动阻力
                    // The clamp stops a pull-down that is dragged back past its start at zero,
                    // instead of turning it into a pull-up, and likewise for pull-up.
                    pullY = direction > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a header 50px tall, releasing at pullY 60 starts a refresh and
                // pins the offset at 50; releasing at 40 springs back to 0.
                if (direction > 0 && pullY >= header.getHeight()) {
                    state = STATE_REFRESHING;
                    pullY = header.getHeight();
                    header.setText("正在刷新");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (direction < 0 && -pullY >= footer.getHeight()) {
                    state = STATE_LOADING;
                    pullY = -footer.getHeight();
                    footer.setText("正在加载");
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore(this);
                    }
                } else if (state == STATE_IDLE) {
                    pullY = 0;
                }
                // Cleared so the next gesture has to choose its direction again.
                direction = 0;
                requestLayout();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this layout.
        return true;
    }

    /**
     * Both callbacks run during the release event. The listener has to call refreshFinish to get
     * back to idle, or no further pulls can start.
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载更多
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
