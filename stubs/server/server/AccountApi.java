package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 替代后端的账户接口：登录、注册、找回和修改密码、个人资料、退出、微信登录（商城主机），
 * 图片验证码和短信验证码（hfdps）。
 * 图片验证码记在 state.captchas {uuid: 验证码}；短信验证码不发出，记在 state.sms_codes
 * {"register": {手机号: 验证码}, "password": {…}}；state.wechat 是本机微信登录的账号，
 * 微信授权给的任何 code 都换成它的 openid。
 */
final class AccountApi {
    private static final Random RANDOM = new Random();
    /* 七段数码管：每个数字点亮的段 a 上 b 右上 c 右下 d 下 e 左下 f 左上 g 中 */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private AccountApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api.php", "act_login", (f, session) -> login(s, f, session));
        s.shop("/api_cart.php", "user_info_get", (f, session) -> userInfo(s, s.user(f, session)));
        s.hfdps("/hfdps/msSendSMSUpdate", (f, session) -> sendSms(s, f, "register"));
        s.shop("/api.php", "act_register", (f, session) -> registerUser(s, f, session));
        s.hfdps("/hfdps/msGetPassSendSMS", (f, session) -> sendSms(s, f, "password"));
        s.shop("/api_cart.php", "user_forget_pass", (f, session) -> forgetPassword(s, f));
        s.shop("/api_cart.php", "user_pass_modify", (f, session) -> modifyPassword(s.user(f, session), f));
        s.shop("/api_cart.php", "user_info_modify", (f, session) -> editUserInfo(s.user(f, session), f));
        s.shop("/api.php", "act_logout", (f, session) -> logout(session));
        s.shop("/api_fight_app.php", "act_register", (f, session) -> wxLogin(s, session));
        s.shop("/api_fight_app.php", "bind_phone_number", (f, session) -> bindPhone(s, f, session));
    }

    /**
     * 用户名、密码相符则会话记下该用户；否则 10024
     */
    private static JsonObject login(ShopServer s, Map<String, String> form, JsonObject session) {
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("user_name").getAsString().equals(form.get("username"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                session.add("user_id", user.get("user_id"));
                return userInfo(s, user);
            }
        }
        throw new ShopServer.ApiError(10024, "用户名或密码错误");
    }

    /**
     * 注册：用户名未被占用（否则 10008），短信验证码相符（否则 10026）；新用户登录到会话
     */
    private static JsonObject registerUser(ShopServer s, Map<String, String> form, JsonObject session) {
        String userName = form.get("username");
        if (findByName(s, userName) != null) {
            throw new ShopServer.ApiError(10008, "该用户名已存在");
        }
        useSmsCode(s, "register", userName, form.get("user_yzm"));
        JsonObject user = newUser(s, userName, form.get("password"), "", "images/avatar.png");
        user.addProperty("recommend_people", form.get("recommend_people"));
        session.add("user_id", user.get("user_id"));
        return userInfo(s, user);
    }

    /**
     * 找回密码：短信验证码（找回密码用的）相符则把该手机号用户的密码改为 reset_pass；否则 10026
     */
    private static JsonElement forgetPassword(ShopServer s, Map<String, String> form) {
        String phone = form.get("mobile_phone");
        useSmsCode(s, "password", phone, form.get("user_yzm"));
        findByName(s, phone).addProperty("password", form.get("reset_pass"));
        return null;
    }

    /**
     * 修改密码：原密码不符答 10020
     */
    private static JsonElement modifyPassword(JsonObject user, Map<String, String> form) {
        if (!user.get("password").getAsString().equals(form.get("old_pass"))) {
            throw new ShopServer.ApiError(10020, "原始密码输入错误");
        }
        user.addProperty("password", form.get("new_pass"));
        return null;
    }

    /**
     * 修改昵称；上传了头像（multipart 的 head_img）则换成它，在 /uploads/ 下提供
     */
    private static JsonElement editUserInfo(JsonObject user, Map<String, String> form) {
        user.addProperty("alias", form.get("alias"));
        if (form.get("head_img") != null) {
            user.addProperty("head_img", "uploads/" + form.get("head_img"));
        }
        return null;
    }

    /**
     * 退出：会话不再记着用户
     */
    private static JsonElement logout(JsonObject session) {
        session.remove("user_id");
        return null;
    }

    /**
     * 微信登录：code 换成本机微信账号（state.wechat）的 openid。已绑定的用户登录到会话，is_new 为 0；
     * 新的微信用户 is_new 为 1，会话记下 openid，等绑定手机号
     */
    private static JsonObject wxLogin(ShopServer s, JsonObject session) {
        JsonObject wechat = s.state.getAsJsonObject("wechat");
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("openid") && user.get("openid").equals(wechat.get("openid"))) {
                session.add("user_id", user.get("user_id"));
                JsonObject result = userInfo(s, user);
                result.addProperty("is_new", 0);
                return result;
            }
        }
        session.add("openid", wechat.get("openid"));
        JsonObject result = new JsonObject();
        result.addProperty("user_id", "");
        result.add("user_name", wechat.get("nickname"));
        result.add("alias", wechat.get("nickname"));
        result.addProperty("head_img", s.baseUrl() + wechat.get("headimgurl").getAsString());
        result.addProperty("is_new", 1);
        return result;
    }

    /**
     * 绑定手机号：会话里待绑定的微信 openid（没有答 10031），手机号未注册（否则 10008），
     * 短信验证码相符（否则 10026）；建成以手机号为用户名、微信昵称为别名的用户，之后用手机号和密码登录
     */
    private static JsonElement bindPhone(ShopServer s, Map<String, String> form, JsonObject session) {
        if (!session.has("openid")) {
            throw new ShopServer.ApiError(10031, "openid为空");
        }
        String phone = form.get("mobile_number");
        if (findByName(s, phone) != null) {
            throw new ShopServer.ApiError(10008, "该用户名已存在");
        }
        useSmsCode(s, "register", phone, form.get("user_yzm"));
        JsonObject user = newUser(s, phone, form.get("password"), form.get("weixin_name"),
                s.state.getAsJsonObject("wechat").get("headimgurl").getAsString());
        user.add("openid", session.remove("openid"));
        return null;
    }

    /**
     * 图片验证码：四位数字，记在 state.captchas[uuid]，画成 JPEG
     */
    static byte[] captcha(ShopServer s, String uuid) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(RANDOM.nextInt(10));
        }
        synchronized (s.state) {
            s.state.getAsJsonObject("captchas").addProperty(uuid, code.toString());
        }
        BufferedImage image = new BufferedImage(104, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F6));
        g.fillRect(0, 0, 104, 40);
        g.setColor(new Color(0x334466));
        for (int i = 0; i < 4; i++) {
            int x = 8 + i * 24;
            String on = SEGMENTS[code.charAt(i) - '0'];
            int[][] rects = {{x, 4, 16, 3}, {x + 13, 4, 3, 16}, {x + 13, 20, 3, 16}, {x, 33, 16, 3},
                    {x, 20, 3, 16}, {x, 4, 3, 16}, {x, 18, 16, 3}};
            for (int seg = 0; seg < 7; seg++) {
                if (on.indexOf('a' + seg) >= 0) {
                    g.fillRect(rects[seg][0], rects[seg][1], rects[seg][2], rects[seg][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * 发短信验证码：图片验证码（按 uuid）相符才发，用过即作废；六位数字记在 state.sms_codes[kind][手机号]
     */
    private static JsonElement sendSms(ShopServer s, Map<String, String> form, String kind) {
        JsonObject captchas = s.state.getAsJsonObject("captchas");
        String uuid = form.get("uuid");
        if (!captchas.has(uuid) || !captchas.get(uuid).getAsString().equalsIgnoreCase(form.get("code"))) {
            throw new ShopServer.ApiError(0, "图片验证码错误");
        }
        if (kind.equals("password") && findByName(s, form.get("phoneNum")) == null) {
            throw new ShopServer.ApiError(0, "该手机号未注册");
        }
        captchas.remove(uuid);
        s.state.getAsJsonObject("sms_codes").getAsJsonObject(kind)
                .addProperty(form.get("phoneNum"), String.valueOf(100000 + RANDOM.nextInt(900000)));
        return new JsonObject();
    }

    /**
     * 核对并作废短信验证码；不符答 10026
     */
    private static void useSmsCode(ShopServer s, String kind, String phone, String code) {
        JsonObject codes = s.state.getAsJsonObject("sms_codes").getAsJsonObject(kind);
        if (phone == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            throw new ShopServer.ApiError(10026, "验证码错误");
        }
        codes.remove(phone);
    }

    private static JsonObject findByName(ShopServer s, String userName) {
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(userName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 新用户，余额和积分为零，加入 users
     */
    private static JsonObject newUser(ShopServer s, String userName, String password, String alias, String headImg) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", s.nextId("user"));
        user.addProperty("user_name", userName);
        user.addProperty("password", password);
        user.addProperty("alias", alias);
        user.addProperty("head_img", headImg);
        user.addProperty("user_money", "0.00");
        user.addProperty("pay_points", "0");
        s.state.getAsJsonArray("users").add(user);
        return user;
    }

    /**
     * 用户信息：user_id、user_name、alias，head_img 为绝对地址
     */
    private static JsonObject userInfo(ShopServer s, JsonObject user) {
        JsonObject result = new JsonObject();
        for (String field : new String[]{"user_id", "user_name", "alias"}) {
            result.add(field, user.get(field));
        }
        result.addProperty("head_img", s.baseUrl() + user.get("head_img").getAsString());
        return result;
    }
}
