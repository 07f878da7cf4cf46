/*
 * List screen for fight products that sets its title and back button, attaches a
 * FightProductAdapter to the shared list and loads once on creation.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.FightProductAdapter;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FightActivity extends BaseListActivity {

	private static final String TAG = "FightActivity";
	@Override
	public void bindView(Bundle savedInstanceState) {
		super.bindView(savedInstanceState);
		setTitlebarTitle(getString(R.string.main_fight));
		setTitlebarLeftIcon(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapterList = new ArrayList();
		mAdapter = new FightProductAdapter(this,mAdapterList);
		mPullListView.setAdapter(mAdapter);
        getList(1);
    }

	@Override
	public void getList(int index) {
		// Always asks with "1" whatever index is given, so refresh and retry repeat the same
		// request.
		Network.getAPIService().getFightProducts("1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getListSubscriber());
	}
}
