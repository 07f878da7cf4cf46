package com.pridavo.hfd.fragment.good;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.FragmentAdapter;
import com.pridavo.hfd.fragment.BaseFragment;
import com.pridavo.hfd.model.Category;

import java.util.ArrayList;

/**
 * Shows one ViewPager page per child category, with a tab strip above it.
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.viewpager)
    public ViewPager mViewPager;
    @Bind(R.id.tabs)
    public TabLayout mTabLayout;

    private ArrayList<Category> categorys;

    /**
     * Call this before bindView; FragmentAdapter receives the list as it is at that point.
     */
    public void setChildCategorys(ArrayList<Category> result) {
        this.categorys = result;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // bindView runs again when the view is rebuilt; the pager kept with the view still has its
        // adapter and pages, and setting it up twice would throw in the tab strip.
        if (mViewPager.getAdapter() == null) setViewPager();
    }

    private void setViewPager() {
        // The pages live inside this fragment's view, so its child manager holds them.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), categorys);
        mViewPager.setAdapter(fragmentAdapter);
        // Links the tabs to the pager so that swipes and tab taps stay in step.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_goods;
    }

    @Override
    public void onClick(View view) {

    }

}
