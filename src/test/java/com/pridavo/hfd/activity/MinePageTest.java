package com.pridavo.hfd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridavo.hfd.App;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.ModifyPasswordActivity;
import com.pridavo.hfd.activity.mine.SettingActivity;
import com.pridavo.hfd.activity.mine.UserHelpActivity;
import com.pridavo.hfd.activity.mine.UserInfoEditActivity;
import com.pridavo.hfd.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entries of the Mine tab that lead to settings, help, the policy, customer service and sharing. */
public class MinePageTest extends HostTest {

    private MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        return main;
    }

    private static String started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheProfileAndPasswordScreensAndLogOut() {
        login("13800000001", "123456");
        MainActivity main = mine();
        main.findViewById(R.id.set_layout).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        settings.findViewById(R.id.ll_userinfo_edit).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), started(settings));
        settings.findViewById(R.id.modify_pwd_layout).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), started(settings));
        settings.findViewById(R.id.btn_login_out).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(App.getInstance().getSavedUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aWeChatUserHasNoPasswordToChange() {
        User user = login("13800000001", "123456");
        user.setLoginType(1);
        App.getInstance().saveUser(user);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.modify_pwd_layout).getVisibility());
    }

    @Test
    public void helpAndThePrivacyPolicyShowTheirPages() {
        MainActivity main = mine();
        main.findViewById(R.id.userhelp_layout).performClick();
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        String shown = texts(help.getWindow().getDecorView());
        assertTrue(shown, shown.contains("用户帮助") && shown.contains("选购商品"));

        main.findViewById(R.id.yszc_layout).performClick();
        YszcActivity policy = Robolectric.buildActivity(YszcActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertEquals("file:///android_asset/yszc3.html", shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(texts(policy.getWindow().getDecorView()).contains(policy.getString(R.string.yszc_title)));
    }

    @Test
    public void customerServiceNeedsQqAndThenOpensTheChat() {
        MainActivity main = mine();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.cus_ser_layout).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        main.findViewById(R.id.cus_ser_layout).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"), chat.getData());
    }

    @Test
    public void theShareSheetOpensAtTheBottomAndCancelCloses() {
        MainActivity main = mine();
        main.findViewById(R.id.share_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
        sheet.findViewById(R.id.cancle_btn).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theMineTabComesBackWhenItsViewIsRebuilt() {
        MainActivity main = mine();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment mine = fragments.getFragments().get(3);
        fragments.beginTransaction().detach(mine).commitNow();
        fragments.beginTransaction().attach(mine).commitNow();
        assertEquals("登录/注册", ((TextView) mine.getView().findViewById(R.id.is_login_txt)).getText().toString());
    }
}
