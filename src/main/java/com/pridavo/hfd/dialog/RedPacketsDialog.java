/*
 * Dialog that asks for a coupon code, checks it with the server and reports the outcome through
 * OnRedPackageListener. The OK handler picks one of two API calls based on the fromCart flag given
 * to the constructor. Both calls show a progress indicator and run the request off the main
 * thread. On success or error, each hides the indicator, closes the dialog and calls the listener.
 * The callbacks use the listener without a null check, so setListener must be called first.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RedPacketsDialog extends BaseDialog {

    @Bind(R.id.edt_red_package)
    EditText edt_red_package;
    @Bind(R.id.btn_cancel)
    Button btn_cancel;
    @Bind(R.id.btn_ok)
    Button btn_ok;
    private OnRedPackageListener listener;

    public void setListener(OnRedPackageListener listener) {
        this.listener = listener;
    }

    /**
     * Stored from the constructor; getValidateBonusUnCart sends only the first element's goods id
     * and quantity.
     */
    private ArrayList<CartItem> cartItems;
    private String fromCart;

    public RedPacketsDialog(Context context, ArrayList<CartItem> cartItems, String fromCart) {
        super(context);
        this.cartItems = cartItems;
        this.fromCart =fromCart;
        // Clears the field and moves the cursor to the end of the empty text, which is position 0.
        edt_red_package.setText("");
        edt_red_package.setSelection(edt_red_package.getText().length());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketsDialog.this.dismiss();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a code of only spaces counts as empty and just
                // shows a toast.
                String referee = edt_red_package.getText().toString().trim();
                if (TextUtils.isEmpty(referee)) {
                    T.showShort("请输入优惠券码");
                } else {
                   // If the flag is "false" and there is at least one cart item, the code is
                   // checked against that item. If the flag is "true", it is checked against the
                   // cart. Any other value, or "false" with an empty list, makes OK do nothing.
                   if (TextUtils.equals("false",fromCart)&&cartItems.size()>0){
                       getValidateBonusUnCart(referee);
                   }else if (TextUtils.equals("true",fromCart)) {
                       getValidateBonus(referee);
                   }
                }
            }
        });
    }

    private void getValidateBonus(String bonus_sn) {
        // In RxJava 1 the subscribeOn closest to the source decides where the request runs, so it
        // runs on the io scheduler. The later mainThread subscribeOn makes the doOnSubscribe
        // progress dialog appear on the main thread.
        Network.getAPIService().getValidateBonusFromCart(bonus_sn, getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ProgressUtils.show("获取中...", ctx, true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RedPackage>() {
                    @Override
                    public void onNext(RedPackage rp) {
                        ProgressUtils.dismiss();
                        listener.getRedPackage(rp);
                        RedPacketsDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's own error handling runs first. Then the progress
                        // indicator and this dialog are closed, and the listener is told no coupon
                        // was obtained.
                        super.onError(e);
                        ProgressUtils.dismiss();
                        RedPacketsDialog.this.dismiss();
                        listener.noRedPackage();
                    }
                });

    }

    private void getValidateBonusUnCart(String bonus_sn) {
        // Same flow as getValidateBonus, but it also sends the first cart item's goods id and
        // quantity. The OK handler calls it only when the list is non-empty, so get(0) has an
        // element.
        Network.getAPIService().getValidateBonusUnmCart(bonus_sn, getApp().getSavedUser().getUser_id(),
                cartItems.get(0).getGoods_id(),cartItems.get(0).getGoods_number())
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ProgressUtils.show("获取中...", ctx, true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RedPackage>() {
                    @Override
                    public void onNext(RedPackage rp) {
                        ProgressUtils.dismiss();
                        listener.getRedPackage(rp);
                        RedPacketsDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                        RedPacketsDialog.this.dismiss();
                        listener.noRedPackage();
                    }
                });

    }

    @Override
    public int getContentLayout() {
        return R.layout.red_packet_dialog;
    }


    public interface OnRedPackageListener {
        void getRedPackage(RedPackage redPackage);

        void noRedPackage();
    }
}
