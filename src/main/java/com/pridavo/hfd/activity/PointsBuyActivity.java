/*
 * Shows products that can be bought with points in the base pull list, using PointsProductAdapter,
 * and loads them once from bindView.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.PointsProductAdapter;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PointsBuyActivity extends BaseListActivity {
	
	private static final String TAG = "PointsBuyActivity";
	
	@Override
	public void bindView(Bundle savedInstanceState) {
		super.bindView(savedInstanceState);
		setTitlebarTitle(getString(R.string.main_points_buy));
		setTitlebarLeftIcon(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointsBuyActivity.this.finish();
			}
		});
		mAdapterList = new ArrayList<>();
		mAdapter = new PointsProductAdapter(this, mAdapterList);
		mPullListView.setAdapter(mAdapter);
		getList(1);
	}
	
	@Override
	public void getList(final int page) {
		// Each call sends the same request with mode "1", and the page argument is not used. The
		// base class's getListSubscriber handles the response.
		String mode = "1";
		
		Network.getAPIService().getPointsGoodsDetail(mode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getListSubscriber());
	}
}
