package com.pridavo.hfd.widget.loading;

/**
 * Called when the user asks {@link LoadingView} to load again.
 */
public interface OnRetryListener {
    void onRetry();
}
