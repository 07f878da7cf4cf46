/*
 * Opens the URL passed in the "CcbPayUrl" extra in a JavaScript-enabled WebView and intercepts
 * links that use the mbspay: scheme. Such a link is handed to an installed app through an
 * ACTION_VIEW intent, and then this screen closes. If no launchable app with the checked package
 * exists, the WebView is made visible and stays on the page.
 */
package com.pridavo.hfd.ccbapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;

/**
 * 建行支付页面
 */

public class CCBWvActivity extends BaseActivity {
    String mCcbPayUrl;
    @Bind(R.id.webView)
    WebView webView;

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getIntent() == null) {
            return;
        }
        mCcbPayUrl = this.getIntent().getExtras().getString("CcbPayUrl");
        // Without a URL the screen stays empty: nothing is loaded and no client is installed.
        if (TextUtils.isEmpty(mCcbPayUrl)) {
            return;
        }
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.loadUrl(mCcbPayUrl);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是跳转建行客户端协议
                if (url.startsWith("mbspay:")) {
                    if (getPackageManager().getLaunchIntentForPackage(
                            "com.chinamworld.main") != null) { // 判断手机是否安装建行客户端
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)); // 启动建行客户端

                        startActivity(intent);
                        finish();
                    } else {
                        webView.setVisibility(View.VISIBLE);
                    }

                    // Returning true stops the WebView from loading the mbspay: link itself; any
                    // other URL returns false and loads normally.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_ccbwv;
    }
}
