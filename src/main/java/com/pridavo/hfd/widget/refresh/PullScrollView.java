/*
 * Scroll view that tells the refresh container whether it sits at its top or bottom edge.
 * Pull-down has no switch and only the edge decides, while pull-up also needs the flag.
 */
package com.pridavo.hfd.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView inside {@link PullToRefreshLayout}. Pull-up (load more) is off until enabled.
 */
public class PullScrollView extends ScrollView implements Pullable {
    private boolean pullUpEnable = false;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    @Override
    public boolean canPullDown() {
        // True only when the view cannot scroll up any further, i.e. it is at its top.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        // False while the flag is off, even at the bottom edge.
        return pullUpEnable && !canScrollVertically(1);
    }
}
