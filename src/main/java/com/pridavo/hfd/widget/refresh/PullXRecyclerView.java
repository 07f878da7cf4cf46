package com.pridavo.hfd.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerView;

/**
 * The list held by {@link com.pridavo.hfd.widget.refresh.xrecyclerview.XRecyclerPullContentLayout}
 * inside a {@link PullToRefreshLayout}: it can be pulled down at its top; load-more comes from
 * scrolling to the end instead of pulling up.
 */
public class PullXRecyclerView extends XRecyclerView implements Pullable {

    public PullXRecyclerView(Context context) {
        super(context);
    }

    public PullXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
