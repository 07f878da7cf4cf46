/*
 * RecyclerView with separate flags for the two pull directions. Each direction also requires the
 * matching vertical scroll limit, so a pull starts only at the top or bottom edge.
 */
package com.pridavo.hfd.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView inside {@link PullToRefreshLayout}. Pull-down is on and pull-up (load more) off
 * until changed.
 */
public class PullRecyclerView extends RecyclerView implements Pullable {
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = false;

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    @Override
    public boolean canPullDown() {
        // Both the flag and the top edge are required; with the flag off, a pull is blocked even
        // at the top.
        return pullDownEnable && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        // The positive direction checks scrolling toward the end, so pull-up starts only once the
        // last content is fully in view.
        return pullUpEnable && !canScrollVertically(1);
    }
}
