/*
 * Robolectric tests cover the splash screen's first-launch flow: the privacy dialog, the
 * permission notice, the start of MainActivity and the policy link. launch builds the screen and
 * moves the clock on so its dialog or start has happened. Consent is kept through SPUtils
 * preferences that outlive one activity within a test, so a second launch shows whether the choice
 * was remembered. ShadowDialog.reset between launches makes getLatestDialog report only dialogs
 * from the second launch.
 */
package com.pridavo.hfd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.dialog.PermissionTipsDialog;
import com.pridavo.hfd.dialog.PrivacyPolicyDialog;
import com.pridavo.hfd.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends HostTest {

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the clock 500 ms so whatever the splash schedules has run before the test looks.
        advance(500);
        return splash;
    }

    @Test
    public void leavingClosesTheAppAndAsksAgainNextLaunch() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancelling leaves the stored privacy tips value empty, which is why the next launch asks
        // again.
        assertTrue(new SPUtils(splash).getPrivacyPolicyTips().isEmpty());

        ShadowDialog.reset();
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
    }

    @Test
    public void agreeingShowsThePermissionNoticeThenTheMainScreen() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PermissionTipsDialog);
        // After agreeing to the policy, nothing starts until the permission notice is confirmed
        // too.
        assertNull(shadowOf(splash).getNextStartedActivity());
        notice.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        SplashActivity later = launch();
        // Consent is remembered, so the second launch shows no dialog and goes straight to
        // MainActivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePolicyLinkOpensThePolicyPage() throws Exception {
        SplashActivity splash = launch();
        TextView tips = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_yszc);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span exists, and it covers only the bracketed policy title.
        assertEquals(1, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calls the span's handler directly, as a tap on that text would.
        links[0].onClick(tips);

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(YszcActivity.class.getName(), intent.getComponent().getClassName());
        YszcActivity page = Robolectric.buildActivity(YszcActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The policy page loads a bundled asset by its file URL.
        assertEquals("file:///android_asset/yszc3.html", url);
        try (InputStream in = page.getAssets().open("yszc3.html")) {
            // The \A delimiter makes Scanner return the whole asset as one token, so the check
            // covers the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("隐私政策"));
        }
    }
}
