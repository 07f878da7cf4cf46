/*
 * Drives the account screens end to end against the replacement backend: logging in, the mine
 * tab's automatic re-login, registering, resetting and changing the password, editing the nickname
 * and avatar, logging out, and WeChat sign-in with phone binding. A click records the started
 * intent, and next() builds that activity from it. click() idles the main looper, so server
 * replies, which run at once on the io scheduler, are handled before the assertions. Validation is
 * checked one rule per click by filling one more field each time. server.state() is read for
 * captcha and SMS codes and to check the stored result.
 */
package com.pridavo.hfd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavo.hfd.App;
import com.pridavo.hfd.HostTest;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.mine.BindActivity;
import com.pridavo.hfd.activity.mine.ForgetPosswordActivity;
import com.pridavo.hfd.activity.mine.ModifyPasswordActivity;
import com.pridavo.hfd.activity.mine.ResgisterActivity;
import com.pridavo.hfd.activity.mine.SettingActivity;
import com.pridavo.hfd.activity.mine.UserInfoEditActivity;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.net.EcshopApiException;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends HostTest {

    /**
     * Idling after the tab switch lets the tab's start-up request, the re-login, finish before
     * callers look at the header.
     */
    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Builds the activity that the given one started last, checking its class. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity takes the next recorded intent off the queue, so each call needs
        // its own started activity.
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

    /**
     * Shows the login prompt when logged out and the user's alias otherwise.
     */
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

        // The checks come in this order: an empty user name, an empty password, then the server's
        // rejection of a wrong password.
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name_edt, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_pwd_edt, "wrong");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getSavedUser());

        type(login, R.id.user_pwd_edt, "123456");
        click(login, R.id.btn_login);
        // showedToast searches every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(login.isFinishing());
        User user = App.getInstance().getSavedUser();
        assertEquals("1001", user.getUser_id());
        assertEquals("123456", user.getPwd());
        assertEquals("张三", user.getAlias());
        assertEquals(server.baseUrl() + "images/u1.png", user.getHead_img());
        // The main screen that is already open updates its header without being rebuilt.
        assertEquals("张三", header(main));
    }

    @Test
    public void atStartTheMineTabLogsInAgainAndAFailureClearsTheUser() {
        // The helper saves the user together with the password, which the tab needs to log in
        // again.
        User stored = login("13800000001", "123456");
        // A locally changed alias is replaced by the server's value, showing that opening the tab
        // logs in again and stores the reply.
        stored.setAlias("旧名");
        App.getInstance().saveUser(stored);
        assertEquals("张三", header(mineTab()));
        assertEquals("张三", App.getInstance().getSavedUser().getAlias());

        // Changing the password on the server makes the stored one stale, so the next re-login
        // fails and clears the saved user.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "changed");
        MainActivity main = mineTab();
        assertEquals("登录/注册", header(main));
        assertNull(App.getInstance().getSavedUser());
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
    }

    /**
     * Holds the captcha ids already handed out; JUnit builds a new instance for each test, so this
     * starts empty in each one.
     */
    private final Set<String> seenCaptchas = new HashSet<>();

    /** Waits until the screen's captcha image has been fetched from the server and returns its code. */
    private String newCaptcha() throws Exception {
        JsonObject captchas = server.state().getAsJsonObject("captchas");
        // The captchas object maps an id to its code; a new id appears once the screen has fetched
        // its image.
        await(() -> !seenCaptchas.containsAll(captchas.keySet()));
        for (String uuid : captchas.keySet()) {
            if (seenCaptchas.add(uuid)) {
                return captchas.get(uuid).getAsString();
            }
        }
        // Not reached, because the await above guarantees an unseen id.
        throw new AssertionError();
    }

    private static String wrong(String code) {
        // Swaps the first character between 1 and 2 so the result always differs: "1234" becomes
        // "2234" and "5678" becomes "1678".
        return code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
    }

    private String smsCode(String kind, String phone) {
        // The backend keeps each sent code under its kind, here register or password, and then
        // under the phone number.
        return server.state().getAsJsonObject("sms_codes").getAsJsonObject(kind).get(phone).getAsString();
    }

    private void assertToastAfterClick(Activity activity, int id, String toast) {
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringWithTheCaptchaAndTheSmsCodeCreatesTheUser() throws Exception {
        LoginActivity login = loginScreen(mineTab());
        login.findViewById(R.id.btn_regisiter).performClick();
        ResgisterActivity register = next(login, ResgisterActivity.class);
        String captcha = newCaptcha();

        type(register, R.id.user_name_edt, "13900000003");
        type(register, R.id.code_img_edit, wrong(captcha));
        // A wrong picture code is rejected; the same captcha then succeeds, so a failed check does
        // not use it up.
        assertToastAfterClick(register, R.id.btn_get_code, "图片验证码错误");
        type(register, R.id.code_img_edit, captcha);
        assertToastAfterClick(register, R.id.btn_get_code, "验证码发送成功!");
        String sms = smsCode("register", "13900000003");

        // The register rules come in the order the assertions fix: empty password, fewer than 6
        // characters, mismatched repeat, empty SMS code, wrong SMS code, name already taken, and a
        // 10-digit phone number.
        assertToastAfterClick(register, R.id.btn_resgisiter, "密码不能为空");
        type(register, R.id.user_pwd_edt, "abc12");
        assertToastAfterClick(register, R.id.btn_resgisiter, "请输入6-16位密码");
        type(register, R.id.user_pwd_edt, "abc123");
        assertToastAfterClick(register, R.id.btn_resgisiter, "密码输入不一致");
        type(register, R.id.user_pwd_again_edt, "abc123");
        assertToastAfterClick(register, R.id.btn_resgisiter, "验证码不能为空");
        type(register, R.id.code_edt, wrong(sms));
        assertToastAfterClick(register, R.id.btn_resgisiter, "验证码错误");
        type(register, R.id.user_name_edt, "13800000001");
        // The SMS code is still wrong here, so a taken name is reported ahead of the code check.
        assertToastAfterClick(register, R.id.btn_resgisiter, "该用户名已存在");
        type(register, R.id.user_name_edt, "1390000000");
        assertToastAfterClick(register, R.id.btn_resgisiter, "手机号码不正确，请重新填写");

        type(register, R.id.user_name_edt, "13900000003");
        type(register, R.id.code_edt, sms);
        assertToastAfterClick(register, R.id.btn_resgisiter, "注册成功");
        assertTrue(register.isFinishing());
        assertEquals("13900000003", App.getInstance().getSavedUser().getUser_name());
        // The new user is expected as the third entry of the backend's users array.
        JsonObject user = server.state().getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals("13900000003", user.get("user_name").getAsString());
        assertEquals("abc123", user.get("password").getAsString());
        // The id saved on the device must match the one the backend assigned.
        assertEquals(App.getInstance().getSavedUser().getUser_id(), user.get("user_id").getAsString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = loginScreen(mineTab());
        login.findViewById(R.id.btn_forget_pwd).performClick();
        ForgetPosswordActivity forget = next(login, ForgetPosswordActivity.class);
        String captcha = newCaptcha();

        type(forget, R.id.user_name_edt, "13900000009");
        type(forget, R.id.code_img_edit, captcha);
        // An unregistered number is refused even with the right picture code, and that captcha
        // still works for the two attempts after it.
        assertToastAfterClick(forget, R.id.btn_get_code, "该手机号未注册");
        type(forget, R.id.user_name_edt, "13800000002");
        type(forget, R.id.code_img_edit, wrong(captcha));
        assertToastAfterClick(forget, R.id.btn_get_code, "图片验证码错误");
        type(forget, R.id.code_img_edit, captcha);
        assertToastAfterClick(forget, R.id.btn_get_code, "验证码发送成功!");
        // Reset codes are kept under their own kind, apart from registration codes.
        String sms = smsCode("password", "13800000002");

        type(forget, R.id.user_pwd_edt, "12345");
        assertToastAfterClick(forget, R.id.btn_resgisiter, "请输入6-16位密码");
        type(forget, R.id.user_pwd_edt, "newpass1");
        assertToastAfterClick(forget, R.id.btn_resgisiter, "验证码不能为空");
        type(forget, R.id.code_edt, wrong(sms));
        assertToastAfterClick(forget, R.id.btn_resgisiter, "验证码错误");
        type(forget, R.id.code_edt, sms);
        assertToastAfterClick(forget, R.id.btn_resgisiter, "重置密码成功");
        assertTrue(forget.isFinishing());

        try {
            login("13800000002", "654321");
            fail("the old password still works");
        } catch (EcshopApiException e) {
            // The old password now fails with the backend's error code 10024.
            assertEquals(10024, e.getCode());
        }
        assertEquals("李四", login("13800000002", "newpass1").getAlias());
    }

    private SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.set_layout).performClick();
        return next(main, SettingActivity.class);
    }

    @Test
    public void changingThePasswordChecksTheOldOneOnTheServer() {
        login("13800000001", "123456");
        SettingActivity settings = settings(mineTab());
        settings.findViewById(R.id.modify_pwd_layout).performClick();
        ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
        // The user is fetched once and read again after the change, so server.state() must hand
        // out the live state, not a copy.
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();

        assertToastAfterClick(modify, R.id.modify_btn, "请输入原密码");
        type(modify, R.id.old_pwd_edt, "654321");
        assertToastAfterClick(modify, R.id.modify_btn, "请输入新密码");
        type(modify, R.id.new_pwd_edt, "abcdef");
        type(modify, R.id.pwd_again_edt, "abcdeg");
        assertToastAfterClick(modify, R.id.modify_btn, "两次输入的新密码不一致");
        type(modify, R.id.pwd_again_edt, "abcdef");
        assertToastAfterClick(modify, R.id.modify_btn, "原始密码输入错误");
        // The backend checks the old password only after the three local checks above have passed.
        assertEquals("123456", user.get("password").getAsString());

        type(modify, R.id.old_pwd_edt, "123456");
        assertToastAfterClick(modify, R.id.modify_btn, "密码修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("abcdef", user.get("password").getAsString());
    }

    @Test
    public void theNicknameAndThePickedAvatarAreUploadedAndShownInTheMineHeader() throws Exception {
        // Writes an 8 by 8 PNG to the public pictures directory; the upload checked below must
        // carry exactly these bytes.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Files.write(new File(pictures, "avatar.png").toPath(), png.toByteArray());

        login("13800000001", "123456");
        MainActivity main = mineTab();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.ll_userinfo_edit).performClick();
        UserInfoEditActivity edit = next(settings, UserInfoEditActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_nickname)).getText().toString());
        click(edit, R.id.img_avatar);
        // A nickname of a single space counts as empty.
        type(edit, R.id.et_nickname, " ");
        assertToastAfterClick(edit, R.id.btn_ok, "请输入昵称");
        type(edit, R.id.et_nickname, "张小三");
        assertToastAfterClick(edit, R.id.btn_ok, "保存成功");
        assertTrue(edit.isFinishing());

        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("张小三", user.get("alias").getAsString());
        String avatar = App.getInstance().getSavedUser().getHead_img();
        // The backend keeps a relative path, and the saved URL is the base URL plus that path.
        assertEquals(server.baseUrl() + user.get("head_img").getAsString(), avatar);
        assertTrue(avatar, avatar.matches(".*/uploads/\\w+\\.png"));
        try (InputStream in = new URL(avatar).openStream()) {
            // Downloading the avatar from the backend returns, byte for byte, the PNG written at
            // the start.
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
        assertEquals("张小三", App.getInstance().getSavedUser().getAlias());
        assertEquals("张小三", header(main));
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheLoggedOutHeader() {
        login("13800000001", "123456");
        MainActivity main = mineTab();
        assertEquals("张三", header(main));
        SettingActivity settings = settings(main);
        // click() idles, so the logout request has finished before the checks.
        click(settings, R.id.btn_login_out);
        assertTrue(settings.isFinishing());
        assertNull(App.getInstance().getSavedUser());
        assertEquals("登录/注册", header(main));
        try {
            // Asked directly, the backend refuses the user's data with code 10013, so the session
            // has ended there too, not only on the device.
            Network.getAPIService().getUserInfo("1001").toBlocking().first();
            fail("still logged in");
        } catch (EcshopApiException e) {
            assertEquals(10013, e.getCode());
        }
    }

    @Test
    public void weChatSignInBindsANewUserThenLogsTheKnownUserIn() throws Exception {
        // The backend's WeChat handling answers with this openid and nickname; the openid belongs
        // to no user yet.
        JsonObject wechat = server.state().getAsJsonObject("wechat");
        wechat.addProperty("openid", "o-wx-new");
        wechat.addProperty("nickname", "微信新用户");
        MainActivity main = mineTab();
        LoginActivity login = loginScreen(main);
        click(login, R.id.btn_login_wx);
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        // Idling lets the entry screen finish the authorization, after which it closes itself and
        // the login screen opens the bind screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("授权成功,请绑定手机号", ShadowToast.getTextOfLatestToast());
        // The bind screen is started by the login screen, not by the entry screen.
        BindActivity bind = next(login, BindActivity.class);
        String captcha = newCaptcha();

        type(bind, R.id.user_name_edt, "13900000005");
        type(bind, R.id.code_img_edit, captcha);
        assertToastAfterClick(bind, R.id.btn_get_code, "验证码发送成功!");
        String sms = smsCode("register", "13900000005");
        // The bind rules come in the asserted order: empty SMS code, then mismatched passwords,
        // then the wrong code, then a taken name, which again is reported while the code is still
        // wrong.
        assertToastAfterClick(bind, R.id.btn_resgisiter, "验证码不能为空");
        type(bind, R.id.code_edt, wrong(sms));
        type(bind, R.id.user_pwd_edt, "wxpass1");
        assertToastAfterClick(bind, R.id.btn_resgisiter, "密码输入不一致");
        type(bind, R.id.user_pwd_again_edt, "wxpass1");
        assertToastAfterClick(bind, R.id.btn_resgisiter, "验证码错误");
        type(bind, R.id.user_name_edt, "13800000001");
        assertToastAfterClick(bind, R.id.btn_resgisiter, "该用户名已存在");
        type(bind, R.id.user_name_edt, "13900000005");
        type(bind, R.id.code_edt, sms);
        assertToastAfterClick(bind, R.id.btn_resgisiter, "绑定成功,您需要重新登录");
        assertTrue(bind.isFinishing());
        // Binding logs no one in; the user has to sign in with WeChat again.
        assertNull(App.getInstance().getSavedUser());

        // The bind screen's 60 s code countdown goes on; frames are drawn on demand from here, else
        // each idle() draws frames until it has run out.
        ShadowChoreographer.setPaused(true);
        // The same openid is now bound, so this sign-in logs the bound user straight in and the
        // login screen closes without a bind step.
        click(login, R.id.btn_login_wx);
        next(login, WXEntryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        User user = App.getInstance().getSavedUser();
        assertEquals("13900000005", user.getUser_name());
        assertEquals("微信新用户", user.getAlias());
        // The login type stored for this sign-in is expected to be 1.
        assertEquals(1, user.getLoginType());
        assertEquals("微信新用户", header(main));
        // The password set while binding is kept on the new third user entry.
        assertEquals("wxpass1", server.state().getAsJsonArray("users").get(2).getAsJsonObject().get("password").getAsString());
    }
}
