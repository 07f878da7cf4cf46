/*
 * Static help screen: it inflates activity_user_help, sets the title and makes the title-bar back
 * icon close the activity.
 */
package com.pridavo.hfd.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;

public class UserHelpActivity extends BaseActivity {
    private static final String TAG = "UserHelpActivity";

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_help;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitlebarTitle("用户帮助");

    }
}
