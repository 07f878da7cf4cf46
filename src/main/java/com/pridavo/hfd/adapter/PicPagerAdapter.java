/*
 * Pages through a list of Image entries in a ViewPager, one SimpleDraweeView per page.
 * instantiateItem inflates the view, loads the entry's URL, attaches its click listener and
 * optional scale type, adds the view to the container and returns the view itself as the page key.
 * For that reason isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.model.Image;

import java.util.List;

public class PicPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<Image> mData;

    public PicPagerAdapter(Context context, List<Image> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView iv = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.atom_pager_img, null);
        iv.setImageURI(Uri.parse(mData.get(position).getImgUrl()));
        // The page position is stored as the view's tag, so the click listener can read it from
        // the view it receives.
        iv.setTag(position);
        iv.setOnClickListener(mData.get(position).getOnClickListener());
        // The layout's default scale type stays in place when the entry gives none.
        if (mData.get(position).getActualImageScaleType() != null) {
            iv.getHierarchy().setActualImageScaleType(mData.get(position).getActualImageScaleType());
        }
        container.addView(iv);
        return iv;
    }
}
