/*
 * Shows the signed-in user's point balance and opens PointsBuyActivity when the points layout is
 * tapped. bindView wires the title bar and that click, then fetches the points for the saved user
 * id in the background. The result is written into integral_num_txt on the main thread.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.PointsBuyActivity;
import com.pridavo.hfd.model.UserPayPoints;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class IntegralActivity extends BaseActivity{
    private static final String TAG = "IntegralActivity";

    @Bind(R.id.integral_num_txt)
    TextView integral_num_txt;

    @Bind(R.id.points_layout)
    View points_layout;

    @Override
    public int getContentLayout() {
        return R.layout.activity_integral;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("我的积分");

        points_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralActivity.this, PointsBuyActivity.class);
                startActivity(intent);
            }
        });

        // The request runs on io because that subscribeOn is nearest the source. The later
        // main-thread subscribeOn only sets where the empty doOnSubscribe action runs.
        Network.getAPIService().getPointsByUserId(getApp().getSavedUser().getUser_id()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserPayPoints>() {
                    @Override
                    public void onNext(UserPayPoints points) {
                        // Errors fall to BaseSubscriber's handling and leave the text unchanged.
                        integral_num_txt.setText(points.getPay_points());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
