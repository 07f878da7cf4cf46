/*
 * Reveals the menu by scrolling this view's own content. onMeasure makes the menus as tall as the
 * first child and sums their widths. onLayout places them beside it, outside the visible area.
 * scrollX then moves between 0 and that sum, negative when swiping right. Touches pass through
 * dispatchTouchEvent, which closes another open row, then onInterceptTouchEvent, which takes the
 * gesture once it turns horizontal, then onTouchEvent, which drags and settles open or closed.
 * Settling uses a Scroller that scrollStep advances once per frame.
 */
package com.pridavo.hfd.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Swipe-to-reveal row. The first child is the content, the following children are the menu,
 * revealed by swiping left (or right when left swipe is off). At most one menu is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * 当前展开的菜单，没有时为 null
     */
    private static SwipeMenuLayout viewCache;

    /**
     * When true, the touch that closed another row is swallowed for its whole gesture; when false,
     * it also reaches this row.
     */
    private boolean ios = true;//iOS 风格：有菜单展开时，按下其他行只收起菜单
    private boolean leftSwipe = true;//左滑显示菜单
    private int menuWidth;
    private int touchSlop;
    private Scroller scroller;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean blocked;//本次触摸已用于收起其他菜单
    /**
     * 每帧推进 scroller 的动画
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset turns false once the scroll has finished, and that ends the
            // re-posting.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    /**
     * 平滑收起菜单
     */
    public void smoothClose() {
        // The shared field is cleared only when it points here, so closing a row that isn't open
        // leaves another open row recorded.
        if (viewCache == this) {
            viewCache = null;
        }
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        postOnAnimation(scrollStep);
    }

    private void smoothExpand() {
        viewCache = this;
        // A positive scrollX moves the content left and shows the menus laid out to its right;
        // right swipe uses the mirrored value.
        int target = leftSwipe ? menuWidth : -menuWidth;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        postOnAnimation(scrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        // 菜单与内容等高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A menu's width comes from its own layout params against the parent's width spec; its
            // height is forced to the row's.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // 左滑时菜单排在内容右侧，否则排在左侧
        int left = leftSwipe ? content.getMeasuredWidth() : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blocked = false;
            if (viewCache != null && viewCache != this) {
                viewCache.smoothClose();
                // A touch on the open row itself closes nothing here; its own
                // onInterceptTouchEvent handles it.
                blocked = ios;
            }
        }
        if (blocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // 菜单展开时按在内容上：交给自己处理，抬起时收起
                return getScrollX() != 0 && (leftSwipe ? ev.getX() < getWidth() - getScrollX() : ev.getX() > -getScrollX());
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
        }
        return false;
    }

    /**
     * 横向滑动超过阈值时开始拖动菜单
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // startDrag is tried here too, because once this view handles the gesture itself,
                // onInterceptTouchEvent is no longer called for moves.
                if (dragging || startDrag(ev)) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    // Moving the finger left raises scrollX, and the result is clamped: for left
                    // swipe and menuWidth 160, a computed 200 becomes 160 and -30 becomes 0.
                    scrollTo(leftSwipe ? Math.max(0, Math.min(x, menuWidth)) : Math.max(-menuWidth, Math.min(x, 0)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖过菜单一半时展开，否则收起
                if (dragging && Math.abs(getScrollX()) > menuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 被回收时收起
        if (viewCache == this) {
            viewCache = null;
        }
        scroller.forceFinished(true);
        // Resetting on detach lets a recycled row come back closed, and drops the static reference
        // to a detached view.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
