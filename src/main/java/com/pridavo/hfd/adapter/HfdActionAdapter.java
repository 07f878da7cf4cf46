/*
 * Drives a RecyclerView with two fixed header rows: position 0 is a banner, position 1 a report
 * row, and each later position holds one notice. setHfdAction copies the banner and notice lists
 * out of an HfdAction, and until it has been called there are no rows, because getItemCount
 * returns 0 while no action is set. The banner holder also receives the pull-to-refresh layout and
 * the recycler view given to the constructor.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.hfdactionholder.HfdBannerViewHolder;
import com.pridavo.hfd.adapter.hfdactionholder.HfdListViewHolder;
import com.pridavo.hfd.adapter.hfdactionholder.HfdReportViewHolder;
import com.pridavo.hfd.model.HfdAction;
import com.pridavo.hfd.model.HfdActionBanner;
import com.pridavo.hfd.model.HfdActionNotice;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HfdActionAdapter extends RecyclerView.Adapter {

    private Context context;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullRecyclerView prv;

    public HfdActionAdapter(Context context,PullToRefreshLayout mPullToRefreshLayout, PullRecyclerView prv){
        this.context = context;
        this.mPullToRefreshLayout=mPullToRefreshLayout;
        this.prv = prv;
    }

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_REPORT=1;
    private static final int TYPE_LIST = 2;


    private List<HfdActionBanner> banner = new ArrayList<>();
    private List<HfdActionNotice> notice = new ArrayList<>();
    private HfdAction mHfdAction;

    /**
     * Dereferences the argument, so it must not be null; both lists are cleared before filling, so
     * repeated calls replace the old entries rather than add to them.
     */
    public void setHfdAction(HfdAction mHfdAction) {
        this.mHfdAction = mHfdAction;
        banner.clear();
        banner.addAll(this.mHfdAction.getBannerList());
        notice.clear();
        notice.addAll(this.mHfdAction.getNoticeList());

    }

    /**
     * Each of the three view types returns 12; the default of 0 is not reached, because
     * getItemViewType only returns these three.
     */
    public int getSpanSize(int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
            case TYPE_REPORT:
            case TYPE_LIST:
                return 12;

            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_BANNER:
                // Inflates with a null parent, so the layout's root layout parameters are not
                // taken from the RecyclerView.
                vh = new HfdBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hfd_action_banner_item, null),mPullToRefreshLayout,prv);
                break;
            case TYPE_REPORT:
                vh = new HfdReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hfd_action_report_item, null));
                break;
            case TYPE_LIST:
                vh = new HfdListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hfd_action_list_item, null));
                break;

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HfdBannerViewHolder) {
            HfdBannerViewHolder HfdBanner = (HfdBannerViewHolder) holder;
            HfdBanner.setData(banner);
        } else if (holder instanceof HfdReportViewHolder) {
            HfdReportViewHolder HfdReport = (HfdReportViewHolder) holder;
            HfdReport.setData();
        } else if (holder instanceof HfdListViewHolder) {
            HfdListViewHolder HfdList = (HfdListViewHolder) holder;
            // Notices start after the two header rows, so position p maps to notice index p-2;
            // with three notices there are five rows, and position 4 shows notice 2.
            HfdList.setData(notice.get(position-2));
        }


    }

    @Override
    public int getItemCount() {
        if (mHfdAction != null) {
            // Adds 2 for the banner and report rows, which appear even when the notice list is
            // empty.
            return notice.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BANNER;
        } else if (position == 1) {
            return TYPE_REPORT;
        } else {
            return TYPE_LIST;
        }

    }
}
