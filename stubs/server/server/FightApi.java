package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 替代后端的拼团接口（商城主机，api_fight_app.php）。
 * 拼团记录在 state.fight_groups：每条是一个团（goods_id、act_name、团长价 head_price、团员价 fight_price、
 * 成团人数 fight_peoples、截止时间 end_time 毫秒、成员 members [{user_id, order_id, join_time}]）。
 * 第一个下单的人开团（团长，付团长价），之后的人参团（付团员价）；人满即成团（状态 1），
 * 过了截止时间仍未满员即失败（状态 2），否则进行中（状态 9）。同一商品可先后有几个团，下单进它进行中的那个团。
 */
final class FightApi {
    private FightApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api_fight_app.php", "get_fight_goods", (f, session) -> fightGoods(s, Integer.parseInt(f.get("page"))));
        s.shop("/api_fight_app.php", "fight_goods_detail", (f, session) -> fightGoodsDetail(s, f.get("goods_id")));
        s.shop("/api_fight_app.php", "fight_order_app", (f, session) -> createOrder(s, f, session));
        s.shop("/api_fight_app.php", "get_fight_records", (f, session) -> records(s, s.user(f, session)));
    }

    /**
     * 团的状态：1 已成团（满员），2 拼团失败（过了截止时间未满员），9 进行中
     */
    private static String status(JsonObject group) {
        if (group.getAsJsonArray("members").size() >= group.get("fight_peoples").getAsInt()) {
            return "1";
        }
        return System.currentTimeMillis() > group.get("end_time").getAsLong() ? "2" : "9";
    }

    /**
     * 商品的团：进行中的那个；没有则是它最后一个团；商品不在拼团中答 10018
     */
    private static JsonObject groupOf(ShopServer s, String goodsId) {
        JsonObject last = null;
        for (JsonElement e : s.state.getAsJsonArray("fight_groups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.get("goods_id").getAsString().equals(goodsId)) {
                if (status(group).equals("9")) {
                    return group;
                }
                last = group;
            }
        }
        if (last == null) {
            throw new ShopServer.ApiError(10018, "此商品不存在");
        }
        return last;
    }

    /**
     * 拼团商品列表（进行中的团），第 page 页：名称为活动名（含成团人数），价格为团员价
     */
    private static JsonArray fightGoods(ShopServer s, int page) {
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement e : s.state.getAsJsonArray("fight_groups")) {
            JsonObject group = e.getAsJsonObject();
            if (status(group).equals("9")) {
                if (index / ShopServer.PAGE_SIZE == page - 1) {
                    JsonObject item = s.product(s.findProduct(group.get("goods_id").getAsString()));
                    item.add("goods_name", group.get("act_name"));
                    item.add("shop_price", group.get("fight_price"));
                    item.add("goods_price", group.get("fight_price"));
                    result.add(item);
                }
                index++;
            }
        }
        return result;
    }

    /**
     * 拼团商品详情：商品的图片、描述（goods_details 中，同 BrowseApi 的商品详情；没有相册则只有缩略图）、市场价，
     * 加上它的团的团长价、团员价、成团人数
     */
    private static JsonObject fightGoodsDetail(ShopServer s, String goodsId) {
        JsonObject product = s.findProduct(goodsId);
        JsonObject group = groupOf(s, goodsId);
        JsonObject result = s.product(product);
        JsonObject details = s.state.getAsJsonObject("goods_details").getAsJsonObject(goodsId);
        JsonArray images = new JsonArray();
        if (details != null && details.has("gallery")) {
            images = details.getAsJsonArray("gallery");
        } else {
            images.add(product.get("goods_thumb"));
        }
        JsonArray gallery = new JsonArray();
        for (JsonElement image : images) {
            JsonObject item = new JsonObject();
            item.addProperty("img_url", s.baseUrl() + image.getAsString());
            gallery.add(item);
        }
        result.add("goods_gallery", gallery);
        result.addProperty("goods_desc", details != null && details.has("goods_desc") ? details.get("goods_desc").getAsString() : "");
        result.add("head_price", group.get("head_price"));
        result.add("fight_price", group.get("fight_price"));
        result.add("fight_peoples", group.get("fight_peoples"));
        return result;
    }

    /**
     * 拼团下单：进商品进行中的团（没有人则开团）。已在团中 10025，团已满 10032，团已结束 10033；
     * 订单按 orders 的样式记下（待付款，运费按 shippings），另记 fight_group_id；满员即成团。答复同其他下单（OrderApi）
     */
    private static JsonObject createOrder(ShopServer s, Map<String, String> form, JsonObject session) {
        JsonObject user = s.user(form, session);
        String userId = user.get("user_id").getAsString();
        JsonObject group = groupOf(s, form.get("goods_id"));
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                throw new ShopServer.ApiError(10025, "您已经参加了此次团购活动");
            }
        }
        String status = status(group);
        if (status.equals("1")) {
            throw new ShopServer.ApiError(10032, "该拼团活动人数已满");
        }
        if (status.equals("2")) {
            throw new ShopServer.ApiError(10033, "该拼团活动已结束");
        }
        JsonObject address = AddressApi.findAddress(s, user, form.get("address_id"), 10019, "订单出错，请重新下单");
        JsonObject shipping = null;
        for (JsonElement e : s.state.getAsJsonArray("shippings")) {
            JsonObject way = e.getAsJsonObject();
            JsonArray provinces = way.getAsJsonArray("provinces");
            if (way.get("shipping_id").getAsString().equals(form.get("shipping_type"))
                    && (provinces.size() == 0 || provinces.contains(address.get("province")))) {
                shipping = way;
            }
        }
        if (shipping == null) {
            throw new ShopServer.ApiError(10016, "您必须选定一个配送方式");
        }
        JsonObject product = s.findProduct(form.get("goods_id"));
        if (product.get("goods_number").getAsInt() < 1) {
            throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
        }
        product.addProperty("goods_number", product.get("goods_number").getAsInt() - 1);

        boolean head = group.getAsJsonArray("members").size() == 0;
        String price = group.get(head ? "head_price" : "fight_price").getAsString();
        long now = System.currentTimeMillis();
        String orderId = s.nextId("order");
        String orderSn = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date(now))
                + String.format(Locale.ROOT, "%04d", Integer.parseInt(orderId) % 10000);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", orderSn);
        order.addProperty("type", "1");
        order.addProperty("user_id", userId);
        order.addProperty("add_time", now);
        order.addProperty("goods_amount", price);
        order.addProperty("shipping_fee", shipping.get("shipping_fee").getAsString());
        order.addProperty("total_fee", String.format(Locale.ROOT, "%.2f", Double.parseDouble(price) + shipping.get("shipping_fee").getAsDouble()));
        order.addProperty("bonus", "0.00");
        order.addProperty("surplus", "0.00");
        order.addProperty("pay_id", form.get("pay_type"));
        AddressApi.consignee(order, address);
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", form.get("goods_id"));
        line.addProperty("goods_number", 1);
        line.addProperty("goods_price", price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("lines", lines);
        order.addProperty("shipping_id", form.get("shipping_type"));
        order.addProperty("need_inv", form.get("need_inv"));
        order.addProperty("inv_payee", form.get("inv_payee"));
        order.addProperty("inv_content", form.get("inv_content"));
        order.add("fight_group_id", group.get("group_id"));
        s.state.getAsJsonArray("orders").add(order);

        JsonObject member = new JsonObject();
        member.addProperty("user_id", userId);
        member.addProperty("order_id", orderId);
        member.addProperty("join_time", now);
        group.getAsJsonArray("members").add(member);

        return OrderApi.temporaryOrder(s, order);
    }

    /**
     * 用户的拼团记录（records_type 0：全部，app 只要这一种），新的在前；没有则 10027
     */
    private static JsonArray records(ShopServer s, JsonObject user) {
        String userId = user.get("user_id").getAsString();
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("fight_groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray members = group.getAsJsonArray("members");
            for (JsonElement m : members) {
                JsonObject member = m.getAsJsonObject();
                if (!member.get("user_id").getAsString().equals(userId)) {
                    continue;
                }
                JsonObject leader = members.get(0).getAsJsonObject();
                String status = status(group);
                JsonObject record = new JsonObject();
                // 分享出去的 parent_order_id：团长的订单
                record.add("order_id", leader.get("order_id"));
                record.add("fight_order_id", findOrder(s, member.get("order_id").getAsString()).get("order_sn"));
                record.addProperty("order_status", status);
                record.addProperty("order_status_name", status.equals("9") ? "进行中" : status.equals("1") ? "已完成" : "拼团失败");
                record.addProperty("current_fighting_peoples", String.valueOf(members.size()));
                record.add("fight_peoples", group.get("fight_peoples"));
                record.addProperty("fight_begin_time", leader.get("join_time").getAsString());
                record.addProperty("end_time", group.get("end_time").getAsString());
                record.addProperty("join_time", member.get("join_time").getAsString());
                record.add("act_name", group.get("act_name"));
                record.addProperty("goods_thumb", s.baseUrl() + s.findProduct(group.get("goods_id").getAsString()).get("goods_thumb").getAsString());
                record.add("head_price", group.get("head_price"));
                record.add("fight_price", group.get("fight_price"));
                record.addProperty("header_id", member == leader ? "1" : "0");
                result.add(record);
            }
        }
        if (result.size() == 0) {
            throw new ShopServer.ApiError(10027, "当前没有订单");
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = result.size() - 1; i >= 0; i--) {
            newestFirst.add(result.get(i));
        }
        return newestFirst;
    }

    private static JsonObject findOrder(ShopServer s, String orderId) {
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError(10019, "订单出错，请重新下单");
    }
}
