package com.pridavo.hfd.widget.loading;

/**
 * States of {@link LoadingView}.
 */
public class LoadingState {
    public static final int STATE_LOADING = 1;//加载中
    public static final int STATE_EMPTY = 2;//无数据
}
