/*
 * Shows the user's pocket money balance and tops up an account from an electronic card. bindView
 * sets up the LoadingView, keeps the main view hidden while getMyPockeyMoney runs, and wires the
 * recharge button. A tap on tv_recharge runs checkEdit and asks for confirmation, then calls
 * getRechargeMoney. A successful recharge reloads the balance and clears the three fields.
 */
package com.pridavo.hfd.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.PockeyMoney;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的零钱
 */
public class PockeMoneyActivity extends BaseActivity {
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main_view)
    LinearLayout ll_main_view;
    @Bind(R.id.my_pockey_money)
    TextView my_pockey_money;
    @Bind(R.id.edt_card_num)
    EditText edt_card_num;
    @Bind(R.id.edt_card_pass)
    EditText edt_card_pass;
    @Bind(R.id.edt_target_num)
    EditText edt_target_num;
    @Bind(R.id.tv_recharge)
    TextView tv_recharge;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pocke_money;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("我的零钱");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PockeMoneyActivity.this.finish();
            }
        });
        // The retry listener repeats the same three steps bindView runs below, so a retry looks
        // like the first load.
        fl_loading.withLoadedEmptyText("暂无零钱")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        ll_main_view.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_LOADING);
                        fl_loading.setVisibility(View.VISIBLE);
                        getMyPockeyMoney();
                    }
                })
                .build();
        // The main view stays hidden until getMyPockeyMoney answers, with either a success or an
        // error.
        ll_main_view.setVisibility(View.GONE);
        fl_loading.setState(LoadingState.STATE_LOADING);
        fl_loading.setVisibility(View.VISIBLE);
        getMyPockeyMoney();
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEdit()) {
                    // The three fields are read again when the confirmation fires, so the values
                    // sent are the ones present at confirmation, not at the tap.
                    TipsSnack("确认给" + edt_target_num.getText().toString().trim() + "用户充值?", new BaseActivity.OnDoSnackListener() {
                        @Override
                        public void doSnackTips() {
                            getRechargeMoney(edt_card_num.getText().toString().trim()
                                    , edt_card_pass.getText().toString().trim()
                                    , edt_target_num.getText().toString().trim());
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the fields in order (card number, card password, target account), reports only the
     * first empty one and returns false. Trimming first means a field holding only spaces counts
     * as empty. For example, a blank password with a filled card number prompts only for the
     * password.
     */
    private boolean checkEdit() {
        String mCardNumString = edt_card_num.getText().toString().trim();
        String mCardPassString = edt_card_pass.getText().toString().trim();
        String mTragetNumString = edt_target_num.getText().toString().trim();
        if (TextUtils.isEmpty(mCardNumString)) {
            TipsSnack("请输入电子卡卡号");
            return false;
        } else if (TextUtils.isEmpty(mCardPassString)) {
            TipsSnack("请输入电子卡密码");
            return false;
        } else if (TextUtils.isEmpty(mTragetNumString)) {
            TipsSnack("请输入充值账户");
            return false;
        }
        return true;
    }

    private void getRechargeMoney(String cardNum, String cardPass, String mobile) {
        // The target account text goes in the mobile parameter, next to the saved user's id.
        Network.getAPIService()
                .getRechargeMoney(cardNum, cardPass, mobile, getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResult>() {
                    @Override
                    public void onNext(CommonResult model) {
                        super.onNext(model);
                        T.showShort("充值成功");
                        // The balance reload runs without putting the loading view back, so the
                        // main view stays shown while it updates.
                        getMyPockeyMoney();
                        // Fields are cleared only on success, so a failed recharge keeps the input
                        // for another try.
                        edt_card_num.setText("");
                        edt_card_pass.setText("");
                        edt_target_num.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Fetches the balance for the saved user. Both onNext and onError show the main view and hide
     * the loading view, so either outcome takes the screen off the loader.
     */
    private void getMyPockeyMoney() {
        Network.getAPIService()
                .getMyPockeyMoney(getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PockeyMoney>() {
                    @Override
                    public void onNext(PockeyMoney model) {
                        super.onNext(model);
                        ll_main_view.setVisibility(View.VISIBLE);
                        fl_loading.setVisibility(View.GONE);
                        my_pockey_money.setText(String.valueOf(model.getUser_money()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ll_main_view.setVisibility(View.VISIBLE);
                        fl_loading.setVisibility(View.GONE);
                        // On error the balance reads "0" instead of showing the loading view's
                        // empty or retry state.
                        my_pockey_money.setText("0");
                    }
                });
    }
}
