/*
 * Hooks that PBaseAdapter calls to create a holder, pick the row layout, bind the views and fill a
 * row.
 */
package com.pridavo.hfd.adapter.impl;

import android.view.View;

public interface IBaseAdapter<P extends BaseViewHolder> {

    P getHolder();

    int getContentLayout();

    void bindView(P holder, View convertView);

    void bindLogic(P holder, int position);
}
