/*
 * Answers wallet, points, recharge-card, red-packet and gift-card requests from the in-memory JSON
 * held in ShopServer.state, and changes that state in place. register binds each handler to a path
 * and action through s.shop, or to a path alone through s.hfdps. Handlers read or update the
 * products, orders, users, recharge_cards, bonuses and gift_cards arrays, and report failures by
 * throwing ShopServer.ApiError with a numeric code. Dates are compared as strings against
 * LocalDate.now().toString(), which is in yyyy-MM-dd form. The two gift-card handlers first
 * DES-decrypt their userId, cardSn and order_sn parameters before looking anything up.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替代后端的余额、积分、红包、充值卡接口（商城主机）和货券接口（hfdps）
 */
final class WalletApi {
    /** app 加密货券参数用的 DES 密钥（TakeGoodActivity、OrderEditorTakeGoodActivity 里写的那个） */
    private static final String DES_KEY = "YOUR_KEY";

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
        s.shop("/api.php", "user_recharge_card", (f, session) -> {
            s.user(f, session);
            return rechargeCard(s, f);
        });
        s.shop("/api_cart.php", "my_bonus_list", (f, session) -> myBonuses(s, f, s.user(f, session)));
        s.shop("/api_cart.php", "get_bonus_from_center", (f, session) -> {
            s.user(f, session);
            return bonusCenter(s);
        });
        s.shop("/api_cart.php", "add_bonus_sn", (f, session) -> claimBonus(s, f, s.user(f, session)));
        s.hfdps("/hfdps/giftcard/giftCardInfoVerify", (f, session) -> verifyGiftCard(s, f));
        s.hfdps("/hfdps/giftcard/ForSuccessful", (f, session) -> takeGood(s, f));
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
        JsonObject address = AddressApi.findAddress(s, user, form.get("address_id"), 10037, "收货地址不存在");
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
        AddressApi.consignee(order, address);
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
     * 充值卡充值（须登录）：卡号、密码相符且未用过，卡面金额记入充值账户（按用户名即手机号找），卡记下充给了谁
     */
    private static JsonObject rechargeCard(ShopServer s, Map<String, String> form) {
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

    /**
     * 用户的红包，第 pages 页（从 1 开始）。status：1 未开始，2 已过期，3 未使用，4 已使用
     */
    private static JsonArray myBonuses(ShopServer s, Map<String, String> form, JsonObject user) {
        int page = Integer.parseInt(form.get("pages"));
        String today = LocalDate.now().toString();
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                continue;
            }
            if (index++ / ShopServer.PAGE_SIZE != page - 1) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"bonus_id", "type_name", "type_money", "type_description", "use_startdate", "use_enddate"}) {
                item.add(field, b.get(field));
            }
            int status;
            if (!b.get("order_id").getAsString().isEmpty()) {
                status = 4;
            } else if (today.compareTo(b.get("use_startdate").getAsString()) < 0) {
                status = 1;
            } else if (today.compareTo(b.get("use_enddate").getAsString()) > 0) {
                status = 2;
            } else {
                status = 3;
            }
            item.addProperty("status", status);
            result.add(item);
        }
        return result;
    }

    /**
     * 领券中心（须登录）：尚无人领取且未过期的红包，按 type_id 归类，available 为该类剩余张数
     */
    private static JsonArray bonusCenter(ShopServer s) {
        String today = LocalDate.now().toString();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("user_id").getAsString().isEmpty() || today.compareTo(b.get("use_enddate").getAsString()) > 0) {
                continue;
            }
            JsonObject type = types.get(b.get("type_id").getAsString());
            if (type == null) {
                type = new JsonObject();
                for (String field : new String[]{"type_id", "type_name", "type_money", "type_description"}) {
                    type.add(field, b.get(field));
                }
                type.add("use_start_date", b.get("use_startdate"));
                type.add("use_end_date", b.get("use_enddate"));
                type.addProperty("available", "0");
                types.put(b.get("type_id").getAsString(), type);
            }
            type.addProperty("available", String.valueOf(type.get("available").getAsInt() + 1));
        }
        JsonArray result = new JsonArray();
        for (JsonObject type : types.values()) {
            result.add(type);
        }
        return result;
    }

    /**
     * 领取一张 type_id 类的红包：每类每人限领一张；没有可领的答 10023
     */
    private static JsonObject claimBonus(ShopServer s, Map<String, String> form, JsonObject user) {
        String today = LocalDate.now().toString();
        JsonObject free = null;
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("type_id").getAsString().equals(form.get("type_id"))) {
                continue;
            }
            if (b.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                throw new ShopServer.ApiError(10037, "您已领取过该红包");
            }
            if (free == null && b.get("user_id").getAsString().isEmpty() && today.compareTo(b.get("use_enddate").getAsString()) <= 0) {
                free = b;
            }
        }
        if (free == null) {
            throw new ShopServer.ApiError(10023, "您选择的红包不存在");
        }
        free.add("user_id", user.get("user_id"));
        return new JsonObject();
    }

    /**
     * 解开 app 的 DES 参数：app 先 URLEncoder 编码 Base64 密文，表单再编码一次，这里还需解一次
     */
    private static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            byte[] secret = Base64.getDecoder().decode(URLDecoder.decode(value, "UTF-8"));
            return new String(cipher.doFinal(secret), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ShopServer.ApiError(0, "参数错误");
        }
    }

    /** 货券（卡号为 cardSn 参数解密后的值）；不存在或已用过则报错 */
    private static JsonObject usableGiftCard(ShopServer s, String cardSn) {
        for (JsonElement e : s.state.getAsJsonArray("gift_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("card_sn").getAsString().equals(cardSn)) {
                if (!card.get("order_sn").getAsString().isEmpty()) {
                    throw new ShopServer.ApiError(0, "该货券已提货");
                }
                if (LocalDate.now().toString().compareTo(card.get("expiry_date").getAsString()) > 0) {
                    throw new ShopServer.ApiError(0, "该货券已过期");
                }
                return card;
            }
        }
        throw new ShopServer.ApiError(0, "货券不存在");
    }

    private static JsonObject giftCardUser(ShopServer s, String userId) {
        JsonObject user = s.findUser(decrypt(userId));
        if (user == null) {
            throw new ShopServer.ApiError(0, "用户不存在");
        }
        return user;
    }

    /**
     * 货券验证（hfdps）：可用则给出货券信息和可提的商品
     */
    private static JsonObject verifyGiftCard(ShopServer s, Map<String, String> form) {
        giftCardUser(s, form.get("userId"));
        JsonObject card = usableGiftCard(s, decrypt(form.get("cardSn")));
        JsonObject result = new JsonObject();
        result.add("cardId", card.get("card_id"));
        result.add("cardSn", card.get("card_sn"));
        result.add("cardName", card.get("card_name"));
        result.add("expiryDate", card.get("expiry_date"));
        result.add("remark", card.get("remark"));
        result.add("goodId", card.get("goods_id"));
        return result;
    }

    /**
     * 提货（hfdps）：用户自己的、含该券商品（下单时记了卡号的须是这张卡）的订单用掉这张券，券记下订单号，待付款的订单记为已付（待发货）
     */
    private static JsonObject takeGood(ShopServer s, Map<String, String> form) {
        JsonObject user = giftCardUser(s, form.get("userId"));
        JsonObject card = usableGiftCard(s, decrypt(form.get("cardSn")));
        String orderSn = decrypt(form.get("order_sn"));
        JsonObject order = null;
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("order_sn").getAsString().equals(orderSn) && o.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    && (!o.has("card_sn") || o.get("card_sn").getAsString().equals(card.get("card_sn").getAsString()))) {
                for (JsonElement line : o.getAsJsonArray("lines")) {
                    if (line.getAsJsonObject().get("goods_id").getAsString().equals(card.get("goods_id").getAsString())) {
                        order = o;
                    }
                }
            }
        }
        if (order == null) {
            throw new ShopServer.ApiError(0, "订单与货券不符");
        }
        card.addProperty("order_sn", orderSn);
        card.add("user_id", user.get("user_id"));
        if (order.get("type").getAsString().equals("1")) {
            order.addProperty("type", "2");
        }
        JsonObject result = new JsonObject();
        result.add("cardSn", card.get("card_sn"));
        result.addProperty("order_sn", orderSn);
        return result;
    }
}
