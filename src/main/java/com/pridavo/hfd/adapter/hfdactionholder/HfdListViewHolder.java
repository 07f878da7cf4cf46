/*
 * Shows one notice row. setData puts the title and the formatted creation time into the two bound
 * text views and makes the title open the notice detail screen with the notice's id and title as
 * extras.
 */
package com.pridavo.hfd.adapter.hfdactionholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.HfdXdNoticeDetailActivity;
import com.pridavo.hfd.model.HfdActionNotice;
import com.pridavo.hfd.util.TimeUtil;

public class HfdListViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    private Context mContext;

    public HfdListViewHolder(View view) {
        super(view);
        this.mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);

    }

    public void setData(final HfdActionNotice notice) {
        tv_name.setText(notice.getTitle());
        // Only the title is clickable. The listener captures this notice, so rebinding a recycled
        // holder swaps in the new notice's id and title.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("NoticeId", String.valueOf(notice.getId()));
                intent.putExtra("NoticeName", String.valueOf(notice.getTitle()));
                intent.setClass(mContext, HfdXdNoticeDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The notice must have a non-null create time, because getTime is called on it directly.
        tv_time.setText(TimeUtil.formatDate(notice.getCreateTime().getTime()));
    }


}
