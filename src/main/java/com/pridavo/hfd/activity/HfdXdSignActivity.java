/*
 * Collects a sign-up form (name, person count, contact, message and a company or person choice),
 * checks that no text field is blank, and submits it to the remote API. A progress dialog is shown
 * while the request runs. On success, the returned id is turned into a share link, and a new
 * title-bar icon and an indefinite snackbar both open it in a share dialog. The person-count
 * watcher keeps the field from holding a lone zero.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.dialog.WxShareDialog;
import com.pridavo.hfd.model.HfdxdSharePid;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class HfdXdSignActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.edt_name)
    EditText edt_name;
    @Bind(R.id.rg_type)
    RadioGroup rg_type;
    @Bind(R.id.rb_company)
    RadioButton rb_company;
    @Bind(R.id.edt_person_num)
    EditText edt_person_num;
    @Bind(R.id.rb_person)
    RadioButton rb_person;
    @Bind(R.id.edt_phone)
    EditText edt_phone;
    @Bind(R.id.edt_msg)
    EditText edt_msg;
    @Bind(R.id.btn_ok)
    Button btn_ok;

    private int newNum;
    public static final int MIN_NUM = 1;

    /**
     * Empty until a sign-up succeeds; the share actions are attached only after it is set.
     */
    private String shareUrl = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_hfd_xd_sign;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("虎凤蝶行动报名");
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HfdXdSignActivity.this.finish();
            }
        });
        btn_ok.setOnClickListener(this);
        edt_person_num.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                // A lone "0" is replaced by MIN_NUM, so typing 0 leaves 1 in the field.
                if (TextUtils.equals("0", editable.toString().trim())) {
                    // setText re-enters afterTextChanged with "1", which takes the parse branch
                    // and sets newNum to 1 again.
                    edt_person_num.setText("" + MIN_NUM);
                    newNum = MIN_NUM;
                } else {
                    newNum = Integer.parseInt(editable.toString().trim());
                }
            }
            // Moves the cursor to the end of the text, which matters after the replacement above.
            edt_person_num.setSelection(edt_person_num.getText().length());
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            String name = edt_name.getText().toString().trim();
            String numStr = edt_person_num.getText().toString().trim();
            String phone = edt_phone.getText().toString().trim();
            String msg = edt_msg.getText().toString().trim();
            // Fields are checked in screen order, and only the first blank one is reported, each
            // with its own toast.
            if (TextUtils.isEmpty(name)) {
                T.showShort("名称不能为空");
                return;
            }
            if (TextUtils.isEmpty(numStr)) {
                T.showShort("报名人数不能为空");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                T.showShort("联系方式不能为空");
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                T.showShort("留言不能为空");
                return;
            }
            // Type "1" means the company button is checked; anything else, including neither
            // button being checked, sends "0".
            String type = "0";
            if (rb_company.isChecked()) {
                type = "1";
            }
            // This form always sends the last two arguments, xdId and xdType, as "0".
            doSaveHfdxd(name, type, phone, msg, numStr, "0", "0");
        }
    }

    public void doSaveHfdxd(String name, String type, String phone, String msg, String numStr, String xdId, String xdType) {
        // doOnSubscribe runs on the scheduler of the nearest subscribeOn below it, so the
        // main-thread subscribeOn lets the progress dialog open on the UI thread while the first
        // subscribeOn keeps the network call on IO.
        Network.getExtraAPIService().saveHfdxd(name, type, phone, msg, numStr, xdId, xdType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressUtils.show("请稍等...", HfdXdSignActivity.this, true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HfdxdSharePid>() {
                    @Override
                    public void onNext(HfdxdSharePid hfdxdSharePid) {
                        super.onNext(hfdxdSharePid);
                        ProgressUtils.dismiss();
                        T.showShort("报名成功");

                        // The share link is built from the id returned in the response.
                        shareUrl = "http://www.demo-host.example:53499/hfdps/hfdxd/toApplyPage?xdId=" + hfdxdSharePid.getPId();
                        // The share icon is added only after a sign-up has succeeded, so shareUrl
                        // is already set when it is tapped.
                        setTitlebarRightIcon(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new WxShareDialog(HfdXdSignActivity.this, shareUrl, "我报名了虎凤蝶行动", "快来和我组团吧").show();
                            }
                        }, R.drawable.ic_share);
                        showSnackbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                        T.showShort("报名失败");
                    }
                });
    }

    private void showSnackbar() {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed or its action is used; the
        // action opens the same share dialog as the title-bar icon.
        Snackbar.make(mRootView, "已报名成功，快让更多人加入这次活动吧！", Snackbar.LENGTH_INDEFINITE)
                .setAction("去分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WxShareDialog(HfdXdSignActivity.this, shareUrl, "我报名了虎凤蝶行动", "快来和我组团吧").show();
                    }
                }).show();
    }
}
