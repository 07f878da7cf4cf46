package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 替代后端的购物车与收藏夹接口（商城主机）。
 * 购物车在 state.carts[user_id]：每行 {rec_id, goods_id, goods_number}，名称、价格、图片读商品；
 * 收藏在 state.collects[user_id]：商品编号，按收藏先后；满减活动在 state.full_cuts。
 */
final class CartApi {
    private CartApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api_cart.php", "add_to_cart", (f, session) -> addToCart(s, f, session));
        s.shop("/api_cart.php", "get_cart_lists", (f, session) -> cartList(s, s.user(f, session)));
        s.shop("/api_cart.php", "goods_discount", (f, session) -> fullCut(s, f, session));
        s.shop("/api_cart.php", "modify_to_cart", (f, session) -> modifyCart(s, f, session));
        s.shop("/api_cart.php", "delete_to_carts", (f, session) -> deleteFromCart(s, f, session));
        s.shop("/api_cart.php", "check_stock", (f, session) -> checkStock(s, f, session));
        s.shop("/api_cart.php", "check_stock_product", (f, session) -> {
            s.user(f, session);
            checkStock(s.findProduct(f.get("good_id")), quantity(f.get("good_num")));
            return new JsonObject();
        });
        s.shop("/api.php", "add_collect_lists", (f, session) -> addCollect(s, f, session));
        s.shop("/api.php", "adds_collect_lists", (f, session) -> addCollects(s, f, session));
        s.shop("/api.php", "collect_lists", (f, session) -> collectList(s, f, session));
        s.shop("/api.php", "deletes_collect_lists", (f, session) -> deleteCollects(s, f, session));
    }

    /* ---------------- 购物车 ---------------- */

    /**
     * 用户的购物车行（state.carts[user_id]，没有则建一个空的）。下单等接口也用它
     */
    static JsonArray cart(ShopServer s, String userId) {
        JsonObject carts = s.state.getAsJsonObject("carts");
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        return carts.getAsJsonArray(userId);
    }

    /**
     * 加入购物车：已有该商品则加数量，否则新增一行
     */
    private static JsonObject addToCart(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        JsonObject product = s.findProduct(form.get("good_id"));
        int number = quantity(form.get("goods_num"));
        JsonArray cart = cart(s, user.get("user_id").getAsString());
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("goods_id").getAsString().equals(product.get("goods_id").getAsString())) {
                line.addProperty("goods_number", line.get("goods_number").getAsInt() + number);
                return new JsonObject();
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("rec_id", s.nextId("cart"));
        line.add("goods_id", product.get("goods_id"));
        line.addProperty("goods_number", number);
        cart.add(line);
        return new JsonObject();
    }

    /**
     * 购物车列表：每行带上商品的名称、价格、图片；checked 为 true（购物车里的商品都参与结算）
     */
    private static JsonArray cartList(ShopServer s, JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : cart(s, user.get("user_id").getAsString())) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = s.findProduct(line.get("goods_id").getAsString());
            JsonObject item = new JsonObject();
            item.add("rec_id", line.get("rec_id"));
            item.add("goods_id", product.get("goods_id"));
            item.add("goods_name", product.get("goods_name"));
            item.addProperty("goods_number", line.get("goods_number").getAsString());
            item.add("goods_price", product.get("shop_price"));
            item.addProperty("goods_thumb", s.baseUrl() + product.get("goods_thumb").getAsString());
            item.add("market_price", product.get("market_price"));
            item.add("integral", product.get("integral"));
            item.addProperty("checked", true);
            result.add(item);
        }
        return result;
    }

    /**
     * 修改购物车某行的数量（1 到 99）
     */
    private static JsonObject modifyCart(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        int number = quantity(form.get("goods_number"));
        for (JsonElement e : cart(s, user.get("user_id").getAsString())) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("rec_id").getAsString().equals(form.get("rec_id"))) {
                line.addProperty("goods_number", number);
                return new JsonObject();
            }
        }
        throw new ShopServer.ApiError(10018, "此商品不存在");
    }

    /**
     * 删除购物车中的若干行（rec_ids 以逗号分隔）
     */
    private static JsonObject deleteFromCart(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        Set<String> recIds = ids(form.get("rec_ids"));
        JsonArray cart = cart(s, user.get("user_id").getAsString());
        for (Iterator<JsonElement> it = cart.iterator(); it.hasNext(); ) {
            if (recIds.contains(it.next().getAsJsonObject().get("rec_id").getAsString())) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    /**
     * 满减：goods_id 为空时按购物车全部商品的金额，否则按该商品乘以 goods_num
     */
    private static JsonObject fullCut(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        double amount;
        String goodsId = form.get("goods_id");
        if (goodsId == null || goodsId.isEmpty()) {
            amount = 0;
            for (JsonElement e : cart(s, user.get("user_id").getAsString())) {
                JsonObject line = e.getAsJsonObject();
                amount += s.findProduct(line.get("goods_id").getAsString()).get("shop_price").getAsDouble()
                        * line.get("goods_number").getAsInt();
            }
        } else {
            amount = s.findProduct(goodsId).get("shop_price").getAsDouble() * quantity(form.get("goods_num"));
        }
        return fullCut(s, amount);
    }

    /**
     * 金额 amount 可享的满减：达到门槛的活动中优惠最多的一个，{discount: "20.00", name: [活动名]}；
     * 一个也没有则 {discount: "0.00", name: []}。下单接口也用它
     */
    static JsonObject fullCut(ShopServer s, double amount) {
        JsonObject best = null;
        for (JsonElement e : s.state.getAsJsonArray("full_cuts")) {
            JsonObject cut = e.getAsJsonObject();
            if (amount >= cut.get("min_amount").getAsDouble()
                    && (best == null || cut.get("discount").getAsDouble() > best.get("discount").getAsDouble())) {
                best = cut;
            }
        }
        JsonObject result = new JsonObject();
        JsonArray names = new JsonArray();
        if (best != null) {
            names.add(best.get("name"));
        }
        result.addProperty("discount", String.format(Locale.US, "%.2f", best == null ? 0 : best.get("discount").getAsDouble()));
        result.add("name", names);
        return result;
    }

    /**
     * 结算前检查购物车每件商品的库存
     */
    private static JsonObject checkStock(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonArray cart = cart(s, s.user(form, session).get("user_id").getAsString());
        if (cart.size() == 0) {
            throw new ShopServer.ApiError(10014, "购物车为空");
        }
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            checkStock(s.findProduct(line.get("goods_id").getAsString()), line.get("goods_number").getAsInt());
        }
        return new JsonObject();
    }

    /**
     * 数量超过库存时答 10037，消息里说明商品名和剩余件数
     */
    static void checkStock(JsonObject product, int number) {
        int stock = product.get("goods_number").getAsInt();
        if (number > stock) {
            throw new ShopServer.ApiError(10037, stock == 0
                    ? product.get("goods_name").getAsString() + " 已售罄"
                    : product.get("goods_name").getAsString() + " 库存不足，仅剩 " + stock + " 件");
        }
    }

    /* ---------------- 收藏夹 ---------------- */

    /**
     * 用户的收藏（state.collects[user_id]，商品编号，按收藏先后）
     */
    private static JsonArray collects(ShopServer s, JsonObject user) {
        JsonObject collects = s.state.getAsJsonObject("collects");
        String userId = user.get("user_id").getAsString();
        if (!collects.has(userId)) {
            collects.add(userId, new JsonArray());
        }
        return collects.getAsJsonArray(userId);
    }

    /**
     * 收藏一件商品；已收藏过答 10028
     */
    private static JsonObject addCollect(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonArray collects = collects(s, s.user(form, session));
        JsonObject product = s.findProduct(form.get("good_id"));
        if (collects.contains(product.get("goods_id"))) {
            throw new ShopServer.ApiError(10028, "商品已被收藏");
        }
        collects.add(product.get("goods_id"));
        return new JsonObject();
    }

    /**
     * 收藏多件商品（good_ids 以逗号分隔）；已收藏的跳过
     */
    private static JsonObject addCollects(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonArray collects = collects(s, s.user(form, session));
        for (String goodsId : ids(form.get("good_ids"))) {
            JsonElement id = s.findProduct(goodsId).get("goods_id");
            if (!collects.contains(id)) {
                collects.add(id);
            }
        }
        return new JsonObject();
    }

    /**
     * 收藏的商品列表（商品列表项），后收藏的在前
     */
    private static JsonArray collectList(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonArray collects = collects(s, s.user(form, session));
        JsonArray result = new JsonArray();
        for (int i = collects.size() - 1; i >= 0; i--) {
            result.add(s.product(s.findProduct(collects.get(i).getAsString())));
        }
        return result;
    }

    /**
     * 取消收藏（good_ids 以逗号分隔）
     */
    private static JsonObject deleteCollects(ShopServer s, Map<String, String> form, JsonObject session) {
        Set<String> goodsIds = ids(form.get("good_ids"));
        JsonArray collects = collects(s, s.user(form, session));
        for (Iterator<JsonElement> it = collects.iterator(); it.hasNext(); ) {
            if (goodsIds.contains(it.next().getAsString())) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    /* ---------------- 工具 ---------------- */

    /**
     * 件数：1 到 99 的整数，否则答 10010
     */
    private static int quantity(String text) {
        try {
            int number = Integer.parseInt(text == null ? "" : text.trim());
            if (number >= 1 && number <= 99) {
                return number;
            }
        } catch (NumberFormatException e) {
            // 按下面的错误回答
        }
        throw new ShopServer.ApiError(10010, "系统内部错误，请稍后再试");
    }

    /**
     * 逗号分隔的编号
     */
    private static Set<String> ids(String text) {
        List<String> ids = Arrays.asList((text == null ? "" : text).split(","));
        Set<String> result = new HashSet<>();
        for (String id : ids) {
            if (!id.trim().isEmpty()) {
                result.add(id.trim());
            }
        }
        return result;
    }
}
