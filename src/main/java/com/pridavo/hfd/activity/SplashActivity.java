/*
 * Start screen that waits 500 ms, then walks the user through up to two one-time dialogs before
 * opening MainActivity. Each dialog writes a marker string through SPUtils when accepted, and only
 * whether each stored value is empty is checked. On a first launch the privacy dialog is shown and
 * then the permission dialog. Once both markers are stored, later launches go straight to
 * MainActivity after the delay. The timer subscription is kept so onDestroy can cancel it.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.pridavo.hfd.R;
import com.pridavo.hfd.dialog.PermissionTipsDialog;
import com.pridavo.hfd.dialog.PrivacyPolicyDialog;
import com.pridavo.hfd.util.SPUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends AppCompatActivity {

    /**
     * Preference helper that reads and writes the two markers; it is created in onCreate before
     * the timer can fire.
     */
    private SPUtils sp;
    /**
     * Held so onDestroy can cancel the delay, and so no dialog is built for a screen that is
     * already gone.
     */
    private Subscription mDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sp = new SPUtils(this);
        // onNext fires once after 500 ms on the main thread, where it is safe to show dialogs.
        mDelay = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        toTipsPrivacyPolicy();
                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending timer when the screen closes before the delay ends, for example when
        // the user backs out.
        mDelay.unsubscribe();
    }

    /**
     * Picks one of three paths. With no privacy marker it shows the privacy dialog. With that
     * marker but no permission marker it shows the permission dialog. With both markers it goes
     * home.
     */
    private void toTipsPrivacyPolicy(){
        if(TextUtils.isEmpty(sp.getPrivacyPolicyTips())) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(SplashActivity.this);
            dialog.setListener(new PrivacyPolicyDialog.OnPrivacyPolicyLisenter() {
                @Override
                public void tipsPermission() {
                    // The marker is stored before the branch below, so a relaunch skips the
                    // privacy dialog even if the user stops at the permission step.
                    sp.setPrivacyPolicyTips("PrivacyPolicyTips");
                    if(TextUtils.isEmpty(sp.getPermission())) {
                        toTipsPermssion();
                        dialog.dismiss();
                    }else{
                        jumpHome();
                    }
                }

                @Override
                public void leaveApp() {
                    dialog.dismiss();
                    finish();
                }
            });
            // With cancelable off, the user must press one of the dialog's choices.
            dialog.setCancelable(false);
            dialog.show();
        }else if(TextUtils.isEmpty(sp.getPermission())) {
            toTipsPermssion();
        }else{
            jumpHome();
        }
    }

    /**
     * Shows the permission notice. Accepting stores its marker and goes home, so this dialog
     * appears at most until it is first accepted.
     */
    private void toTipsPermssion(){
        PermissionTipsDialog dialog = new PermissionTipsDialog(SplashActivity.this);
        dialog.setListener(new PermissionTipsDialog.OnPermissionLisenter() {
            @Override
            public void jumpApp() {
                sp.setPermission("Permissions");
                jumpHome();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * finish() removes the splash screen from the back stack, so Back from MainActivity does not
     * return here.
     */
    private void jumpHome(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
