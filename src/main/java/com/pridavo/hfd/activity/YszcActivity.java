/*
 * Screen showing a local HTML page from the app's assets in a WebView, with a title bar whose left
 * icon closes it. bindView dereferences webView, so the @Bind field must already be set by then.
 */
package com.pridavo.hfd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.pridavo.hfd.R;

public class YszcActivity extends BaseActivity{


    /**
     * Package-private rather than private, so the binder in this package can assign it directly.
     */
    @Bind(R.id.webView)
    WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_yszc;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle(getString(R.string.yszc_title));
        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webView.loadUrl("file:///android_asset/yszc3.html");//加载需要显示的网页
    }


}
