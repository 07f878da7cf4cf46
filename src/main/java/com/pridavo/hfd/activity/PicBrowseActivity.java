/*
 * Shows full-screen images in a swipeable pager. Each URL from the intent becomes an Image page
 * that shares one close listener and fits the whole picture inside the page. The pager then opens
 * on the requested page.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.PicPagerAdapter;
import com.pridavo.hfd.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏浏览图片：extra "list" 为图片地址，从 "index" 页开始，点击图片关闭
 */
public class PicBrowseActivity extends BaseActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_pic_browse;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Pages keep the order of the URL list, so page i shows the i-th URL.
        List<Image> images = new ArrayList<>();
        // The "list" extra must be present, because a missing extra returns null and the loop
        // would throw before any page is built.
        for (String url : getIntent().getStringArrayListExtra("list")) {
            Image image = new Image();
            image.setImgUrl(url);
            // Every page shares this one listener, so a tap on any image closes the browser.
            image.setOnClickListener(closeListener);
            // FIT_CENTER scales each picture to fit inside the page, so nothing is cropped.
            image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            images.add(image);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PicPagerAdapter(this, images));
        // This runs after setAdapter so the pager already knows its page count. A missing "index"
        // opens the first page, and ViewPager clamps an out-of-range index to the nearest valid
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
