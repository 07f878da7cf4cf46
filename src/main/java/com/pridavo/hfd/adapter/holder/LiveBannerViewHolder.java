/*
 * Holder for an auto-scrolling top banner. setData builds one Image page per BannerItem, at most
 * five, and feeds them to the ViewPager and its page indicator. It also starts a Timer that every
 * eight seconds sends an empty message to mTopHandler, which moves the pager one page on with
 * wraparound. onPageSelected stores the shown page in mVpPosition, the value the handler steps
 * from. A tap on a page opens either a category or a product.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rd.PageIndicatorView;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.adapter.PicPagerAdapter;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.model.BannerItem;
import com.pridavo.hfd.model.Image;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LiveBannerViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.area_viewPager)
    FrameLayout area_viewPager;
    @Bind(R.id.main_viewPager)
    ViewPager main_viewPager;

    @Bind(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @Bind(R.id.v_banner_devide)
    View v_banner_devide;

    private View mView;
    private Context mContext;

    private List<Image> mPicAdapterList;
    private PicPagerAdapter mPicPagerAdapter;

    private List<BannerItem> mBanner;

    private int mVpPosition = 0;
    Timer timer = new Timer();
    /**
     * Handler(Callback) uses the Looper of the thread that builds the holder, so setCurrentItem
     * runs on that thread rather than on the Timer thread.
     */
    Handler mTopHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mPicAdapterList.size() > 0) {
                // With five pages and mVpPosition 4, (4 + 1) % 5 wraps to page 0; the size check
                // avoids a modulo by zero on an empty list.
                main_viewPager.setCurrentItem((mVpPosition + 1) % mPicAdapterList.size());
            }
            return false;
        }
    });
    /**
     * Delay in milliseconds before the first automatic page change, and between later ones.
     */
    private static final int mAutoTime = 8000;

    public LiveBannerViewHolder(View view, PullToRefreshLayout layout, PullRecyclerView mRecyclerView) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);
        // The timer thread stops when the banner leaves the window (scrolled away, recycled or
        // its screen closed), and starts again when a kept banner comes back.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Before the first setData, mBanner is null and no timer is started; after it,
                // re-attaching rebuilds the pages and restarts the timer from the stored list.
                if (mBanner != null) {
                    setData(mBanner);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
    }

    public void setData(List<BannerItem> banner) {
        mBanner = banner;
        //顶部广告
        mPicAdapterList = new ArrayList<Image>();
        int size = mBanner.size() > 5 ? 5 : mBanner.size();
        for (int i = 0; i <  size; i++) {
            final BannerItem bannerItem = mBanner.get(i);
            Image image = new Image();
            image.setImgUrl(bannerItem.getAd_code());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When app_goods_id equals "0", the tap posts a category event on the default
                    // EventBus; any other id, including null, opens DetailActivity with that id as
                    // key_id.
                    if (TextUtils.equals("0", bannerItem.getApp_goods_id())) {
                        FragmentEvent event = new FragmentEvent();
                        event.setAction("action_goto_catetory");
                        event.setCatetoryId(bannerItem.getApp_goods_category());
                        EventBus.getDefault().post(event);
                    } else {
                        Intent intent = new Intent(view.getContext(), DetailActivity.class);
                        intent.putExtra("key_id", bannerItem.getApp_goods_id());
                        view.getContext().startActivity(intent);
                    }
                }
            });
            image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            mPicAdapterList.add(image);
        }
        mPicPagerAdapter = new PicPagerAdapter(mContext, mPicAdapterList);
        main_viewPager.setAdapter(mPicPagerAdapter);

        pageIndicatorView.setUnselectedColor(Color.GRAY);
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_primary));
        pageIndicatorView.setViewPager(main_viewPager);


        // setOnPageChangeListener replaces any listener from an earlier setData, so repeated calls
        // do not stack listeners.
        main_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mVpPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A cancelled Timer cannot take new tasks, so a fresh one is made. Cancelling the old one
        // first keeps repeated setData calls, including those from re-attaching, from leaving
        // several timers running.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTopHandler.sendEmptyMessage(0);
            }
        }, mAutoTime, mAutoTime);
        // An empty list hides the banner; the timer still ticks, but the handler's size check
        // makes each tick do nothing.
        if(mBanner.size() == 0){
            area_viewPager.setVisibility(View.GONE);
            v_banner_devide.setVisibility(View.GONE);
        }else{
            area_viewPager.setVisibility(View.VISIBLE);
            v_banner_devide.setVisibility(View.VISIBLE);
        }

    }

}
