/*
 * Footer holder that reflects a list's loading state. It shows a progress bar with loading text
 * while loading, a finished message without the bar once everything is loaded, and nothing for
 * STATE_NULL.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.impl.LoadState;

public class LiveLoadingViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.home_loading)
    TextView home_loading;

    @Bind(R.id.pb_load)
    ProgressBar pb_load;
    private LoadState loadState;

    private View mView;
    private Context mContext;

    public LiveLoadingViewHolder(View view) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);
    }

    public void setData(LoadState state) {
        this.loadState = state;
        // States are compared by identity. Any other LoadState, or null, matches no branch and
        // leaves the text and visibility from the previous call, which matters when the holder is
        // recycled.
        if (loadState == LoadState.STATE_LOADING) {
            home_loading.setText("加载中...");
            home_loading.setVisibility(View.VISIBLE);
            pb_load.setVisibility(View.VISIBLE);
        } else if (loadState == LoadState.STATE_FINISH) {
            home_loading.setText("已全部加载");
            home_loading.setVisibility(View.VISIBLE);
            pb_load.setVisibility(View.GONE);
        } else if (loadState == LoadState.STATE_NULL) {
            home_loading.setText("");
            home_loading.setVisibility(View.GONE);
            pb_load.setVisibility(View.GONE);
        }
    }

}
