/*
 * List view that tells the refresh container when a pull may start: pull-down whenever the list is
 * at its top, pull-up only when enabled and at the bottom.
 */
package com.pridavo.hfd.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView inside {@link PullToRefreshLayout}. Pull-up (load more) is off until enabled.
 */
public class PullListView extends ListView implements Pullable {
    private boolean pullUpEnable = false;

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    @Override
    public boolean canPullDown() {
        // canScrollList(-1) is false once the first row is fully shown, so a pull-down starts only
        // at the top.
        return !canScrollList(-1);
    }

    @Override
    public boolean canPullUp() {
        // Pull-up needs both the flag and the bottom edge; the flag starts false.
        return pullUpEnable && !canScrollList(1);
    }
}
