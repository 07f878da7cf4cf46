package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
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
        s.shop("/api_cart.php", "integral_goods_pay", (f, session) -> integralExchange(s, f, s.user(f, session)));
        s.shop("/api.php", "user_recharge_card", (f, session) -> rechargeCard(s, f, s.user(f, session)));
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

    /**
     * 积分兑换：扣积分、减库存，生成一张已付（待发货）的订单，返回 order_sn。积分不足 10036
     */
    private static JsonObject integralExchange(ShopServer s, Map<String, String> form, JsonObject user) {
        JsonObject product = s.findProduct(form.get("goods_id"));
        int integral = product.get("integral").getAsInt();
        if (integral <= 0) {
            throw new ShopServer.ApiError(10018, "此商品不存在");
        }
        int number = Integer.parseInt(form.get("goods_num"));
        JsonObject address = null;
        for (JsonElement e : s.state.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("address_id").getAsString().equals(form.get("address_id"))
                    && a.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                address = a;
            }
        }
        if (address == null) {
            throw new ShopServer.ApiError(10037, "收货地址不存在");
        }
        if (number < 1 || number > product.get("goods_number").getAsInt()) {
            throw new ShopServer.ApiError(10037, "商品库存不足");
        }
        int points = user.get("pay_points").getAsInt();
        if (points < integral * number) {
            throw new ShopServer.ApiError(10036, "积分余额不足");
        }
        user.addProperty("pay_points", String.valueOf(points - integral * number));
        product.addProperty("goods_number", product.get("goods_number").getAsInt() - number);

        String orderId = s.nextId("order");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", orderSn(orderId));
        order.addProperty("type", "2");
        order.add("user_id", user.get("user_id"));
        order.addProperty("add_time", System.currentTimeMillis());
        for (String field : new String[]{"total_fee", "shipping_fee", "bonus", "surplus"}) {
            order.addProperty(field, "0.00");
        }
        order.addProperty("pay_id", "");
        order.addProperty("integral", String.valueOf(integral * number));
        order.addProperty("postscript", form.get("postscript"));
        order.add("consignee", address.get("consignee"));
        order.add("tel", address.get("mobile"));
        for (String field : new String[]{"province_name", "city_name", "district_name", "address"}) {
            order.add(field, address.get(field));
        }
        JsonObject line = new JsonObject();
        line.add("goods_id", product.get("goods_id"));
        line.addProperty("goods_number", number);
        line.addProperty("goods_price", "0.00");
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("lines", lines);
        s.state.getAsJsonArray("orders").add(order);

        JsonObject result = new JsonObject();
        result.add("order_sn", order.get("order_sn"));
        return result;
    }

    /** 订单号：下单时刻（年月日时分）加订单编号的后四位，同种子数据 */
    private static String orderSn(String orderId) {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%04d", Integer.parseInt(orderId) % 10000);
    }

    /**
     * 充值卡充值：卡号、密码相符且未用过，卡面金额记入充值账户（按用户名即手机号找），卡记下充给了谁
     */
    private static JsonObject rechargeCard(ShopServer s, Map<String, String> form, JsonObject user) {
        JsonObject card = null;
        for (JsonElement e : s.state.getAsJsonArray("recharge_cards")) {
            if (e.getAsJsonObject().get("card_sn").getAsString().equals(form.get("rechargeCardSn"))) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null || !card.get("card_pwd").getAsString().equals(form.get("rechargeCardPwd"))) {
            throw new ShopServer.ApiError(10037, "充值卡卡号或密码错误");
        }
        if (!card.get("user_id").getAsString().isEmpty()) {
            throw new ShopServer.ApiError(10037, "该充值卡已被使用");
        }
        JsonObject target = null;
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(form.get("target_user"))) {
                target = e.getAsJsonObject();
            }
        }
        if (target == null) {
            throw new ShopServer.ApiError(10037, "充值账户不存在");
        }
        double money = target.get("user_money").getAsDouble() + card.get("money").getAsDouble();
        target.addProperty("user_money", String.format("%.2f", money));
        card.add("user_id", target.get("user_id"));
        return new JsonObject();
    }
}
