/*
 * Lets the user pick a delivery method for a given address and reports the pick through an
 * EventBus OrderEvent. bindView sets up the adapter and its tap listener, then reads a UserAddress
 * and an optional earlier Distribution from the intent extras. Only when an address is present
 * does it fetch the methods for that province, city and district. The checked flags on the list
 * items and mCurrentDistribution together hold the selection, which the confirm button posts
 * before the activity finishes.
 */
package com.pridavo.hfd.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.DistributionAdapter;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DistributionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.lv_distribution)
    ListView lv_distribution;
    @Bind(R.id.btn_ok)
    Button btn_ok;
    @Bind(R.id.pb_load)
    ProgressBar pb_load;
    private UserAddress mUserAddress;
    private Distribution pDistribution;//本身存在的被选项
    /**
     * This is the choice posted on confirm. It starts as the passed-in Distribution, else as the
     * first item once the list loads, and follows each tapped item.
     */
    private Distribution mCurrentDistribution;
    private ArrayList<Distribution> mDistributions;
    private DistributionAdapter mDistributionAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_distribution;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        // The activity handles both the title bar back icon and the confirm button in onClick.
        setTitlebarLeftIcon(this);
        setTitlebarTitle("配送方式");
        btn_ok.setOnClickListener(this);

        mDistributions = new ArrayList<>();
        mDistributionAdapter = new DistributionAdapter(this, mDistributions);
        lv_distribution.setAdapter(mDistributionAdapter);
        mDistributionAdapter.setListener(new DistributionAdapter.OnDistributionItemListener() {
            @Override
            public void changeCb(int checkedPos) {

                // Exactly one item ends up checked. With 3 items and checkedPos 1, items 0 and 2
                // are unchecked, item 1 is checked, and item 1 becomes mCurrentDistribution.
                for (int i = 0; i < mDistributions.size(); i++) {
                    mDistributions.get(i).setChecked(i == checkedPos);
                }
                mDistributionAdapter.notifyDataSetChanged();
                mCurrentDistribution = mDistributions.get(checkedPos);
            }
        });

        // Without extras, or without a UserAddress, no request is made and the list stays empty.
        // In that case confirm succeeds only if a Distribution extra set mCurrentDistribution.
        if (getIntent().getExtras() != null) {
            mUserAddress = (UserAddress) getIntent().getExtras().getSerializable("UserAddress");
            pDistribution = (Distribution) getIntent().getExtras().getSerializable("Distribution");
            if (pDistribution != null) {
                mCurrentDistribution = pDistribution;
            }
            if (mUserAddress != null) {
                getNetDistribution();

            }
        }
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_icon:
                finish();
                break;
            case R.id.btn_ok:
                // Nothing is posted until a choice exists; the toast asks the user to pick one.
                if (mCurrentDistribution == null) {
                    T.showShort("请选择配送方式");
                    return;
                }
                // Listeners receive the chosen Distribution tagged with the action
                // select_distribution. The screen closes right after posting.
                OrderEvent event = new OrderEvent();
                event.setAction("select_distribution");
                event.setDistribution(mCurrentDistribution);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    private void getNetDistribution() {
        Network.getAPIService()
                .getDistributionList(mUserAddress.getProvince(), mUserAddress.getCity(), mUserAddress.getDistrict())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pb_load.setVisibility(View.VISIBLE);
                        pb_load.bringToFront();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Distribution>>() {
                    @Override public void onNext(List<Distribution> distributions) {
                        // The spinner is hidden on success as well as on error. An empty result
                        // hides ll_main completely instead of showing an empty list.
                        pb_load.setVisibility(View.GONE);
                        if (distributions.size() == 0) {
                            ll_main.setVisibility(View.GONE);
                        } else {
                            ll_main.setVisibility(View.VISIBLE);
                            mDistributions.clear();
                            mDistributions.addAll(distributions);
                            // The earlier choice is matched by shipping_id, not by object
                            // identity, because the fetched items are new objects. If no id
                            // matches, no item is checked, but mCurrentDistribution still holds
                            // the passed-in choice.
                            if (pDistribution != null) {
                                for (int i = 0; i < mDistributions.size(); i++) {
                                    if (TextUtils.equals(pDistribution.getShipping_id(), mDistributions.get(i).getShipping_id())) {
                                        mDistributions.get(i).setChecked(true);
                                    } else {
                                        mDistributions.get(i).setChecked(false);
                                    }
                                }
                            } else {
                                // With no prior choice the first item is checked and chosen. The
                                // list is non-empty on this branch.
                                mDistributions.get(0).setChecked(true);
                                mCurrentDistribution = mDistributions.get(0);
                            }
                            mDistributionAdapter.notifyDataSetChanged();
                        }
                    }

                    // After the base subscriber handles the error, the spinner and ll_main are
                    // both hidden, so no items can be selected.
                    @Override public void onError(Throwable throwable) {
                        super.onError(throwable);
                        pb_load.setVisibility(View.GONE);
                        ll_main.setVisibility(View.GONE);
                    }
                });
    }

}
