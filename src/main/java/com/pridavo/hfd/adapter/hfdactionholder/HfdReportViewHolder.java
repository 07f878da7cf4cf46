/*
 * Holds a row of three text links. setData attaches their click listeners, two of which start
 * activities using the context of the row's view.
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
import com.pridavo.hfd.activity.HfdXdNoticeListlActivity;
import com.pridavo.hfd.activity.HfdXdSignActivity;

public class HfdReportViewHolder extends RecyclerView.ViewHolder {
    private View mView;
    @Bind(R.id.tv_report)
    TextView tv_report;
    @Bind(R.id.tv_adv)
    TextView tv_adv;
    @Bind(R.id.tv_more)
    TextView tv_more;
    private Context mContext;

    public HfdReportViewHolder(View view) {
        super(view);
        this.mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);

    }

    /**
     * Takes no data, so calling it again on a recycled row only replaces the same listeners.
     */
    public void setData() {
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_report opens the sign screen with a plain explicit Intent that carries no
                // extras.
                mContext.startActivity(new Intent(mContext, HfdXdSignActivity.class));
            }
        });
        tv_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_more opens the full notice list screen, also without extras.
                mContext.startActivity(new Intent(mContext, HfdXdNoticeListlActivity.class));
            }
        });
    }


}
