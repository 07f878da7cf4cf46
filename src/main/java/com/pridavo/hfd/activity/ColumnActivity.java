/*
 * List screen for one recommendation column, chosen by the KEY_TYPE string extra. The same type
 * picks both the title and the API call in getList. A missing or unknown type gets the hot-column
 * title and the getMainRecommend request. The screen builds its adapter on the shared list from
 * the base class and loads the first page right away.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.ColumnAdapter;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ColumnActivity extends BaseListActivity {

    private static final String TAG = "ColumnActivity";

    public static final String KEY_TYPE = "key_type";
    public static final String TYPE_BEST = "type_best";
    public static final String TYPE_HOT = "type_hot";
    public static final String TYPE_NEW = "type_new";
    public static final String TYPE_SALE = "type_sale";
    private String mType;

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        // TextUtils.equals accepts null, so a missing extra falls through to the final else
        // branch.
        mType = getIntent().getStringExtra(KEY_TYPE);


        if (TextUtils.equals(mType, TYPE_BEST)) {
            setTitlebarTitle(getString(R.string.column_best));
        } else if (TextUtils.equals(mType, TYPE_NEW)) {
            setTitlebarTitle(getString(R.string.column_new));
        } else if (TextUtils.equals(mType, TYPE_HOT)) {
            setTitlebarTitle(getString(R.string.column_hot));
        } else if (TextUtils.equals(mType, TYPE_SALE)) {
            setTitlebarTitle(getString(R.string.column_sale));
        } else {
            setTitlebarTitle(getString(R.string.column_hot));
        }

        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before getList(1), so the list subscriber has a list and adapter to fill when
        // the response comes back.
        mAdapterList = new ArrayList();
        mAdapter = new ColumnAdapter(this, mAdapterList);
        mPullListView.setAdapter(mAdapter);
        getList(1);
    }

    /**
     * The index is never passed on, so every call fetches the same whole column; with canLoadMore
     * left false, only refresh runs it again.
     */
    @Override
    public void getList(int index) {
        (TextUtils.equals(mType, TYPE_BEST) ? Network.getAPIService().getBestRecommend() : TextUtils.equals(mType, TYPE_NEW) ? Network.getAPIService().getLastestRecommend() : TextUtils.equals(mType, TYPE_HOT) ? Network.getAPIService().getHotRecommend() : TextUtils.equals(mType, TYPE_SALE) ? Network.getAPIService().getPromateRecommend() : Network.getAPIService().getMainRecommend()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getListSubscriber());

    }
}
