/*
 * Base for dialogs that inflate their layout and bind their annotated view fields inside the
 * constructor. Both constructors run the same steps: store the context, drop the title, inflate
 * through createView, set the content and stretch the window to full width. Subclasses may use
 * bound fields right after super(). getContentLayout() runs before subclass fields are
 * initialized, so it must not depend on them.
 */
package com.pridavo.hfd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.pridavo.hfd.App;
import com.pridavo.hfd.impl.IDialogBase;
import com.pridavo.hfd.util.ContextUtils;

public abstract class BaseDialog extends Dialog implements IDialogBase {

    protected View mRootView;
    protected Context ctx;

    protected App getApp() {
        return App.getInstance();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // ctx is set first because createView inflates with it.
        ctx = context;
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = createView();
        setContentView(mRootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BaseDialog(Context context) {
        super(context);
        ctx = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = createView();
        setContentView(mRootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public View createView() {
        View view = ContextUtils.inflate(ctx, getContentLayout());
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
