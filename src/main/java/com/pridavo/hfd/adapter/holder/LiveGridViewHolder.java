/*
 * Holder for one grid menu cell that shows a GridMenu's image and name and forwards taps on the
 * image to the menu's own click listener.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.GridMenu;

public class LiveGridViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.home_grid_image)
    ImageView home_grid_image;
    @Bind(R.id.home_grid_title)
    TextView home_grid_title;
    private GridMenu gridMenu;

    private View mView;
    private Context mContext;

    public LiveGridViewHolder(View view) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);
    }

    public void setData(GridMenu menu) {
        this.gridMenu = menu;
        // A non-empty image URL wins; only when it is null or empty does the local resource id
        // from getResId supply the picture.
        if (!TextUtils.isEmpty(gridMenu.getImgUrl())) {
            Uri uri = Uri.parse(gridMenu.getImgUrl());
            home_grid_image.setImageURI(uri);
        } else {
            home_grid_image.setImageResource(gridMenu.getResId());
        }
        home_grid_title.setText(gridMenu.getName());
        // Only the image is clickable; the title gets no listener, and a null listener from the
        // menu clears any earlier one.
        home_grid_image.setOnClickListener(gridMenu.getOnClickListener());
    }

}
