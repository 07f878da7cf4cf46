/*
 * Fills the about screen after BaseActivity inflates the layout named by getContentLayout and
 * calls bindView. The back icon closes the screen, and two text views show the app label and a
 * version string, both read at runtime.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.util.Utils;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("关于我们");
        // The left title-bar icon only finishes the activity, so the user returns to whatever
        // screen opened it.
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.version_name)).setText("V" + Utils.getAppVersionName(this));
    }
}
