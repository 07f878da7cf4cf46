/*
 * Lists shipping options as rows with a checkbox and a name, and reports taps to an
 * OnDistributionItemListener set through setListener. Tapping the row only reports the position.
 * Tapping the checkbox first flips that item's checked flag and redraws the list, then reports, so
 * the listener sees the new state.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.Distribution;

import java.util.ArrayList;

/**
 * 配送方式适配器
 */
public class DistributionAdapter extends PBaseAdapter {
    /**
     * Stays null until setListener is called; while it is null, row and checkbox taps change
     * nothing in the data.
     */
    private OnDistributionItemListener listener;

    public void setListener(OnDistributionItemListener listener) {
        this.listener = listener;
    }

    public DistributionAdapter(Context context, ArrayList<Distribution> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends BaseViewHolder {
        public CheckBox cb_selected;
        public LinearLayout ll_root;
        public TextView tv_distribution;
    }

    @Override
    public void bindView(BaseViewHolder holder, View view) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.cb_selected = (CheckBox) view.findViewById(R.id.cb_selected);
        mHolder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        mHolder.tv_distribution = (TextView) view.findViewById(R.id.tv_distribution);
    }

    @Override
    public void bindLogic(BaseViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Final so the checkbox listener toggles the model of this bind, not whatever item the row
        // shows later.
        final Distribution mDistribution = (Distribution) list.get(position);
        mHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.changeCb(position);
            }
        });
        // The box is set from the model on every bind, so a reused row shows the current item's
        // state rather than the previous one's.
        mHolder.cb_selected.setChecked(mDistribution.isChecked());
        mHolder.cb_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled only when a listener exists; notifyDataSetChanged then
                // redraws every row from the models before the listener is called.
                if (listener != null) {
                    mDistribution.setChecked(!mDistribution.isChecked());
                    notifyDataSetChanged();
                    listener.changeCb(position);
                }
            }
        });
        mHolder.tv_distribution.setText(mDistribution.getShipping_name());
    }

    @Override
    public int getContentLayout() {
        return R.layout.lv_item_distribution;
    }

    /**
     * Receives the tapped item's position in the list.
     */
    public interface OnDistributionItemListener {
        void changeCb(int position);
    }
}
