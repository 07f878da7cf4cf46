package com.pridavo.hfd.widget.refresh;

/**
 * Implemented by the child of {@link PullToRefreshLayout} to tell whether a pull may start.
 */
interface Pullable {
    /** 已在顶部，可以下拉刷新 */
    boolean canPullDown();

    /** 已在底部且允许加载更多，可以上拉 */
    boolean canPullUp();
}
