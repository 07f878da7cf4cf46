package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 替代后端的账户接口（商城主机）：登录、用户信息……
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api.php", "act_login", (f, session) -> login(s, f, session));
        s.shop("/api_cart.php", "user_info_get", (f, session) -> userInfo(s, s.user(f, session)));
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
