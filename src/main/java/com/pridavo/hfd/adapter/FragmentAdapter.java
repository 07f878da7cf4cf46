/*
 * Builds one GoodsLevelM2Fragment page per Category, passing the category id as its type id and
 * using the category name as the tab title; a null category list gives zero pages.
 */
package com.pridavo.hfd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridavo.hfd.fragment.good.GoodsLevelM2Fragment;
import com.pridavo.hfd.model.Category;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Category> mCategory;

    public FragmentAdapter(FragmentManager fm, List<Category> cat) {
        super(fm);
        mCategory = cat;
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built each time the pager asks for a page, since the state pager
        // adapter may destroy pages that scroll away and request them again.
        GoodsLevelM2Fragment f = new GoodsLevelM2Fragment();
        f.setTypeId(mCategory.get(i).getCat_id());
        return f;
    }

    @Override
    public int getCount() {
        if (mCategory == null)
            return 0;
        else
            return mCategory.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategory.get(position).getCat_name();
    }

}
