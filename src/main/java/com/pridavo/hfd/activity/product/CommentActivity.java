/*
 * Shows a product's comments in the list inherited from BaseListActivity. bindView reads the
 * product id from the intent, installs a CommentAdapter over a new list, and then loads page 1
 * through getList.
 */
package com.pridavo.hfd.activity.product;

import android.os.Bundle;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity;
import com.pridavo.hfd.adapter.CommentAdapter;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseListActivity {

    private static final String TAG = CommentActivity.class.getSimpleName();
    private String mProductId;

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        // The id must be read before getList(1) below, because the request sends it.
        mProductId = getIntent().getStringExtra("key_id");

        setTitlebarTitle(R.string.product_comment);
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter and the list view share this list, so filling it from the inherited
        // subscriber is what populates the screen.
        mAdapterList = new ArrayList();
        mAdapter = new CommentAdapter(this, mAdapterList);
        mPullListView.setAdapter(mAdapter);

        getList(1);
    }

    @Override
    public void getList(int page) {
        // The request runs on an io thread, and its results reach the inherited list subscriber on
        // the main thread.
        Network.getAPIService().getCommentList(mProductId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getListSubscriber());
    }
}
