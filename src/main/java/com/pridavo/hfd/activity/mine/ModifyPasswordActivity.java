/*
 * Changes the signed-in user's password. The modify button triggers onClick, which checks the
 * three fields and sends the user id, old password and new password to modifyPassword. On success
 * it confirms and closes the screen without setting a result.
 */
package com.pridavo.hfd.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();

    @Bind(R.id.old_pwd_edt)
    EditText old_pwd_edt;
    @Bind(R.id.new_pwd_edt)
    EditText new_pwd_edt;
    @Bind(R.id.pwd_again_edt)
    EditText pwd_again_edt;
    @Bind(R.id.modify_btn)
    Button modify_btn;


    @Override
    public void bindView(Bundle savedInstanceState) {

        setTitlebarLeftIcon(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle(R.string.password_modify);

        modify_btn.setOnClickListener(this);

    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                // All three values are trimmed, so leading or trailing spaces never reach the
                // server, and a field of only spaces counts as empty.
                String oldPwd = old_pwd_edt.getText().toString().trim();
                String newPwd = new_pwd_edt.getText().toString().trim();
                String pwdAgain = pwd_again_edt.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    T.showShort(R.string.hint_password_old_required);
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    T.showShort(R.string.hint_password_new_required);
                    return;
                }
                // Only the new password and its repeat are compared, after trimming. For example,
                // "abc1 " and "abc1" both become "abc1" and pass, while an empty repeat with a
                // non-empty new password fails here.
                if (!newPwd.equals(pwdAgain)) {
                    T.showShort(R.string.hint_password_same_required);
                    return;
                }
                // The user id comes from the saved user on the app object. The call is subscribed
                // on the io scheduler and its result is observed on the main thread, where onNext
                // finishes the activity.
                Network.getAPIService()
                        .modifyPassword(getApp().getSavedUser().getUser_id(), oldPwd, newPwd)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResult>() {
                            @Override
                            public void onNext(CommonResult commonResult) {
                                super.onNext(commonResult);
                                T.showShort(R.string.tip_password_change_success);
                                // No result code is set before finishing, so the caller receives
                                // Android's default RESULT_CANCELED.
                                ModifyPasswordActivity.this.finish();
                            }
                        });
                break;
        }
    }
}
