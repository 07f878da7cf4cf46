/*
 * Generic RecyclerView adapter that shows a list of T items with one layout resource and a holder
 * class chosen at construction. Each new holder is built by reflection from that class, and
 * binding hands the item at a position, with that position, to the holder's setData.
 */
package com.pridavo.hfd.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pridavo.hfd.App;
import com.pridavo.hfd.adapter.holder.BaseHolder;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.widget.refresh.xrecyclerview.RecyclerAdapter;

import java.lang.reflect.Constructor;

/**
 * 通用Adapter
 */

public class BaseRecyclerAdapter<T> extends RecyclerAdapter<T, BaseHolder<T>> {

    private Class<? extends BaseHolder<T>> mClazz;
    private int mResLayout;
    /**
     * Rejects a zero layout id or a null holder class at once with a RuntimeException, so view
     * creation always has both values to work with.
     */
    public BaseRecyclerAdapter(int resLayout,Class<? extends BaseHolder<T>> clazz) {
        super(App.getInstance());
        if (resLayout == 0) {
            throw new RuntimeException("resLayout is null,please check your params !");
        }
        if (clazz == null) {
            throw new RuntimeException("clazz is null,please check your params !");
        }
        mResLayout = resLayout;
        mClazz = clazz;

    }
    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ContextUtils.inflate(parent.getContext(), mResLayout);
        try {
            // The holder class needs a public constructor taking a single View; if none exists or
            // it throws, the exception is printed and null is returned instead of a holder.
            Constructor<? extends BaseHolder<T>> constructor =  mClazz.getConstructor(View.class);
            if (constructor != null) {
                return constructor.newInstance(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        holder.setData(data.get(position),position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
