package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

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
        s.shop("/api_cart.php", "user_get_pay_points", (f, session) -> {
            JsonObject points = new JsonObject();
            points.add("pay_points", s.user(f, session).get("pay_points"));
            return points;
        });
        s.shop("/api.php", "get_integral_goods", (f, session) -> integralGoods(s, f));
    }

    /**
     * 积分商品（integral 大于 0）。app 的积分商城以 goods_id "1" 请求全部；其他值只给该编号的积分商品
     */
    private static JsonArray integralGoods(ShopServer s, Map<String, String> form) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("integral").getAsInt() > 0
                    && ("1".equals(form.get("goods_id")) || p.get("goods_id").getAsString().equals(form.get("goods_id")))) {
                result.add(s.product(p));
            }
        }
        return result;
    }
}
