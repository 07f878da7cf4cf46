/*
 * Shows a pageable list of notices in a RecyclerView, with one HfdNoticeListHolder row per entry
 * and no header rows. addFirst replaces the held notices with a first page, and addMore appends
 * later pages.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.hfdactionholder.HfdNoticeListHolder;
import com.pridavo.hfd.model.HfdAction;
import com.pridavo.hfd.model.NoticeList;

import java.util.ArrayList;
import java.util.List;

public class HfdActionNoticeAdapter extends RecyclerView.Adapter {

    private Context context;

    public HfdActionNoticeAdapter(Context context) {
        this.context = context;
    }

    private static final int TYPE_LIST = 2;

    private List<NoticeList> notice = new ArrayList<>();
    private HfdAction mHfdAction;

    /**
     * Clears before adding, so afterwards the list holds exactly the given page: with 10 held,
     * addFirst with 5 leaves 5.
     */
    public void addFirst(List<NoticeList> list) {
        notice.clear();
        notice.addAll(list);
    }

    /**
     * Appends after the existing entries: with 10 held, the first item of the new page lands at
     * position 10.
     */
    public void addMore( List<NoticeList> list) {
        notice.addAll(list);
    }

    /**
     * Always 12, because getItemViewType only returns TYPE_LIST.
     */
    public int getSpanSize(int position) {
        switch (getItemViewType(position)) {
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
            case TYPE_LIST:
                vh = new HfdNoticeListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hfd_action_list_item, null));
                break;

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HfdNoticeListHolder) {
            HfdNoticeListHolder HfdList = (HfdNoticeListHolder) holder;
            // Position maps straight to the notice index, since there are no header rows.
            HfdList.setData(notice.get(position));
        }


    }

    @Override
    public int getItemCount() {
        if (notice != null) {
            return notice.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LIST;
    }
}
