/*
 * Shows an auto-advancing image banner as one row of a pull-to-refresh list. The constructor binds
 * the views, turns pull-down refresh off while a finger is on the pager, and ties the timer to the
 * row's window attachment. setData builds the pages, links the indicator and starts a repeating
 * Timer. Each tick posts a message to mTopHandler, which moves the pager one page past the last
 * selected one and wraps at the end.
 */
package com.pridavo.hfd.adapter.hfdactionholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.pridavo.hfd.Constant;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.HfdXdNoticeDetailActivity;
import com.pridavo.hfd.adapter.PicPagerAdapter;
import com.pridavo.hfd.model.HfdActionBanner;
import com.pridavo.hfd.model.Image;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HfdBannerViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    private Context mContext;
    @Bind(R.id.area_viewPager)
    FrameLayout area_viewPager;
    @Bind(R.id.main_viewPager)
    ViewPager main_viewPager;
    @Bind(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    /**
     * Index of the last page the pager reported as selected, kept up to date by onPageSelected.
     * The handler advances from here, so a manual swipe changes where auto-play continues.
     */
    private int mVpPosition = 0;
    /**
     * Replaced on every setData call, because a cancelled Timer cannot take new tasks.
     */
    Timer timer = new Timer();
    private static final int mAutoTime = 8000;//8 seconds
    private PicPagerAdapter mPicPagerAdapter;
    private List<Image> mPicAdapterList;
    /**
     * Kept so that a reattached row can rebuild its pages and restart the timer from the same
     * data.
     */
    private List<HfdActionBanner> mBanner;

    public HfdBannerViewHolder(final View view, final PullToRefreshLayout mPullToRefreshLayout, final PullRecyclerView prv) {
        super(view);
        this.mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);
        main_viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // The listener returns false so the pager still receives the gesture. Only
                // ACTION_UP and ACTION_CANCEL end it, so every other action, DOWN and MOVE
                // included, keeps pull-down off.
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    //禁用下拉刷新。
                    mPullToRefreshLayout.setCanPullDown(false);
                    prv.setPullDownEnable(false);
                } else {
                    //启用下拉刷新。
                    mPullToRefreshLayout.setCanPullDown(true);
                    prv.setPullDownEnable(true);
                }

                return false;
            }
        });
        // The timer thread stops when the banner leaves the window (scrolled away, recycled or
        // its screen closed), and starts again when a kept banner comes back.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Null until the first setData, so a row that is attached before it has data
                // starts no timer.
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

    public void setData(List<HfdActionBanner> banner) {
        this.mBanner = banner;
        mPicAdapterList = new ArrayList<>();
        int size = mBanner.size();
        for (int i = 0; i < size; i++) {
            final HfdActionBanner pBanner = mBanner.get(i);
            Image adapter = new Image();
            // Each image URL is the mapped image host followed by the banner's image path, joined
            // with no separator.
            adapter.setImgUrl(Network.mapHost(Constant.HOST_APP_HFDXD_IMG) + pBanner.getImgs());
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("NoticeId", String.valueOf(pBanner.getId()));
                    intent.putExtra("NoticeName", String.valueOf(pBanner.getTitle()));
                    intent.setClass(mContext, HfdXdNoticeDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
            mPicAdapterList.add(adapter);

        }
        mPicPagerAdapter = new PicPagerAdapter(mContext, mPicAdapterList);
        main_viewPager.setAdapter(mPicPagerAdapter);
        pageIndicatorView.setUnselectedColor(Color.GRAY);
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_primary));
        pageIndicatorView.setViewPager(main_viewPager);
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
        //自动播放
        timer.cancel();
        // Cancelling first stops the previous timer's thread when setData runs again, for example
        // on reattach. A new Timer is then needed because schedule throws on a cancelled one.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so it only sends a message and
                // leaves the page change to the handler.
                mTopHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, mAutoTime, mAutoTime);
        // An empty list hides the whole banner area. The timer still runs, and the handler ignores
        // its ticks.
        if (mBanner.size() == 0) {
            area_viewPager.setVisibility(View.GONE);
        } else {
            area_viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler(Callback) uses the Looper of the thread that builds the holder, so setCurrentItem
     * runs on that thread rather than on the timer thread.
     */
    Handler mTopHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Guards the modulo below against division by zero when there are no pages.
            if (mPicAdapterList.size() == 0) {
                return false;
            }
            // Wraps back to the first page: with 3 pages and mVpPosition 2, next is (2 + 1) % 3 =
            // 0.
            int next = (mVpPosition + 1) % mPicAdapterList.size();
            main_viewPager.setCurrentItem(next);
            return false;
        }
    });

}
