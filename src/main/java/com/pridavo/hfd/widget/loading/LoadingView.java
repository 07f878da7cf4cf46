/*
 * Overlay that builds both panels in code and shows at most one, chosen by state. The constructor
 * stacks two full-size vertical columns, loading first and then empty. The retry button always
 * calls the retry listener, and the whole empty column does too when reload on tap is enabled. The
 * with* methods change child views directly and return this for chaining. setState and build
 * switch which column is visible.
 */
package com.pridavo.hfd.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen loading / empty overlay. The loading state shows a progress bar and a text, the
 * empty state an optional icon, a text and a retry button. Each with* setter takes effect at once
 * and returns this view; build() shows the current state.
 */
public class LoadingView extends FrameLayout {
    private LinearLayout ll_loading;
    private TextView tv_loading;
    private LinearLayout ll_empty;
    private ImageView iv_empty;
    private TextView tv_empty;
    private Button btn_empty;
    private OnRetryListener onRetryListener;
    private boolean reLoad;//点击空白区域是否重新加载
    /**
     * Any value other than the two LoadingState constants hides both columns.
     */
    private int state = LoadingState.STATE_LOADING;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp converted to pixels, used as vertical padding around both texts.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // 加载中：进度条 + 文字
        ll_loading = addColumn();
        ll_loading.addView(new ProgressBar(context));
        tv_loading = new TextView(context);
        tv_loading.setPadding(0, padding, 0, padding);
        ll_loading.addView(tv_loading);
        // 无数据：图标 + 文字 + 重试按钮
        ll_empty = addColumn();
        iv_empty = new ImageView(context);
        // The icon and button stay hidden until withEmptyIco or withBtnEmptyEnnable turns them on.
        iv_empty.setVisibility(GONE);
        ll_empty.addView(iv_empty);
        tv_empty = new TextView(context);
        tv_empty.setPadding(0, padding, 0, padding);
        ll_empty.addView(tv_empty);
        btn_empty = new Button(context);
        btn_empty.setVisibility(GONE);
        ll_empty.addView(btn_empty);
        btn_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // Tapping anywhere in the empty column retries only when reLoad is set; the button retries
        // regardless.
        ll_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reLoad) {
                    retry();
                }
            }
        });
        // Applies the initial state, so only the loading column is visible after construction.
        setState(state);
    }

    private LinearLayout addColumn() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Each column fills the frame, so the two overlap and visibility alone decides which one
        // is seen.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void retry() {
        // Without a listener, retry taps do nothing.
        if (onRetryListener != null) {
            onRetryListener.onRetry();
        }
    }

    public LoadingView withLoadingText(String text) {
        tv_loading.setText(text);
        return this;
    }

    public LoadingView withLoadedEmptyText(String text) {
        tv_empty.setText(text);
        return this;
    }

    /**
     * @param resId 图标资源，0 为不显示
     */
    public LoadingView withEmptyIco(int resId) {
        // A zero id leaves the previous image in place but hides the icon.
        if (resId != 0) {
            iv_empty.setImageResource(resId);
        }
        iv_empty.setVisibility(resId != 0 ? VISIBLE : GONE);
        return this;
    }

    public LoadingView withBtnEmptyEnnable(boolean enable) {
        btn_empty.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public LoadingView withbtnEmptyText(String text) {
        btn_empty.setText(text);
        return this;
    }

    /**
     * @param reLoad true 时点击无数据页面任意处也会重新加载
     */
    public LoadingView withReLoad(boolean reLoad) {
        this.reLoad = reLoad;
        return this;
    }

    public LoadingView withOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
        return this;
    }

    public void build() {
        // Re-applies the stored state to the two columns' visibility.
        setState(state);
    }

    /**
     * @param state {@link LoadingState#STATE_LOADING} 或 {@link LoadingState#STATE_EMPTY}
     */
    public void setState(int state) {
        // Stored so build can re-apply it later.
        this.state = state;
        ll_loading.setVisibility(state == LoadingState.STATE_LOADING ? VISIBLE : GONE);
        ll_empty.setVisibility(state == LoadingState.STATE_EMPTY ? VISIBLE : GONE);
    }
}
