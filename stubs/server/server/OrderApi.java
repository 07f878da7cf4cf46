/*
 * Registers the shop-host order and payment actions on a ShopServer and answers them by reading
 * and changing its in-memory state: shipping choices filtered by province, red-packet lists and
 * checks, orders built from the cart or a single product, change payment, and an HTML page for CCB
 * payment. createOrder checks the address, shipping choice and bonus before takeStock and
 * newOrder, then marks the bonus as used and appends the order to state orders. temporaryOrder
 * turns a stored order into the payment reply, and ShopServer runs each action while holding a
 * lock on state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 替代后端的下单与付款接口（商城主机）：配送方式、支付方式、可用红包与红包码、购物车 / 立即购买 / 虚拟商品下单、
 * 零钱支付（change_pay），以及建行龙支付页面（app_pay_long）。
 * 订单金额：total_fee = 商品金额 + 运费 - 红包 - 满减（不低于 0）；surplus 为其中用零钱支付的部分；
 * 还需在线支付 new_order_amount = total_fee - surplus。无需在线支付的订单为 7（待确认），否则为 1（待付款）；
 * 零钱在订单付款时（change_pay）才从余额扣除。
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api_cart.php", "distribution_types", (f, session) -> distributions(s, f.get("province")));
        s.shop("/api_cart.php", "pay_types", (f, session) -> s.state.getAsJsonArray("payments").deepCopy());
        s.shop("/api_cart.php", "bonus_available_cart", (f, session) -> {
            JsonObject user = s.user(f, session);
            return availableBonuses(s, user, goodsAmount(s, cartLines(s, user)));
        });
        s.shop("/api_cart.php", "bonus_available_uncart", (f, session) -> {
            JsonObject user = s.user(f, session);
            return availableBonuses(s, user, goodsAmount(s, productLines(s, f.get("good_id"), f.get("goods_num"))));
        });
        s.shop("/api_cart.php", "validate_bonus", (f, session) -> {
            JsonObject user = s.user(f, session);
            return redPackage(validBonus(s, user, bonusBySn(s, f.get("bonus_sn")), goodsAmount(s, cartLines(s, user))));
        });
        s.shop("/api_cart.php", "validate_bonus_uncart", (f, session) -> {
            JsonObject user = s.user(f, session);
            double amount = goodsAmount(s, productLines(s, f.get("goods_id"), f.get("goods_num")));
            return redPackage(validBonus(s, user, bonusBySn(s, f.get("bonus_sn")), amount));
        });
        s.shop("/api_cart.php", "insert_order_list", (f, session) -> {
            JsonObject user = s.user(f, session);
            JsonArray lines = cartLines(s, user);
            if (lines.size() == 0) {
                throw new ShopServer.ApiError(10014, "购物车为空");
            }
            JsonObject order = createOrder(s, user, f, lines);
            // 下单的商品离开购物车
            s.state.getAsJsonObject("carts").add(user.get("user_id").getAsString(), new JsonArray());
            return temporaryOrder(s, order);
        });
        s.shop("/api_cart.php", "insert_order_uncart", (f, session) -> {
            JsonObject user = s.user(f, session);
            JsonObject order = createOrder(s, user, f, productLines(s, f.get("goods_id"), f.get("goods_num")));
            // 提货卡下单时记下卡号，供提货接口核对
            if (f.get("cardId") != null && !f.get("cardId").isEmpty()) {
                order.addProperty("giftcard", f.get("giftcard"));
                order.addProperty("card_id", f.get("cardId"));
                order.addProperty("card_sn", f.get("cardSn"));
            }
            return temporaryOrder(s, order);
        });
        s.shop("/api_cart.php", "insert_order_uncart_virtual", (f, session) -> temporaryOrder(s, virtualOrder(s, s.user(f, session), f)));
        s.shop("/api_cart.php", "change_pay", (f, session) -> changePay(s, s.user(f, session), f.get("order_id")));
        s.page("/ccb/app_pay_long", query -> ccbPage(s, query.get("order_id")));
    }

    /* ---------------- 配送、红包 ---------------- */

    /**
     * 送达该省的配送方式（provinces 为空的方式送达各地）
     */
    private static JsonArray distributions(ShopServer s, String province) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("shippings")) {
            JsonObject shipping = e.getAsJsonObject();
            JsonArray provinces = shipping.getAsJsonArray("provinces");
            if (provinces.size() == 0 || provinces.contains(new JsonPrimitive(String.valueOf(province)))) {
                JsonObject item = new JsonObject();
                item.add("shipping_id", shipping.get("shipping_id"));
                item.add("shipping_name", shipping.get("shipping_name"));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 用户名下未用、在有效期内、达到使用金额的红包（status 0：本单可选）
     */
    private static JsonArray availableBonuses(ShopServer s, JsonObject user, double goodsAmount) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            JsonObject bonus = e.getAsJsonObject();
            if (bonus.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    && bonus.get("order_id").getAsString().isEmpty() && inDate(bonus)
                    && goodsAmount >= bonus.get("min_goods_amount").getAsDouble()) {
                result.add(redPackage(bonus));
            }
        }
        return result;
    }

    private static JsonObject bonusBySn(ShopServer s, String sn) {
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            if (e.getAsJsonObject().get("bonus_sn").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bonusById(ShopServer s, String id) {
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            if (e.getAsJsonObject().get("bonus_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 红包可否用于该用户这笔商品金额：不存在、属于别人或已用 10023，不在有效期 10021，金额不够 10022
     */
    private static JsonObject validBonus(ShopServer s, JsonObject user, JsonObject bonus, double goodsAmount) {
        String owner = bonus == null ? null : bonus.get("user_id").getAsString();
        if (bonus == null || !(owner.isEmpty() || owner.equals(user.get("user_id").getAsString()))
                || !bonus.get("order_id").getAsString().isEmpty()) {
            throw new ShopServer.ApiError(10023, "您选择的红包不存在");
        }
        if (!inDate(bonus)) {
            throw new ShopServer.ApiError(10021, "该红包已经过了使用期");
        }
        if (goodsAmount < bonus.get("min_goods_amount").getAsDouble()) {
            throw new ShopServer.ApiError(10022, "没有达到要求使用金额");
        }
        return bonus;
    }

    private static boolean inDate(JsonObject bonus) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(LocalDate.parse(bonus.get("use_startdate").getAsString()))
                && !today.isAfter(LocalDate.parse(bonus.get("use_enddate").getAsString()));
    }

    private static JsonObject redPackage(JsonObject bonus) {
        JsonObject result = new JsonObject();
        for (String field : new String[]{"bonus_id", "type_name", "type_money", "type_description", "use_startdate", "use_enddate"}) {
            result.add(field, bonus.get(field));
        }
        result.addProperty("status", 0);
        return result;
    }

    /* ---------------- 下单 ---------------- */

    /**
     * 购物车中的行 [{goods_id, goods_number}]
     */
    private static JsonArray cartLines(ShopServer s, JsonObject user) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : CartApi.cart(s, user.get("user_id").getAsString())) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", e.getAsJsonObject().get("goods_id").getAsString());
            line.addProperty("goods_number", e.getAsJsonObject().get("goods_number").getAsInt());
            lines.add(line);
        }
        return lines;
    }

    /**
     * 立即购买的一行；商品不存在 10018，数量不是正整数 10019
     */
    private static JsonArray productLines(ShopServer s, String goodsId, String goodsNum) {
        s.findProduct(goodsId);
        int number;
        try {
            number = Integer.parseInt(goodsNum);
        } catch (NumberFormatException | NullPointerException e) {
            number = 0;
        }
        if (number < 1) {
            throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
        }
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", goodsId);
        line.addProperty("goods_number", number);
        JsonArray lines = new JsonArray();
        lines.add(line);
        return lines;
    }

    private static double goodsAmount(ShopServer s, JsonArray lines) {
        double amount = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            amount += s.findProduct(line.get("goods_id").getAsString()).get("shop_price").getAsDouble() * line.get("goods_number").getAsInt();
        }
        return round(amount);
    }

    /**
     * 实物订单：地址、配送方式、红包、满减、零钱，扣库存
     */
    private static JsonObject createOrder(ShopServer s, JsonObject user, Map<String, String> form, JsonArray lines) {
        String userId = user.get("user_id").getAsString();
        JsonObject address = AddressApi.findAddress(s, user, form.get("address_id"), 10019, "订单出错，请重新下单");
        JsonObject shipping = null;
        for (JsonElement e : distributions(s, address.get("province").getAsString())) {
            if (e.getAsJsonObject().get("shipping_id").getAsString().equals(form.get("shipping_type"))) {
                shipping = shipping(s, form.get("shipping_type"));
            }
        }
        if (shipping == null) {
            throw new ShopServer.ApiError(10016, "您必须选定一个配送方式");
        }
        double goodsAmount = goodsAmount(s, lines);
        JsonObject bonus = null;
        if (form.get("bonus_id") != null && !form.get("bonus_id").isEmpty()) {
            bonus = validBonus(s, user, bonusById(s, form.get("bonus_id")), goodsAmount);
        }
        takeStock(s, lines);
        JsonObject order = newOrder(s, user, form.get("pay_type"), lines);
        order.addProperty("shipping_id", shipping.get("shipping_id").getAsString());
        order.addProperty("goods_amount", money(goodsAmount));
        order.addProperty("shipping_fee", shipping.get("shipping_fee").getAsString());
        order.addProperty("bonus", bonus == null ? "0.00" : bonus.get("type_money").getAsString());
        order.addProperty("bonus_id", bonus == null ? "" : bonus.get("bonus_id").getAsString());
        // 满减：按商品金额，规则同购物车（CartApi）
        order.addProperty("discount", CartApi.fullCut(s, goodsAmount).get("discount").getAsString());
        double total = Math.max(0, round(goodsAmount + shipping.get("shipping_fee").getAsDouble()
                - order.get("bonus").getAsDouble() - order.get("discount").getAsDouble()));
        order.addProperty("total_fee", money(total));
        double surplus = "1".equals(form.get("use_change")) ? Math.min(user.get("user_money").getAsDouble(), total) : 0;
        order.addProperty("surplus", money(surplus));
        order.addProperty("type", total - surplus > 0 ? "1" : "7");
        AddressApi.consignee(order, address);
        order.addProperty("need_inv", form.get("need_inv"));
        order.addProperty("inv_payee", form.get("inv_payee"));
        order.addProperty("inv_content", form.get("inv_content"));
        order.addProperty("postscript", form.get("postscript"));
        if (bonus != null) {
            bonus.addProperty("user_id", userId);
            bonus.addProperty("order_id", order.get("order_id").getAsString());
        }
        s.state.getAsJsonArray("orders").add(order);
        return order;
    }

    /**
     * 虚拟商品订单：收件人姓名与手机号，不用地址，运费按所给配送方式
     */
    private static JsonObject virtualOrder(ShopServer s, JsonObject user, Map<String, String> form) {
        JsonArray lines = productLines(s, form.get("goods_id"), form.get("goods_num"));
        String name = form.get("recevier_name") == null ? "" : form.get("recevier_name").trim();
        String phone = form.get("phone_number") == null ? "" : form.get("phone_number").trim();
        if (!s.findProduct(form.get("goods_id")).get("is_real").getAsString().equals("0") || name.isEmpty() || !phone.matches("^1[3-9]\\d{9}$")) {
            throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
        }
        JsonObject shipping = shipping(s, form.get("shipping_type"));
        double goodsAmount = goodsAmount(s, lines);
        double total = round(goodsAmount + (shipping == null ? 0 : shipping.get("shipping_fee").getAsDouble()));
        takeStock(s, lines);
        JsonObject order = newOrder(s, user, form.get("pay_type"), lines);
        order.addProperty("shipping_id", form.get("shipping_type"));
        order.addProperty("goods_amount", money(goodsAmount));
        order.addProperty("shipping_fee", money(total - goodsAmount));
        order.addProperty("bonus", "0.00");
        order.addProperty("discount", "0.00");
        order.addProperty("total_fee", money(total));
        order.addProperty("surplus", "0.00");
        order.addProperty("type", total > 0 ? "1" : "7");
        order.addProperty("consignee", name);
        order.addProperty("tel", phone);
        for (String field : new String[]{"province_name", "city_name", "district_name", "address"}) {
            order.addProperty(field, "");
        }
        s.state.getAsJsonArray("orders").add(order);
        return order;
    }

    private static JsonObject shipping(ShopServer s, String shippingId) {
        for (JsonElement e : s.state.getAsJsonArray("shippings")) {
            if (e.getAsJsonObject().get("shipping_id").getAsString().equals(shippingId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 新订单的编号、单号、时间、用户、支付方式和商品行（单价取商品现价）
     */
    private static JsonObject newOrder(ShopServer s, JsonObject user, String payType, JsonArray lines) {
        String orderId = s.nextId("order");
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date(now))
                + String.format(Locale.US, "%04d", Integer.parseInt(orderId) % 10000));
        order.addProperty("user_id", user.get("user_id").getAsString());
        order.addProperty("add_time", now);
        order.addProperty("pay_id", payType);
        JsonArray orderLines = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.add("goods_price", s.findProduct(line.get("goods_id").getAsString()).get("shop_price"));
            orderLines.add(line);
        }
        order.add("lines", orderLines);
        return order;
    }

    /**
     * 扣库存；有一件不足则如购物车的库存检查答 10037，不扣任何一件
     */
    private static void takeStock(ShopServer s, JsonArray lines) {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            CartApi.checkStock(s.findProduct(line.get("goods_id").getAsString()), line.get("goods_number").getAsInt());
        }
        for (JsonElement e : lines) {
            JsonObject product = s.findProduct(e.getAsJsonObject().get("goods_id").getAsString());
            product.addProperty("goods_number", product.get("goods_number").getAsInt() - e.getAsJsonObject().get("goods_number").getAsInt());
        }
    }

    /**
     * 下单的答复：订单号、单号、还需在线支付的金额和三种支付的参数（支付宝订单串、建行支付页、微信预支付）。
     * 重新支付（MyOrderApi）也可用它
     */
    static JsonObject temporaryOrder(ShopServer s, JsonObject order) {
        String sn = order.get("order_sn").getAsString();
        String amount = money(order.get("total_fee").getAsDouble() - order.get("surplus").getAsDouble());
        JsonObject result = new JsonObject();
        result.add("order_id", order.get("order_id"));
        result.addProperty("order_sn", sn);
        result.addProperty("new_order_amount", amount);
        // The string carries only out_trade_no, total_amount and subject, with no app_id, method,
        // biz_content or sign, unlike the signed order string that Alipay's app payment takes, so
        // the client gets parameters that Alipay itself would not accept.
        result.addProperty("app_pay_online", "out_trade_no=" + sn + "&total_amount=" + amount + "&subject=订单" + sn);
        result.addProperty("app_pay_long", s.baseUrl() + "ccb/app_pay_long?order_id=" + order.get("order_id").getAsString());
        JsonObject weixin = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = System.currentTimeMillis() / 1000;
        // The prepayid is built locally from the order number rather than returned by WeChat Pay's
        // unified order call, as a real prepay id would be.
        weixin.addProperty("prepayid", "wx" + sn);
        weixin.addProperty("noncestr", nonce);
        weixin.addProperty("timestamp", timestamp);
        // The sign is an uppercase MD5 of three fields plus a fixed package value, with no appid,
        // partnerid or merchant key, unlike WeChat Pay's app signature, which covers all the
        // sorted parameters followed by the key.
        weixin.addProperty("sign", md5("prepayid=wx" + sn + "&noncestr=" + nonce + "&timestamp=" + timestamp + "&package=Sign=WXPay"));
        result.add("app_pay_weixin", weixin);
        return result;
    }

    /* ---------------- 付款 ---------------- */

    private static JsonObject findOrder(ShopServer s, String orderId) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 零钱支付：未付（1）或待确认（7）的本人订单，整笔从余额扣除，订单转为待发货（2）；余额不足 10017
     */
    private static JsonObject changePay(ShopServer s, JsonObject user, String orderId) {
        JsonObject order = findOrder(s, orderId);
        if (order == null || !order.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                || !(order.get("type").getAsString().equals("1") || order.get("type").getAsString().equals("7"))) {
            throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
        }
        double total = order.get("total_fee").getAsDouble();
        double money = user.get("user_money").getAsDouble();
        if (money < total) {
            throw new ShopServer.ApiError(10017, "您的余额不足以支付整个订单，请选择其他支付方式");
        }
        user.addProperty("user_money", money(money - total));
        order.addProperty("surplus", money(total));
        order.addProperty("pay_id", "1");
        order.addProperty("type", "2");
        return new JsonObject();
    }

    /**
     * 建行龙支付页：订单号、金额，和唤起建行客户端的 mbspay: 链接
     */
    private static String ccbPage(ShopServer s, String orderId) {
        JsonObject order = findOrder(s, orderId);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>建行龙支付</title></head><body>");
        if (order == null) {
            html.append("<p>订单不存在</p>");
        } else {
            String amount = money(order.get("total_fee").getAsDouble() - order.get("surplus").getAsDouble());
            html.append("<h3>建行龙支付</h3><p>订单号：").append(order.get("order_sn").getAsString()).append("</p><p>金额：￥").append(amount).append("</p>");
            if (order.get("type").getAsString().equals("1")) {
                html.append("<p><a href=\"mbspay:?ORDERID=").append(order.get("order_sn").getAsString()).append("&PAYMENT=").append(amount)
                        .append("\">打开建设银行客户端支付</a></p>");
            } else {
                html.append("<p>订单无需支付</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /* ---------------- 工具 ---------------- */

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
