/*
 * Abstract base for the app's screens. onCreate gets a layout from the subclass through
 * getContentLayout, then createView inflates it and binds its ButterKnife fields. It then installs
 * that view as content and only after that calls bindView, so subclasses can use bound views
 * there. Title bar views are looked up on the first title setter call, and login checks and the
 * current user come from App's saved user file. Runtime permission requests go through
 * RxPermissions, and their results pass to PermissionUtil and then to the overridable
 * handlePermissionResult.
 */
package com.pridavo.hfd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.impl.IBase;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.PermissionUtil;

import java.util.Map;

import rx.Observer;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IBase {

    protected View mRootView;
    protected View titlebar;
    protected TextView tvTitle;
    protected ImageView ivLeftIcon, ivRightIcon;
    protected TextView tvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are null because createView inflates through ContextUtils with this
        // activity instead of a passed inflater.
        mRootView = createView(null, null, savedInstanceState);
        setContentView(mRootView);
        // Must follow createView, which has already filled the @Bind fields that subclass bindView
        // code touches.
        bindView(savedInstanceState);
        BuglyLog.i(BaseActivity.class.getSimpleName(), "---->onCreate:" + getClass().getSimpleName());
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ContextUtils.inflate(this, getContentLayout());
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initTitlebar() {
        // findViewById returns null for any id the subclass layout lacks, so the title setters
        // throw if the layout has no title bar.
        titlebar = mRootView.findViewById(R.id.titlebar);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivLeftIcon = (ImageView) mRootView.findViewById(R.id.iv_left_icon);
        ivRightIcon = (ImageView) mRootView.findViewById(R.id.iv_right_icon);
        tvMore = (TextView) mRootView.findViewById(R.id.tv_more);
    }

    protected void setTitlebarTitle(int resId) {
        setTitlebarTitle(getString(resId));
    }

    protected void setTitlebarTitle(String title) {
        // A null titlebar triggers initTitlebar, so the first title call does the lookups and
        // later calls reuse the fields.
        if (titlebar == null) {
            initTitlebar();
        }
        tvTitle.setText(title);
    }

    protected void setTitlebarLeftIcon(View.OnClickListener onClickListener) {
        if (titlebar == null) {
            initTitlebar();
        }
        ivLeftIcon.setVisibility(View.VISIBLE);
        ivLeftIcon.setOnClickListener(onClickListener);
    }

    protected void setRightTitlelistener(View.OnClickListener onClickListener) {
        if (titlebar == null) {
            initTitlebar();
        }
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(onClickListener);
    }

    protected void setRightTitle(String value){
        if (titlebar == null) {
            initTitlebar();
        }
        tvMore.setText(value);
    }

    /**
     * Does not run initTitlebar, so call it only after a title setter has filled tvMore.
     */
    protected String getRightTitle(){
        return tvMore.getText().toString().trim();
    }

    protected void setTitlebarRightIcon(View.OnClickListener onClickListener, int resId) {
        if (titlebar == null) {
            initTitlebar();
        }
        ivRightIcon.setVisibility(View.VISIBLE);
        ivRightIcon.setOnClickListener(onClickListener);
        // The icon is set as the background, not as the image source.
        ivRightIcon.setBackgroundResource(resId);
    }

    protected App getApp() {
        return App.getInstance();
    }

    protected User getSavedUser() {
        return getApp().getSavedUser();
    }

    protected boolean isLogined() {
        // Each call reads and deserializes the user file again; a non-null user means logged in.
        if (getApp().getSavedUser() != null) {
            return true;
        } else {
            // Otherwise a long Snackbar offers a shortcut to LoginActivity, and false tells the
            // caller to stop.
            Snackbar.make(mRootView, "请先登录后再操作", Snackbar.LENGTH_LONG).setAction("去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    BaseActivity.this.startActivity(intent);
                }
            }).show();
            return false;
        }
    }

    protected void TipsSnack(String msg) {
        Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
    }
    public interface OnDoSnackListener{
        void doSnackTips();
    }
    protected void TipsSnack(String msg,final OnDoSnackListener onDoSnackListener) {
        // The action runs the listener only when one was given, so passing null is allowed.
        Snackbar.make(mRootView, msg, Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onDoSnackListener){
                    onDoSnackListener.doSnackTips();
                }
            }
        }).show();
    }

    /**
     * RxPermissions emits a single true only when every listed permission is granted, and
     * callBack.onNext runs then. A denial or an error does nothing.
     */
    protected void baseRequestPermissions(final CallBack callBack, String...permissions) {
        RxPermissions rxPermissions = new RxPermissions(BaseActivity.this);
        rxPermissions.request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    callBack.onNext();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BuglyLog.d("onRequestPermissionsResult", "---------->onRequestPermissionsResult");
        // PermissionUtil receives the raw results and reports back through its listener, which
        // hands the outcome to handlePermissionResult.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean isDestroyClosePermissionDialog, final Map<String, Integer> deniedPermissionMap) {
                handlePermissionResult(isDestroyClosePermissionDialog, deniedPermissionMap);
            }
        });
    }
    /**
     * Empty by default; subclasses override it to react to permissions that PermissionUtil reports
     * as denied.
     */
    protected void handlePermissionResult(boolean isDestroyClosePermissionDialog, final Map<String, Integer> deniedPermissionMap){

    }

    public interface CallBack {
        void onNext();
        void onError(Throwable tr);
    }
}
