/*
 * Collects a service request from a form and submits it. bindView wires the title bar: back
 * finishes, and the right title opens FWTypeHistoryActivity. It also routes clicks on the type
 * field and the submit button to onClick. Tapping the type field opens SelectFWTypeDialog, whose
 * callback shows the picked name and keeps the FWType in fwType. Submitting validates the text
 * fields and that kept type, sends them with the saved user's id, and closes the activity once a
 * result arrives.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.dialog.SelectFWTypeDialog;
import com.pridavo.hfd.dialog.SelectFWTypeListener;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.FWType;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.T;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JZFWActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = JZFWActivity.class.getSimpleName();
    //联系人
    @Bind(R.id.user_name_edt)
    EditText user_name_edt;
    //联系人手机号
    @Bind(R.id.user_phone_num_edt)
    EditText user_phone_num_edt;
    //联系人地址
    @Bind(R.id.user_address_edt)
    EditText user_address_edt;
    //最佳上门时间
    @Bind(R.id.best_time_edt)
    EditText best_time_edt;
    //服务类型fwType
    @Bind(R.id.fw_type_edt)
    EditText fw_type_edt;
    //服务描述
    @Bind(R.id.fw_content_edt)
    EditText fw_content_edt;
    //提交申请
    @Bind(R.id.save_address_btn)
    Button save_address_btn;

    //选择的fwType
    private FWType fwType;

    @Override
    public int getContentLayout() {
        return R.layout.activity_jzfw;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitlebarTitle("家政服务");

        setRightTitle("历史记录");

        setRightTitlelistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JZFWActivity.this, FWTypeHistoryActivity.class));
            }
        });


        save_address_btn.setOnClickListener(this);
        // The type field's text only mirrors the picked type's name. Submission reads fwType,
        // never this field's text.
        fw_type_edt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择服务类型
            case R.id.fw_type_edt:
                SelectFWTypeDialog dialog = new SelectFWTypeDialog(JZFWActivity.this);
                dialog.show();
                // The callback both displays the name and stores the FWType, because the upload
                // sends fwType.getId() and nothing read from the type field.
                dialog.setDialogListener(new SelectFWTypeListener() {
                    @Override
                    public void getFWType(FWType fwType) {
                        //在这里拿到服务类型信息
                        fw_type_edt.setText(fwType.getDictName());
                        JZFWActivity.this.fwType = new FWType();
                        JZFWActivity.this.fwType = fwType;
                    }
                });
                break;
            //上传数据
            case R.id.save_address_btn:
                //联系人
                String user_name = user_name_edt.getText().toString().trim();
                //联系人手机号
                String user_phone = user_phone_num_edt.getText().toString().trim();
                //联系人地址
                String user_address = user_address_edt.getText().toString().trim();
                //最佳上门时间
                String best_time = best_time_edt.getText().toString().trim();
                //服务描述
                String fw_content = fw_content_edt.getText().toString().trim();

                // The checks run in this order and stop at the first failure, passing its message
                // to T.showShort: empty name, empty phone, empty address, a phone rejected by
                // ContextUtils.isMobileNO, empty description, then no picked type. best_time is
                // not checked, so an empty preferred time is sent as an empty string.
                if (TextUtils.isEmpty(user_name)) {
                    T.showShort(JZFWActivity.this, "联系人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(user_phone)) {
                    T.showShort(JZFWActivity.this, "联系人手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(user_address)) {
                    T.showShort(JZFWActivity.this, "地址不能为空");
                    return;
                }
                // The format check follows the emptiness checks, so a blank phone gets the "empty"
                // message rather than the format one.
                if (!ContextUtils.isMobileNO(user_phone)) {
                    T.showShort(JZFWActivity.this, "手机号码格式错误");
                    return;
                }

                if (TextUtils.isEmpty(fw_content)) {
                    T.showShort(JZFWActivity.this, "服务描述不能为空");
                    return;
                }

                // fwType stays null until the dialog callback has fired once, so a submit before
                // picking a type stops here.
                if (fwType == null) {
                    T.showShort(JZFWActivity.this, "请选择服务类型");
                    return;
                }

                //调用接口
                Network.getExtraAPIService().saveHouseReport(user_name, user_phone, user_address, fwType.getId(), fw_content, getSavedUser().getUser_id(), best_time)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResult>() {
                            // Work runs on an io thread and results arrive on the main thread, so
                            // this handler may touch views and finish the activity after
                            // BaseSubscriber's own handling.
                            @Override
                            public void onNext(CommonResult commonResult) {
                                super.onNext(commonResult);
                                T.showShort("上传成功");
                                JZFWActivity.this.finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures go only to BaseSubscriber. The form stays open with its
                                // entries, so the user can submit again.
                                super.onError(e);
                            }
                        });

                break;

        }

    }
}
