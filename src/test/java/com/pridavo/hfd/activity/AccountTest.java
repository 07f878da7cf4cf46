package com.pridavo.hfd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavo.hfd.App;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends HostTest {

    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Builds the activity that the given one started last, checking its class. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.is_login_txt)).getText().toString();
    }

    private LoginActivity loginScreen(MainActivity main) {
        main.findViewById(R.id.avatar_iv).performClick();
        return next(main, LoginActivity.class);
    }

    @Test
    public void loggingInFromTheMineTabSavesTheUserAndShowsTheName() {
        MainActivity main = mineTab();
        assertEquals("登录/注册", header(main));
        LoginActivity login = loginScreen(main);

        click(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name_edt, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_pwd_edt, "wrong");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getUser_2());

        type(login, R.id.user_pwd_edt, "123456");
        click(login, R.id.btn_login);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(login.isFinishing());
        User user = App.getInstance().getUser_2();
        assertEquals("1001", user.getUser_id());
        assertEquals("123456", user.getPwd());
        assertEquals("张三", user.getAlias());
        assertEquals(server.baseUrl() + "images/u1.png", user.getHead_img());
        assertEquals("张三", header(main));
    }

    @Test
    public void atStartTheMineTabLogsInAgainAndAFailureClearsTheUser() {
        User stored = login("13800000001", "123456");
        stored.setAlias("旧名");
        App.getInstance().saveUser(stored);
        assertEquals("张三", header(mineTab()));
        assertEquals("张三", App.getInstance().getUser_2().getAlias());

        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "changed");
        MainActivity main = mineTab();
        assertEquals("登录/注册", header(main));
        assertNull(App.getInstance().getUser_2());
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
    }
}
