/*
 * Shows the signed-in user's housekeeping service history as a list. bindView sets up the title
 * bar, shows a progress dialog and requests the history off the main thread. When results arrive
 * on the main thread, they are appended to fwHistorys, the empty-state text is shown or hidden,
 * and the list gets the adapter. FWHistoryAdapter reads from that same list, so its rows are
 * whatever the subscriber has added.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.FWHistory;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FWTypeHistoryActivity extends BaseActivity {
    private static final String TAG = "FWTypeHistoryActivity";
    @Bind(R.id.collection_list)
    ListView collection_list;

    @Bind(R.id.no_collection_txt)
    TextView no_collection_txt;

    private FWHistoryAdapter mFWHistoryAdapter;

    /**
     * Backing list shared with mFWHistoryAdapter; it is created before both the adapter and the
     * request so that all of them refer to the same instance.
     */
    private List<FWHistory> fwHistorys;

    @Override
    public int getContentLayout() {
        return R.layout.activity_fw_type_history;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("家政服务历史列表");

        fwHistorys = new ArrayList<FWHistory>();
        // The dialog opened here is closed in both onNext and onError, so either outcome of the
        // request dismisses it.
        ProgressUtils.show("加载中..", this, false);
        mFWHistoryAdapter = new FWHistoryAdapter(this, fwHistorys);
        // Both string arguments are fixed, so only this one request is made per screen. Work runs
        // on the io scheduler and callbacks on the main thread, which the view updates below need.
        Network.getExtraAPIService().getFWList("1", "20", getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<FWHistory>>() {
                    @Override
                    public void onNext(List<FWHistory> fwHistoryList) {
                        ProgressUtils.dismiss();
                        // Results are appended rather than replacing the list. An empty response
                        // leaves size 0 and shows the empty-state text, while a response of 3
                        // items hides it and gives 3 rows.
                        fwHistorys.addAll(fwHistoryList);
                        if (fwHistorys.size() == 0) {
                            no_collection_txt.setVisibility(View.VISIBLE);
                        } else {
                            no_collection_txt.setVisibility(View.GONE);
                        }
                        // The adapter is attached only after data is in, so the list shows no rows
                        // until the first response arrives.
                        collection_list.setAdapter(mFWHistoryAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });
    }

    /**
     * Adapter over the history list; each row shows name, phone, date, type and description, the
     * last four behind fixed label prefixes.
     */
    public class FWHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<FWHistory> mFwHistorys;

        public FWHistoryAdapter(Context context, List<FWHistory> fwHistoryList) {
            this.mInflater = LayoutInflater.from(context);
            this.mFwHistorys = fwHistoryList;
        }

        @Override
        public int getCount() {
            return mFwHistorys.size();
        }

        @Override
        public Object getItem(int position) {
            return mFwHistorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder viewHolder = null;
            // A row view is inflated only when no recycled one is offered. Its child views are
            // found once and stored as the tag, so recycled rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                v = mInflater.inflate(R.layout.fw_history_list_item, null);
                viewHolder.tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
                viewHolder.tv_user_phone = (TextView) v.findViewById(R.id.tv_user_phone);
                viewHolder.tv_fw_time = (TextView) v.findViewById(R.id.tv_fw_time);
                viewHolder.tv_fw_type = (TextView) v.findViewById(R.id.tv_fw_type);
                viewHolder.tv_fw_desc = (TextView) v.findViewById(R.id.tv_fw_desc);
                v.setTag(viewHolder);
            } else {
                v = convertView;
            }
            viewHolder = (ViewHolder) v.getTag();
            // Rows read the activity's fwHistorys, which is the same list instance passed to the
            // constructor as mFwHistorys.
            viewHolder.tv_user_name.setText(fwHistorys.get(position).getUserName());
            viewHolder.tv_user_phone.setText("联系电话：" + fwHistorys.get(position).getMobilePhone());
            viewHolder.tv_fw_time.setText("最佳服务日期：" + fwHistorys.get(position).getUploadDate());
            viewHolder.tv_fw_type.setText("服务类型：" + fwHistorys.get(position).getHousekeepType());
            viewHolder.tv_fw_desc.setText("服务描述：" + fwHistorys.get(position).getHousekeepDesc());
            return v;
        }

        class ViewHolder {
            TextView tv_user_name;
            TextView tv_user_phone;
            TextView tv_fw_time;
            TextView tv_fw_type;
            TextView tv_fw_desc;
        }

    }
}
