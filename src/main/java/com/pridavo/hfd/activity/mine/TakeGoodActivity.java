/*
 * Screen where the user types a goods voucher code and has the server verify it. A tap on
 * tv_recharge checks that the trimmed field is not empty. giftCardInfoVerify then sends the code
 * and the saved user's id, each DES-encrypted and URL-encoded. On success it opens DetailActivity
 * for the returned goods id and closes itself. The activity is also registered on EventBus from
 * bindView until onDestroy, and it closes when a TakeGoodSuccess event arrives.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.product.DetailActivity;
import com.pridavo.hfd.event.TakeGoodEvent;
import com.pridavo.hfd.model.TakeGoodDTO;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.DES;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TakeGoodActivity extends BaseActivity {
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;
    @Bind(R.id.edt_take_good_code)
    EditText edt_take_good_code;
    @Bind(R.id.tv_recharge)
    TextView tv_recharge;

    @Override
    public int getContentLayout() {
        return R.layout.activity_take_good;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("我要提货");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is both checked and sent, so leading or trailing spaces never
                // reach the server.
                if (checkEdit()) {
                    giftCardInfoVerify(edt_take_good_code.getText().toString().trim());
                }
            }
        });
        // This registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows a snackbar tip and returns false when the trimmed code is empty; otherwise it returns
     * true.
     */
    private boolean checkEdit() {
        if (TextUtils.isEmpty(edt_take_good_code.getText().toString().trim())) {
            TipsSnack("请输入货券码");
            return false;
        } else {
            return true;
        }
    }

    //货券验证
    public void giftCardInfoVerify(String gift_card_code) {
        // Each value is DES-encrypted and then URL-encoded so the cipher text can travel as a
        // request value. A saved user is required, because getUser_id is called on it directly.
        Network.getExtraAPIService().giftCardInfoVerify(URLEncoder.encode(DES.encryptDES(gift_card_code, "YOUR_KEY")), URLEncoder.encode(DES.encryptDES(getSavedUser().getUser_id(), "YOUR_KEY")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TakeGoodDTO>() {
                    @Override
                    public void onNext(TakeGoodDTO mTakeGoodDTO) {
                        super.onNext(mTakeGoodDTO);
                        Intent intent = new Intent(TakeGoodActivity.this, DetailActivity.class);
                        // DetailActivity receives the goods id, the source marker from_take_good
                        // and the DTO itself under the key TakeGood.
                        intent.putExtra("key_id", mTakeGoodDTO.getGoodId());
                        intent.putExtra("key_from", "from_take_good");
                        intent.putExtra("TakeGood", mTakeGoodDTO);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(Throwable mThrowable) {
                        // Error handling is left to BaseSubscriber, and the screen stays open with
                        // the code still entered.
                        super.onError(mThrowable);

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeGoodEvent event) {
        BuglyLog.i("TakeGoodActivity", "TakeGoodEvent");
        if (TextUtils.equals(event.getAction(), "TakeGoodSuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
