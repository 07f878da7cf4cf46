/*
 * Gives fragments a shared view lifecycle and title-bar helpers. onCreateView builds the layout
 * once through createView and returns that same root on every later call, and onActivityCreated
 * then runs the subclass's bindView. The title-bar views are looked up by whichever setter runs
 * first, and isLogined checks the app's saved user.
 */
package com.pridavo.hfd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridavo.hfd.App;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.LoginActivity;
import com.pridavo.hfd.impl.IBase;

public abstract class BaseFragment extends Fragment implements IBase {
    protected Context mContext;
    protected View mRootView;
    protected View titlebar;
    protected TextView tvTitle;
    protected TextView tvMore;
    protected ImageView ivLeftIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, and a View can have only one parent, so
        // it is detached from its old container before being returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        mContext = mRootView.getContext();
        return mRootView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; binding here fills the @Bind fields before bindView uses them.
        View view = inflater.inflate(getContentLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the kept root, so once a view has been built this stays non-null even after
        // onDestroyView.
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass setup runs here, after onCreateView, when both the bound views and
        // getActivity() are available.
        bindView(savedInstanceState);
    }

    private void initTitlebar() {
        titlebar = mRootView.findViewById(R.id.titlebar);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivLeftIcon = (ImageView) mRootView.findViewById(R.id.iv_left_icon);
        tvMore = (TextView) mRootView.findViewById(R.id.tv_more);
    }

    protected void setTitlebarTitle(String title) {
        // titlebar doubles as the flag for this lazy lookup; if the layout has no R.id.titlebar it
        // stays null and the lookup repeats on each call.
        if (titlebar == null) initTitlebar();
        tvTitle.setText(title);
    }

    protected void setTitlebarLeftIcon(View.OnClickListener listener) {
        if (titlebar == null) initTitlebar();
        ivLeftIcon.setVisibility(View.VISIBLE);
        ivLeftIcon.setOnClickListener(listener);
    }

    /**
     * 显示更多
     * @param listener
     */
    protected void setRightTitlelistener(View.OnClickListener listener) {
        if (titlebar == null) initTitlebar();
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(listener);
    }

    protected void setRightTitle(String more) {
        if (titlebar == null) initTitlebar();
        // Null or empty text hides the view with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(more)) {
            tvMore.setVisibility(View.INVISIBLE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(more);
        }
    }

    protected String getRightTitle() {
        // tvMore is found only by the title setters, so one of them must run before this.
        return tvMore.getText().toString().trim();
    }
    @Override
    public void onDestroy() {
        // Drops this fragment's own reference to the context before the framework tears the
        // fragment down.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected App getApp() {
        return App.getInstance();
    }

    protected boolean isLogined() {
        // With no saved user it shows a long Snackbar whose action opens LoginActivity and returns
        // false, so callers can guard an action with one check.
        if (getApp().getSavedUser() == null) {
            Snackbar.make(mRootView, "请先登录后再操作", Snackbar.LENGTH_LONG)
                    .setAction("去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }

}
