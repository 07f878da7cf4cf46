/*
 * Edits one saved shipping address, passed in through the "address" intent extra, and lets the
 * user delete it or save changes to it. bindView fills the form from that UserAddress and wires
 * the title-bar delete action, the region field and the save button. onClick then either opens the
 * region picker, which writes its choice back into the same UserAddress, or validates the form and
 * sends the update. On save, the region ids come from userAddress while the other values come from
 * the text fields. Both delete and save set result code 2 and finish on success.
 */
package com.pridavo.hfd.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.dialog.SelectAddressDialog;
import com.pridavo.hfd.dialog.SelectAddressListener;
import com.pridavo.hfd.model.City;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.District;
import com.pridavo.hfd.model.Province;
import com.pridavo.hfd.model.Street;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.T;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = ModifyAddressActivity.class.getSimpleName();
    /**
     * Lives for the whole screen: it is read in bindView, changed in place by the region picker,
     * and read again for its ids when deleting or saving.
     */
    private UserAddress userAddress;
    @Bind(R.id.user_name_edt)
    EditText user_name_edt;
    @Bind(R.id.user_phone_num_edt)
    EditText user_phone_num_edt;
    @Bind(R.id.user_city_txt)
    EditText user_city_txt;
    @Bind(R.id.user_address_edt)
    EditText user_address_edt;
    @Bind(R.id.user_email_edt)
    EditText user_email_edt;
    @Bind(R.id.user_tel_edt)
    EditText user_tel_edt;
    @Bind(R.id.best_time_edt)
    EditText best_time_edt;
    @Bind(R.id.save_address_btn)
    Button save_address_btn;


    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("编辑收货地址");
        setRightTitle("删除");
        // This is read before any listener is set or field filled, and every later step calls
        // methods on it, so the intent must carry a UserAddress under the "address" key.
        userAddress = (UserAddress) getIntent().getSerializableExtra("address");
        user_city_txt.setOnClickListener(this);
        // The right title action asks for confirmation first. Only the positive button sends the
        // delete request; the negative one just dismisses the dialog.
        setRightTitlelistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ModifyAddressActivity.this);
                builder.setMessage("您确认删除当前收货地址吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is subscribed on the io scheduler, and observeOn(mainThread)
                        // delivers the result on the main thread so onNext can touch the activity
                        // and finish it.
                        Network.getAPIService()
                                .deleteAddress(userAddress.getAddress_id())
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
                                        T.showShort(ModifyAddressActivity.this, "删除成功");
                                        // Uses the same result code 2 as the save path, so the
                                        // caller handles a delete and an edit alike.
                                        ModifyAddressActivity.this.setResult(2);
                                        ModifyAddressActivity.this.finish();
                                    }
                                });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        save_address_btn.setOnClickListener(this);
        user_name_edt.setText(userAddress.getConsignee());
        user_phone_num_edt.setText(userAddress.getMobile());
        // The region field shows getFullDistrict() rather than separate names, and the picker
        // callback refreshes it the same way.
        user_city_txt.setText(userAddress.getFullDistrict());
        user_address_edt.setText(userAddress.getAddress());
        user_email_edt.setText(userAddress.getEmail());
        user_tel_edt.setText(userAddress.getTel());
        best_time_edt.setText(userAddress.getBest_time());


    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_city_txt:
                SelectAddressDialog dialog = new SelectAddressDialog(this);
                dialog.show();
                // userAddress's region changes only through this callback, so the ids sent on save
                // stay the original ones until a pick arrives here.
                dialog.setDialogListener(new SelectAddressListener() {
                    @Override
                    public void getAddress(Province province, City city, District district, Street street) {
                        // Ids and names are copied in pairs from the same pick, so the ids sent on
                        // save and the names kept beside them describe one region.
                        userAddress.setProvince(province.getProvince_id());
                        userAddress.setProvince_name(province.getRegion_name());

                        userAddress.setCity(city.getCity_id());
                        userAddress.setCity_name(city.getCity_name());

                        userAddress.setDistrict(district.getDistrict_id());
                        userAddress.setDistrict_name(district.getDistrict_name());

                        // Street is optional. When none is picked, it is sent empty.
                        userAddress.setStreet(street == null ? "" : street.getStreet_id());
                        userAddress.setStreet_name(street == null ? "" : street.getStreet_name());
                        user_city_txt.setText(userAddress.getFullDistrict());

                    }
                });
                break;
            case R.id.save_address_btn:
                // Every field is trimmed first, so input made only of spaces counts as empty in
                // the checks below.
                String consignee = user_name_edt.getText().toString().trim();
                String phone = user_phone_num_edt.getText().toString().trim();
                String address = user_address_edt.getText().toString().trim();
                String email = user_email_edt.getText().toString().trim();
                String tel = user_tel_edt.getText().toString().trim();
                String time = best_time_edt.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: the four required
                // fields, then phone format, then email format. For example, a phone field of "  "
                // trims to "" and gets the required-field message, never the format message.
                if (TextUtils.isEmpty(consignee)) {
                    T.showShort(this, "收件人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(this, "收件人手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    T.showShort(this, "详细地址不能为空");
                    return;
                }
                // This only checks that the region text is non-empty; the region actually sent
                // comes from userAddress's ids, not from this text.
                if (TextUtils.isEmpty(user_city_txt.getText().toString().trim())) {
                    T.showShort(this, "省/市/区不能为空");
                    return;
                }
                if (!ContextUtils.isMobileNO(phone)) {
                    T.showShort(this, "手机号码格式错误");
                    return;
                }
                // Email is optional: an empty value skips the format check and is sent as the
                // empty string.
                if (!TextUtils.isEmpty(email)) {
                    if (!ContextUtils.isEmailValid(email)) {
                        T.showShort(this, "邮箱格式错误");
                        return;
                    }
                }
                // Argument order must match the modifyAddress signature: user id, address id, the
                // four region ids from userAddress, then detailed address, consignee, email,
                // phone, a fixed "210000", tel and best time.
                Network.getAPIService()
                        .modifyAddress(getApp().getSavedUser().getUser_id(),
                                userAddress.getAddress_id(),
                                userAddress.getProvince(),
                                userAddress.getCity(),
                                userAddress.getDistrict(),
                                userAddress.getStreet(),
                                address,
                                consignee,
                                email,
                                phone,
                                "210000",
                                tel,time)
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
                                T.showShort(ModifyAddressActivity.this, "修改地址成功");
                                ModifyAddressActivity.this.setResult(2);
                                ModifyAddressActivity.this.finish();
                            }
                        });

                break;
        }
    }
}
