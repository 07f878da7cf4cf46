/*
 * Shows a full-width dialog along the bottom of the screen, listing types fetched from the extra
 * API service, and reports the tapped one to a SelectFWTypeListener before closing. The list is
 * requested once in the constructor, with network work on the io scheduler and results delivered
 * on the main thread. fwTypes is the one list the adapter wraps, so a response clears and refills
 * it and then notifies the adapter. The spinner is shown before the request and hidden on success
 * or on error.
 */
package com.pridavo.hfd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.FWType;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectFWTypeDialog extends Dialog {
    private Context context;
    private ProgressBar pro;
    private ListView FWTypeList;
    private FWType fwType;
    private List<FWType> fwTypes;
    private FWTypeAdapter fwTypeAdpter;
    private SelectFWTypeListener listener = null;

    public SelectFWTypeDialog(final Context mContext) {
        super(mContext, R.style.dialog);
        context = mContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_to_select_fw_type);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        pro = (ProgressBar) findViewById(R.id.progressbar);
        FWTypeList = (ListView) findViewById(R.id.fw_type_list);
        fwTypes = new ArrayList<>();
        FWTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The listener receives the element at the tapped position itself, the same object
                // the adapter shows.
                fwType = new FWType();
                fwType = fwTypes.get(position);
                // The listener is called without a guard, so setDialogListener has to be called
                // before any row can be tapped.
                listener.getFWType(fwType);
                SelectFWTypeDialog.this.dismiss();
            }
        });
        pro.setVisibility(View.VISIBLE);
        // Network work runs on io and results are observed on the main thread, so the callbacks
        // below may update views directly.
        Network.getExtraAPIService().getFWtype()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<FWType>>() {
                    @Override
                    public void onNext(List<FWType> list) {
                        super.onNext(list);
                        // clear followed by addAll keeps the list instance the adapter holds; the
                        // adapter is only created on the first response.
                        fwTypes.clear();
                        fwTypes.addAll(list);
                        if (fwTypeAdpter == null) {
                            fwTypeAdpter = new FWTypeAdapter(mContext, fwTypes);
                            FWTypeList.setAdapter(fwTypeAdpter);
                        } else {
                            fwTypeAdpter.notifyDataSetChanged();
                        }

                        pro.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the spinner goes away and the list stays empty, since rows are
                        // only added in onNext.
                        pro.setVisibility(View.GONE);
                    }
                });
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setDialogListener(SelectFWTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows each type by getDictName in province_list_item rows, recycled through a ViewHolder
     * tag; every row reports id 0, so the click handler goes by position.
     */
    public class FWTypeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<FWType> mFwTypes;

        public FWTypeAdapter(Context context, List<FWType> fwTypes) {
            this.mInflater = LayoutInflater.from(context);
            this.mFwTypes = fwTypes;
        }

        @Override
        public int getCount() {
            return mFwTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return mFwTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                v = mInflater.inflate(R.layout.province_list_item, null);
                vh.province_txt = (TextView) v.findViewById(R.id.province_txt);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            vh.province_txt.setText(mFwTypes.get(position).getDictName());


            return v;
        }

        class ViewHolder {
            TextView province_txt;

        }
    }
}
