package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 替代后端的我的订单接口：列表、取消、确认、物流、评价（商城主机）。
 * 订单状态 type：1 待付款，2 待发货，3 已发货，4 待评价，5 已评价，6 已取消，7 待确认。
 * 订单的物流记录在订单的 "logistics" 里（[{createTime 毫秒, remark}]，按时间先后）；
 * 评价在顶层 "comments" 里（goods_id, user_id, add_time, comment_rank, content, comment_image1..4）。
 */
final class MyOrderApi {
    private MyOrderApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api_cart.php", "get_order_list", (f, session) -> orderList(s, f, session));
        s.shop("/api_cart.php", "cancel_order_list", (f, session) -> cancelOrder(s, f, session));
        s.shop("/api_cart.php", "goods_pay_other_type", (f, session) -> setPayMethod(s, f, session));
        s.shop("/api_cart.php", "goods_pay_again", (f, session) -> payAgain(s, f, session));
        s.shop("/api_cart.php", "set_order_is_commented", (f, session) -> setCommented(s, f, session));
        s.shop("/api.php", "add_comment_img", (f, session) -> commentImage(s, f, session));
        s.shop("/api.php", "add_comment", (f, session) -> addComment(s, f, session));
        s.hfdps("/hfdps/order/msConfirmReceipt", (f, session) -> confirmReceipt(s, f));
        s.hfdps("/hfdps/order/msGetOrderAction", (f, session) -> logistics(s, f));
    }

    /**
     * 用户的订单，新的在前，第 page 页（从 1 开始）。type 为 "0" 时全部，否则为逗号分隔的状态；
     * search_name 非空时只留订单号或商品名含有它的订单
     */
    private static JsonArray orderList(ShopServer s, Map<String, String> form, JsonObject session) {
        String userId = s.user(form, session).get("user_id").getAsString();
        String type = form.get("type") == null ? "0" : form.get("type");
        List<String> types = Arrays.asList(type.split(","));
        String keyword = form.get("search_name") == null ? "" : form.get("search_name").trim();
        int page = Integer.parseInt(form.get("page"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(userId)
                    && (type.equals("0") || types.contains(order.get("type").getAsString()))
                    && (keyword.isEmpty() || matches(s, order, keyword))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * ShopServer.PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * ShopServer.PAGE_SIZE); i++) {
            result.add(orderItem(s, found.get(i)));
        }
        return result;
    }

    private static boolean matches(ShopServer s, JsonObject order, String keyword) {
        if (order.get("order_sn").getAsString().contains(keyword)) {
            return true;
        }
        for (JsonElement line : order.getAsJsonArray("lines")) {
            if (s.findProduct(line.getAsJsonObject().get("goods_id").getAsString()).get("goods_name").getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 列表里的一个订单：订单字段都是字符串，arrays 为各行商品（商品字段，数量和单价取订单行的）
     */
    private static JsonObject orderItem(ShopServer s, JsonObject order) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"order_id", "order_sn", "add_time", "type", "total_fee", "shipping_fee", "bonus",
                "consignee", "tel", "province_name", "city_name", "district_name", "address"}) {
            item.addProperty(field, order.get(field).getAsString());
        }
        JsonArray arrays = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = s.product(s.findProduct(line.get("goods_id").getAsString()));
            goods.add("goods_number", line.get("goods_number"));
            goods.add("goods_price", line.get("goods_price"));
            arrays.add(goods);
        }
        item.add("arrays", arrays);
        return item;
    }

    /**
     * 登录用户的订单；没有则 10019
     */
    private static JsonObject userOrder(ShopServer s, String orderId, String userId) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("order_id").getAsString().equals(orderId) && order.get("user_id").getAsString().equals(userId)) {
                return order;
            }
        }
        throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
    }

    /**
     * 取消待付款、待发货、待确认的订单：退回红包，已付（待发货）的还退回所用的余额，商品回到库存；已取消的 10029，已发货及以后的 10034
     */
    private static JsonObject cancelOrder(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        JsonObject order = userOrder(s, form.get("order_id"), user.get("user_id").getAsString());
        String type = order.get("type").getAsString();
        if (type.equals("6")) {
            throw new ShopServer.ApiError(10029, "此订单已取消成功");
        }
        if (!type.equals("1") && !type.equals("2") && !type.equals("7")) {
            throw new ShopServer.ApiError(10034, "此订单已完成不能取消");
        }
        order.addProperty("type", "6");
        BigDecimal surplus = new BigDecimal(type.equals("2") ? order.get("surplus").getAsString() : "0");
        user.addProperty("user_money", new BigDecimal(user.get("user_money").getAsString()).add(surplus).setScale(2).toPlainString());
        for (JsonElement e : s.state.getAsJsonArray("bonuses")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(order.get("order_id").getAsString())) {
                e.getAsJsonObject().addProperty("order_id", "");
            }
        }
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = s.findProduct(line.get("goods_id").getAsString());
            product.addProperty("goods_number", product.get("goods_number").getAsInt() + line.get("goods_number").getAsInt());
        }
        return new JsonObject();
    }

    /**
     * 待付款或待确认订单的支付方式：pay_id 须为 payments 里的一种
     */
    private static JsonObject setPayMethod(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject order = unpaidOrder(s, form, session);
        for (JsonElement e : s.state.getAsJsonArray("payments")) {
            if (e.getAsJsonObject().get("pay_id").getAsString().equals(form.get("pay_id"))) {
                order.addProperty("pay_id", form.get("pay_id"));
                return new JsonObject();
            }
        }
        throw new ShopServer.ApiError(10037, "您选择的支付方式不存在");
    }

    private static JsonObject unpaidOrder(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject order = userOrder(s, form.get("order_id"), s.user(form, session).get("user_id").getAsString());
        String type = order.get("type").getAsString();
        if (!type.equals("1") && !type.equals("7")) {
            throw new ShopServer.ApiError(10037, "该订单不是待付款订单");
        }
        return order;
    }

    /**
     * 再次付款：与下单的答复相同（OrderApi.temporaryOrder），应付金额为订单总价减去已用余额
     */
    private static JsonObject payAgain(ShopServer s, Map<String, String> form, JsonObject session) {
        return OrderApi.temporaryOrder(s, unpaidOrder(s, form, session));
    }

    /**
     * 确认收货（hfdps）：已发货的订单变为待评价，并记一条物流
     */
    private static JsonObject confirmReceipt(ShopServer s, Map<String, String> form) {
        JsonObject order = hfdpsOrder(s, form.get("orderId"));
        if (!order.get("user_id").getAsString().equals(form.get("userId"))) {
            throw new ShopServer.ApiError(0, "订单不存在");
        }
        if (!order.get("type").getAsString().equals("3")) {
            throw new ShopServer.ApiError(0, "订单未发货，不能确认收货");
        }
        order.addProperty("type", "4");
        JsonObject step = new JsonObject();
        step.addProperty("createTime", System.currentTimeMillis());
        step.addProperty("remark", "您已确认收货，感谢您在虎凤蝶购物");
        if (!order.has("logistics")) {
            order.add("logistics", new JsonArray());
        }
        order.getAsJsonArray("logistics").add(step);
        return new JsonObject();
    }

    /**
     * 订单的物流记录（hfdps），最新的在前
     */
    private static JsonArray logistics(ShopServer s, Map<String, String> form) {
        JsonObject order = hfdpsOrder(s, form.get("orderId"));
        JsonArray result = new JsonArray();
        if (order.has("logistics")) {
            JsonArray steps = order.getAsJsonArray("logistics");
            for (int i = steps.size() - 1; i >= 0; i--) {
                result.add(steps.get(i).deepCopy());
            }
        }
        return result;
    }

    private static JsonObject hfdpsOrder(ShopServer s, String orderId) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(0, "订单不存在");
    }

    /**
     * 评价图片：multipart 的 comment_image 部分，返回保存名；没有文件则 10035
     */
    private static JsonObject commentImage(ShopServer s, Map<String, String> form, JsonObject session) {
        s.user(form, session);
        String saved = form.get("comment_image");
        if (saved == null || !s.uploads.containsKey(saved) || s.uploads.get(saved).length == 0) {
            throw new ShopServer.ApiError(10035, "图片上传失败");
        }
        JsonObject result = new JsonObject();
        result.addProperty("comment_image", saved);
        return result;
    }

    /**
     * 评价一个商品：须有含该商品的待评价订单，评分 1 到 5，内容不空，图片为上传过的保存名；商品的评价数加一
     */
    private static JsonObject addComment(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        JsonObject product = s.findProduct(form.get("good_id"));
        String content = form.get("content") == null ? "" : form.get("content").trim();
        if (content.isEmpty()) {
            throw new ShopServer.ApiError(10037, "评价内容不能为空");
        }
        int rank = Integer.parseInt(form.get("rank"));
        if (rank < 1 || rank > 5) {
            throw new ShopServer.ApiError(10037, "请给商品评分");
        }
        if (!awaitsReview(s, user.get("user_id").getAsString(), form.get("good_id"))) {
            throw new ShopServer.ApiError(10037, "只能评价已收货的商品");
        }
        JsonObject comment = new JsonObject();
        comment.add("goods_id", product.get("goods_id"));
        comment.add("user_id", user.get("user_id"));
        comment.addProperty("add_time", System.currentTimeMillis());
        comment.addProperty("comment_rank", String.valueOf(rank));
        comment.addProperty("content", content);
        for (int i = 1; i <= 4; i++) {
            String image = form.get("comment_image" + i);
            if (image == null || image.isEmpty()) {
                comment.addProperty("comment_image" + i, "");
            } else if (s.uploads.containsKey(image)) {
                comment.addProperty("comment_image" + i, "uploads/" + image);
            } else {
                throw new ShopServer.ApiError(10035, "图片上传失败");
            }
        }
        if (!s.state.has("comments")) {
            s.state.add("comments", new JsonArray());
        }
        s.state.getAsJsonArray("comments").add(comment);
        product.addProperty("recomment_num", String.valueOf(Integer.parseInt(product.get("recomment_num").getAsString()) + 1));
        return new JsonObject();
    }

    private static boolean awaitsReview(ShopServer s, String userId, String goodsId) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(userId) && order.get("type").getAsString().equals("4")) {
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    if (line.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 待评价的订单评价完：变为已评价
     */
    private static JsonObject setCommented(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject order = userOrder(s, form.get("order_id"), s.user(form, session).get("user_id").getAsString());
        if (!order.get("type").getAsString().equals("4")) {
            throw new ShopServer.ApiError(10037, "该订单不是待评价订单");
        }
        order.addProperty("type", "5");
        return new JsonObject();
    }
}
