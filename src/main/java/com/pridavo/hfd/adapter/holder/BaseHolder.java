/*
 * Generic RecyclerView holder base that stores the item view, its Context, and the latest item and
 * position passed to setData.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected View mView;
    protected Context mContext;
    protected T mData;
    protected int mPosition;

    public View getView() {
        return mView;
    }

    public BaseHolder(View view) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        init();
    }

    public void setData(T data, int position) {
        mData = data;
        mPosition = position;
    }

    /**
     * Runs once from the constructor after ButterKnife.bind, so bound views are already set, but
     * subclass field initializers have not yet run.
     */
    public void init() {
    }
}
