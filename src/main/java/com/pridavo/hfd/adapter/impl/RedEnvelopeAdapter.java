/*
 * List adapter for red packages that reuses PBaseAdapter's holder flow. bindView looks up seven
 * widgets, and bindLogic fills in the amount, name, description and validity and chooses between a
 * status badge and a selection checkbox. Tapping the checkbox or the row makes the list
 * single-select and then calls the OnRedItemListener.
 */
package com.pridavo.hfd.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.RedPackage;

import java.util.ArrayList;

public class RedEnvelopeAdapter extends PBaseAdapter {

    /**
     * The listener must be set for taps to change the selection; while it is null, clicks leave
     * the list untouched.
     */
    private OnRedItemListener listener;

    public void setListener(OnRedItemListener listener) {
        this.listener = listener;
    }

    public RedEnvelopeAdapter(Context context, ArrayList<RedPackage> list) {
        super(context, list);
    }


    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder holder, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_total);
        viewHolder.tv_serve_money = (TextView) convertView.findViewById(R.id.tv_serve_money);
        viewHolder.tv_red_package_name = (TextView) convertView.findViewById(R.id.tv_red_package_name);
        viewHolder.tv_red_package_dec = (TextView) convertView.findViewById(R.id.tv_red_package_dec);
        viewHolder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
        viewHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
        viewHolder.cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);

    }

    @Override
    public void bindLogic(BaseViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // list is the raw list from PBaseAdapter, so each item is cast to RedPackage.
        final RedPackage mRedPackage = (RedPackage) list.get(position);
        viewHolder.tv_serve_money.setText(mRedPackage.getType_money());
        // setFakeBoldText draws the amount bold without needing a bold typeface.
        viewHolder.tv_serve_money.getPaint().setFakeBoldText(true);
        viewHolder.tv_red_package_name.setText(mRedPackage.getType_name());
        // An empty or null description falls back to showing the amount.
        if (TextUtils.isEmpty(mRedPackage.getType_description())) {
            viewHolder.tv_red_package_dec.setText(mRedPackage.getType_money());
        } else {
            viewHolder.tv_red_package_dec.setText(mRedPackage.getType_description());
        }
        viewHolder.tv_validity.setText(mRedPackage.getUse_startdate() + " 至 " + mRedPackage.getUse_enddate());
        // Statuses 1 to 4 each show their own badge drawable and hide the checkbox, so the
        // checkbox appears only for other statuses. The row tap below still changes the selection
        // flag for any status.
        switch (mRedPackage.getStatus()) {
            case 1:
                viewHolder.img_state.setVisibility(View.VISIBLE);
                viewHolder.img_state.setBackgroundResource(R.drawable.ic_status_unstart);
                viewHolder.cb_selected.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.img_state.setVisibility(View.VISIBLE);
                viewHolder.img_state.setBackgroundResource(R.drawable.ic_status_hasoverdue);
                viewHolder.cb_selected.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.img_state.setVisibility(View.VISIBLE);
                viewHolder.img_state.setBackgroundResource(R.drawable.ic_status_unuse);
                viewHolder.cb_selected.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.img_state.setVisibility(View.VISIBLE);
                viewHolder.img_state.setBackgroundResource(R.drawable.ic_status_hasuse);
                viewHolder.cb_selected.setVisibility(View.GONE);
                break;
            default:
                viewHolder.img_state.setVisibility(View.GONE);
                viewHolder.cb_selected.setVisibility(View.VISIBLE);
                // The checkbox mirrors the model flag on every bind, because rows are reused
                // across positions.
                viewHolder.cb_selected.setChecked(mRedPackage.isRedSelect());
                break;
        }
        viewHolder.cb_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         if (listener != null) {
        // This loop toggles the tapped item and clears every other one. For example, with item 1
        // selected, tapping item 2 leaves only item 2 selected, and tapping item 2 again leaves
        // none selected.
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                ((RedPackage) list.get(i)).setRedSelect(!mRedPackage.isRedSelect());
            } else {
                ((RedPackage) list.get(i)).setRedSelect(false);
            }

                }
                    // Rebinding every row makes all checkboxes match the new flags, including the
                    // one the tap itself toggled.
                    notifyDataSetChanged();
                    listener.changeCb();
                }
            }
        });
        viewHolder.ll_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This is the same single-select toggle as the checkbox, so a row tap and a
                    // checkbox tap behave alike.
                    for (int i = 0; i < list.size(); i++) {
                        if (position == i) {
                            ((RedPackage) list.get(i)).setRedSelect(!mRedPackage.isRedSelect());
                        } else {
                            ((RedPackage) list.get(i)).setRedSelect(false);
                        }

                    }
                    notifyDataSetChanged();
                    listener.changeCb();
                }
            }
        });


    }

    @Override
    public int getContentLayout() {
        return R.layout.item_red_package;
    }

    /**
     * Holds the seven views that bindView finds once for each inflated row.
     */
    class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_total;
        public TextView tv_serve_money;
        public TextView tv_red_package_name;
        public TextView tv_red_package_dec;
        public ImageView img_state;
        public CheckBox cb_selected;
        public TextView tv_validity;

    }

    /**
     * The listener is called after every selection change, once notifyDataSetChanged has been
     * requested.
     */
    public interface OnRedItemListener {
        void changeCb();
    }
}
