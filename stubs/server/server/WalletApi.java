package server;

import com.google.gson.JsonObject;

/**
 * 替代后端的余额、积分、红包接口（商城主机）
 */
final class WalletApi {
    private WalletApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api.php", "get_user_money", (f, session) -> {
            JsonObject money = new JsonObject();
            money.addProperty("user_money", s.user(f, session).get("user_money").getAsDouble());
            return money;
        });
    }
}
