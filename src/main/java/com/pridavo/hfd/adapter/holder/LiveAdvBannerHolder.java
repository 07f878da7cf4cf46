/*
 * Holder for a single clickable banner row that is shown only when the list it receives is
 * non-empty. A click first checks for a saved user, and isLogined offers a login Snackbar if there
 * is none. It then asks the extra API for a URL for that user's id on an IO thread. On the main
 * thread it opens CcbCompanyBankActivity with the response's info field as its url extra.
 */
package com.pridavo.hfd.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ccb.companybank.CcbCompanyBankActivity;
import com.google.gson.JsonObject;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.LoginActivity;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.T;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveAdvBannerHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.ll_adv)
    LinearLayout ll_adv;

    private View mView;
    private Context mContext;

    /**
     * Only its size is read; the contents never affect the view.
     */
    private List<String> adv;

    public LiveAdvBannerHolder(View view) {
        super(view);
        mView = view;
        mContext = mView.getContext();
        ButterKnife.bind(this, view);
    }

    public void setData(List<String> adv) {
        this.adv =adv;
        // An empty list hides the row and returns before the listener is attached, so a recycled
        // holder keeps any earlier listener on a hidden view.
        if(this.adv.size()>0){
            ll_adv.setVisibility(View.VISIBLE);
        }else{
            ll_adv.setVisibility(View.GONE);
            return;
        }

        // Each non-empty setData call replaces the previous listener with a new one.
        ll_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogined()) {
                    String uid = App.getInstance().getSavedUser().getUser_id();
                    // A saved user with an empty id gets a short toast instead of the request.
                    if(TextUtils.isEmpty(uid)){
                        T.showShort("暂不支持该功能");
                        return;
                    }
                    if(TextUtils.equals("26994",uid)){
                        uid = "13000000000";
                    }
                    // The request runs on Schedulers.io() and its callbacks arrive on the Android
                    // main thread, so onNext may start an activity directly.
                    Network.getExtraAPIServiceJson().getCcbEncryptUrl(uid).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<JsonObject>() {

                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                        }

                        // Errors are left to BaseSubscriber; no activity is started when the
                        // request fails.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            Intent intent = new Intent(mContext, CcbCompanyBankActivity.class);
                            intent.putExtra("url",jsonObject.get("info").getAsString());
                            mContext.startActivity(intent);
                        }

                    });
                }
            }
        });
    }

    /**
     * Returns false when App has no user, after offering a Snackbar action that opens
     * LoginActivity.
     */
    protected boolean isLogined() {
        if (App.getInstance().getSavedUser() == null) {
            Snackbar.make(mView, "请先登录后再操作", Snackbar.LENGTH_LONG).setAction("去登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }).show();
            return false;
        }
        return true;
    }

}
