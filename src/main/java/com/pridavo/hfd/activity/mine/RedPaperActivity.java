/*
 * Shows the user's red packets as three swipeable pages, each an inflated copy of the same list
 * layout, under a row of three tab labels and a sliding underline image. initView builds the
 * pages, hands them to ViewPagerAdapter and wires tab taps to page changes. The page-change
 * listener then animates the underline from the previous page's slot to the new one, using the
 * offset and width that initeCursor must compute first. currentItem is the state shared by the
 * two: it holds the page the underline currently sits on.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.RedPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简介：我的红包
 */
public class RedPaperActivity extends BaseActivity {
    private static final String TAG = "RedPaperActivity";

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Page views in tab order; the pager adapter reads this list directly, so index i is page i
     * and matches the i-th tab label.
     */
    private List<View> lists = new ArrayList<>();
    // 动画图片
    @Bind(R.id.cursor)
    ImageView imageView;
    @Bind(R.id.textView1)
    TextView textView1;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView3)
    TextView textView3;
    private List<RedPaper> redPapers1, redPapers2, redPapers3;

    private Bitmap cursor;// 动画图片
    private int offSet;// 动画图片偏移量
    private int currentItem;// 当前页卡编号
    private int bmWidth;// 动画图片宽度
    /**
     * Holds the cursor's starting shift inside the image view; it is applied once in initeCursor,
     * and the animations move the view relative to that position.
     */
    private Matrix matrix = new Matrix();
    /**
     * Reassigned on every page selection; because fillAfter is set, the view rests at the last
     * animation's end, which is why each new animation starts from the previous page's x.
     */
    private Animation animation;
    private ListView mListView1, mListView2, mListView3;
    private RedPaperAdapter mAdapter1, mAdapter2, mAdapter3;

    @Override
    public int getContentLayout() {
        return R.layout.activity_redpaper;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The left title-bar icon closes the screen.
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("我的红包");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Three separate inflations of one layout, because a view can have only one parent and
        // each page needs its own list.
        View tab1 = getLayoutInflater().inflate(R.layout.red_paper_tab, null);
        View tab2 = getLayoutInflater().inflate(R.layout.red_paper_tab, null);
        View tab3 = getLayoutInflater().inflate(R.layout.red_paper_tab, null);
        mListView1 = (ListView) tab1.findViewById(R.id.red_paper_list);
        mListView2 = (ListView) tab2.findViewById(R.id.red_paper_list);
        mListView3 = (ListView) tab3.findViewById(R.id.red_paper_list);
        // 将页卡views添加到集合里
        lists.add(tab1);
        lists.add(tab2);
        lists.add(tab3);
        // 初始化
        initeCursor();
        // 设置viewpager适配器
        adapter = new ViewPagerAdapter(lists);
        // initeCursor has already run at this point, so offSet, bmWidth and currentItem are set
        // before the first page change can arrive.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // currentItem still holds the previous page here; each case takes the from-x of
                // that page and the to-x of the new one. Slot x values are 0, 2*offSet+bmWidth and
                // 4*offSet+2*bmWidth; with a 1080 px screen and a 200 px image (offSet 80) these
                // are 0, 360 and 720, one third of the width apart.
                switch (position) {
                    case 0: {
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(bmWidth + offSet * 2, 0,0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4 + 2 * bmWidth,0, 0, 0);
                        }
                        break;
                    }
                    case 1: {
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(0, offSet * 2 + bmWidth,0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4 + 2 * bmWidth,offSet * 2 + bmWidth, 0, 0);
                        }
                        break;
                    }
                    case 2: {
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(0,offSet * 4 + 2 * bmWidth,0, 0);
                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(offSet * 2 + bmWidth,offSet * 4 + 2 * bmWidth,0, 0);
                        }
                        break;
                    }
                }
                // Updated only after the switch, because the cases need the old value.
                currentItem = position;
                // A short 150 ms slide.
                animation.setDuration(150);
                animation.setFillAfter(true);// true表示图片停在动画结束位置
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping a label selects its page, which fires onPageSelected and so also moves the
        // cursor.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });


        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });


        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });


        // Each list gets its own adapter, created with a null list; see RedPaperAdapter for what
        // it renders.
        mAdapter1 = new RedPaperAdapter(RedPaperActivity.this, null);
        mAdapter2 = new RedPaperAdapter(RedPaperActivity.this, null);
        mAdapter3 = new RedPaperAdapter(RedPaperActivity.this, null);


        mListView1.setAdapter(mAdapter1);
        mListView2.setAdapter(mAdapter2);
        mListView3.setAdapter(mAdapter3);
    }

    /**
     * Fills bmWidth and offSet from the cursor bitmap and the screen width, places the cursor over
     * the first tab and sets currentItem to 0; the page-change animations depend on all three.
     */
    private void initeCursor() {
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        bmWidth = cursor.getWidth();// 获取图片宽度
        // Splits the space left beside three cursor widths into six equal gaps, one on each side
        // of each cursor, e.g. (1080 - 3*200) / 6 = 80 px; integer division drops any remainder.
        offSet = (dm.widthPixels - 3 * bmWidth) / 6;// 获取偏移量
        matrix.setTranslate(offSet, 0);// 根据偏移量设置初始位置
        imageView.setImageMatrix(matrix);// 设置动画初始位置
        currentItem = 0;// 初始页索引
    }

    /**
     * Serves the fixed list of page views: instantiateItem adds the view for a position to the
     * pager and returns that same view as its key, isViewFromObject matches the key by identity,
     * and destroyItem removes the view again.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        List<View> viewLists;

        public ViewPagerAdapter(List<View> views) {
            this.viewLists = views;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private ViewPagerAdapter adapter;


    /**
     * ListView Adapter.
     */
    public class RedPaperAdapter extends BaseAdapter {
        private List<RedPaper> mRedPapers;
        private LayoutInflater mInflater;

        public RedPaperAdapter(Context context, List<RedPaper> redPapers) {
            mInflater = LayoutInflater.from(context);
            this.mRedPapers = redPapers;
        }


        /**
         * Reports one row whatever list was passed, so each page shows a single row even with the
         * null list initView supplies.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates the row layout only when no recycled view is offered and stores a new
         * ViewHolder as its tag; a recycled view gets its holder back from the tag. The row is
         * returned as inflated, with no text set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.red_paper_list_item, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Slots for a row's title and creation-time text views.
         */
        class ViewHolder {
            TextView title_txt;
            TextView create_time_txt;
        }
    }
}
