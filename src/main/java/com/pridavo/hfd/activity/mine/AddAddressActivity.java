/*
 * Form screen for entering a new delivery address. onClick handles two views: the save button and
 * the region field. Tapping the region field opens SelectAddressDialog; its callback stores the
 * chosen province, city, district and optional street, and writes their names into the field.
 * Saving checks the typed values in a fixed order, then sends them to addAddress together with the
 * stored region ids. When a result arrives, the screen sets result code 2 and closes. A region
 * must be picked before saving can reach the request.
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
import com.pridavo.hfd.dialog.SelectAddressDialog;
import com.pridavo.hfd.dialog.SelectAddressListener;
import com.pridavo.hfd.model.City;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.District;
import com.pridavo.hfd.model.Province;
import com.pridavo.hfd.model.Street;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.T;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "AddAddressActivity";

    /**
     * Fields are package-private so the binder in this package can assign them. The region field
     * is an EditText that opens the picker on click and is not meant for typing.
     */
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

    /**
     * All four are null until the picker callback runs, and street can stay null after it does.
     */
    private Province province;
    private City city;
    private District district;
    private Street street;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("新增收货地址");
        // One listener, this activity, serves both views; onClick tells them apart by view id.
        save_address_btn.setOnClickListener(this);
        user_city_txt.setOnClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_address_btn:
                // Each value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String user_name = user_name_edt.getText().toString().trim();
                String user_phone_num = user_phone_num_edt.getText().toString().trim();
                String address = user_address_edt.getText().toString().trim();
                String email = user_email_edt.getText().toString().trim();
                String tel = user_tel_edt.getText().toString().trim();
                String best_time = best_time_edt.getText().toString().trim();

                // The checks run in this order and stop at the first failure, each with its own
                // toast. Name, mobile, detailed address and a region picked in the dialog are
                // required.
                if (TextUtils.isEmpty(user_name)) {
                    T.showShort(this,"收件人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(user_phone_num)) {
                    T.showShort(this,"收件人手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    T.showShort(this,"详细地址不能为空");
                    return;
                }
                // Checking district guards the reads of province and city in the request, because
                // getAddress assigns all four together.
                if (TextUtils.isEmpty(user_city_txt.getText().toString().trim()) || district == null) {
                    T.showShort(this,"省/市/区不能为空");
                    return;
                }
                // The format check runs only after the emptiness checks pass, so an empty mobile
                // number gets the "cannot be empty" message rather than the format one.
                if (!ContextUtils.isMobileNO(user_phone_num)) {
                    T.showShort(this,"手机号码格式错误");
                    return;
                }
                // Email is optional. For example, an empty email skips the check, while any
                // non-empty value must pass isEmailValid. Landline and best time are never
                // checked.
                if (!TextUtils.isEmpty(email) && !ContextUtils.isEmailValid(email)) {
                    T.showShort(this,"邮箱格式错误");
                    return;
                }


                // When the picker gave no street, an empty string is sent in its place. The
                // request runs on the IO scheduler and its result is delivered on the main thread.
                Network.getAPIService()
                        .addAddress(
                                getApp().getSavedUser().getUser_id(),
                                province.getProvince_id(),
                                city.getCity_id(),
                                district.getDistrict_id(),
                                street == null ? "" : street.getStreet_id(),
                                address,
                                user_name,
                                email,
                                user_phone_num,
                                "210000",
                                tel,
                                best_time
                        )
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new BaseSubscriber<CommonResult>() {
                                    @Override
                                    public void onNext(CommonResult commonResult) {
                                        // Calls the base handling before this screen's own.
                                        super.onNext(commonResult);
                                        T.showShort(AddAddressActivity.this, "添加地址成功");
                                        // Result code 2 lets a caller that started this screen for
                                        // a result tell that an address was saved.
                                        setResult(2);
                                        finish();
                                    }
                                }
                        );
                break;
            case R.id.user_city_txt:
                SelectAddressDialog addressDialog = new SelectAddressDialog(this);

                addressDialog.show();
                // The listener is attached right after show(); the callback can only run once the
                // user makes a choice.
                addressDialog.setDialogListener(new SelectAddressListener() {
                    @Override
                    public void getAddress(Province province, City city, District district, Street street) {
                        // The outer class is named explicitly because the callback's parameters
                        // have the same names as the fields.
                        AddAddressActivity.this.province = province;
                        AddAddressActivity.this.city = city;
                        AddAddressActivity.this.district = district;
                        AddAddressActivity.this.street = street;
                        // Names are joined with no separator. For example, a province A, city B
                        // and district C give "ABC". When there is a street D, it is appended to
                        // give "ABCD".
                        if (AddAddressActivity.this.street == null) {
                            user_city_txt.setText(AddAddressActivity.this.province.getRegion_name() + AddAddressActivity.this.city.getCity_name() + AddAddressActivity.this.district.getDistrict_name());
                        } else {
                            user_city_txt.setText(AddAddressActivity.this.province.getRegion_name() + AddAddressActivity.this.city.getCity_name() + AddAddressActivity.this.district.getDistrict_name() + AddAddressActivity.this.street.getStreet_name());
                        }

                    }
                });
                break;


        }
    }
}
