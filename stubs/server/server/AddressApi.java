package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 替代后端的收货地址与地区接口（商城主机）。
 * 地址在 state.addresses（每项带 user_id），地区树在 state.regions（region_id, parent_id, region_name；
 * 省的 parent_id 为 "0"，其下依次为市、区县、街道）。
 */
final class AddressApi {
    /* 每个用户最多几个地址 */
    private static final int MAX_ADDRESSES = 5;
    /* 地址列表返回的字段 */
    private static final String[] ADDRESS_FIELDS = {"address_id", "consignee", "mobile", "tel", "email", "best_time", "address",
            "province", "city", "district", "street", "province_name", "city_name", "district_name", "street_name"};
    /* 新增、修改时从表单取的字段 */
    private static final String[] FORM_FIELDS = {"consignee", "mobile", "tel", "email", "best_time", "zipcode", "address"};

    private AddressApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api_cart.php", "get_address_lists", (f, session) -> addressList(s, s.user(f, session)));
        s.shop("/api_cart.php", "add_address_lists", (f, session) -> addAddress(s, f, s.user(f, session)));
        s.shop("/api_cart.php", "modify_address_lists", (f, session) -> modifyAddress(s, f, s.user(f, session)));
        s.shop("/api_cart.php", "delete_address_lists", (f, session) -> deleteAddress(s, f, s.user(f, session)));
        s.shop("/api_cart.php", "get_province", (f, session) -> regions(s, "0", "province_id", "region_name"));
        s.shop("/api_cart.php", "get_city", (f, session) -> regions(s, f.get("province_id"), "city_id", "city_name"));
        s.shop("/api_cart.php", "get_district", (f, session) -> regions(s, f.get("city_id"), "district_id", "district_name"));
        s.shop("/api_cart.php", "get_street", (f, session) -> regions(s, f.get("district_id"), "street_id", "street_name"));
    }

    /**
     * 用户的地址，默认地址在前；没有的字段答 ""
     */
    private static JsonArray addressList(ShopServer s, JsonObject user) {
        JsonArray result = new JsonArray();
        for (boolean defaults : new boolean[]{true, false}) {
            for (JsonElement e : s.state.getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (owns(user, a) && isDefault(a) == defaults) {
                    JsonObject item = new JsonObject();
                    for (String field : ADDRESS_FIELDS) {
                        item.addProperty(field, a.has(field) ? a.get(field).getAsString() : "");
                    }
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 新增地址；已有 5 个则 10011。用户的第一个地址为默认地址
     */
    private static JsonObject addAddress(ShopServer s, Map<String, String> form, JsonObject user) {
        int count = 0;
        for (JsonElement e : s.state.getAsJsonArray("addresses")) {
            if (owns(user, e.getAsJsonObject())) {
                count++;
            }
        }
        if (count >= MAX_ADDRESSES) {
            throw new ShopServer.ApiError(10011, "本系统最大支持5个地址，您已经超出，谢谢！");
        }
        JsonObject address = new JsonObject();
        address.addProperty("address_id", s.nextId("address"));
        address.add("user_id", user.get("user_id"));
        fill(s, address, form);
        address.addProperty("is_default", count == 0);
        s.state.getAsJsonArray("addresses").add(address);
        JsonObject result = new JsonObject();
        result.add("address_id", address.get("address_id"));
        return result;
    }

    /**
     * 修改用户自己的地址；没有则 10012
     */
    private static JsonObject modifyAddress(ShopServer s, Map<String, String> form, JsonObject user) {
        fill(s, findAddress(s, user, form.get("address_id"), 10012, "要修改的地址不存在"), form);
        return new JsonObject();
    }

    /**
     * 删除用户自己的地址；没有则 10012
     */
    private static JsonObject deleteAddress(ShopServer s, Map<String, String> form, JsonObject user) {
        JsonObject address = findAddress(s, user, form.get("address_id"), 10012, "要删除的地址不存在");
        for (Iterator<JsonElement> it = s.state.getAsJsonArray("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == address) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    /**
     * 某地区下一级的地区：[{idKey, nameKey}]
     */
    private static JsonArray regions(ShopServer s, String parentId, String idKey, String nameKey) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("parent_id").getAsString().equals(parentId)) {
                JsonObject item = new JsonObject();
                item.add(idKey, r.get("region_id"));
                item.add(nameKey, r.get("region_name"));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 表单字段和地区写入地址，地区名按编号从地区树查出；省、市、区县须是已有地区（否则 10010），街道可空
     */
    private static void fill(ShopServer s, JsonObject address, Map<String, String> form) {
        String[] levels = {"province", "city", "district", "street"};
        String[] names = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            String id = form.get(levels[i]) == null ? "" : form.get(levels[i]);
            names[i] = regionName(s, id);
            if (names[i] == null && !(levels[i].equals("street") && id.isEmpty())) {
                throw new ShopServer.ApiError(10010, "地区不存在");
            }
        }
        for (int i = 0; i < levels.length; i++) {
            address.addProperty(levels[i], form.get(levels[i]) == null ? "" : form.get(levels[i]));
            address.addProperty(levels[i] + "_name", names[i] == null ? "" : names[i]);
        }
        for (String field : FORM_FIELDS) {
            address.addProperty(field, form.get(field) == null ? "" : form.get(field));
        }
    }

    private static String regionName(ShopServer s, String regionId) {
        for (JsonElement e : s.state.getAsJsonArray("regions")) {
            if (e.getAsJsonObject().get("region_id").getAsString().equals(regionId)) {
                return e.getAsJsonObject().get("region_name").getAsString();
            }
        }
        return null;
    }

    /** 用户的某个地址；没有则答 code/msg */
    static JsonObject findAddress(ShopServer s, JsonObject user, String addressId, int code, String msg) {
        for (JsonElement e : s.state.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (owns(user, a) && a.get("address_id").getAsString().equals(addressId)) {
                return a;
            }
        }
        throw new ShopServer.ApiError(code, msg);
    }

    /** 订单上的收货人：姓名、电话和地址 */
    static void consignee(JsonObject order, JsonObject address) {
        order.add("consignee", address.get("consignee"));
        order.add("tel", address.get("mobile"));
        for (String field : new String[]{"province_name", "city_name", "district_name", "address"}) {
            order.add(field, address.get(field));
        }
    }

    private static boolean owns(JsonObject user, JsonObject address) {
        return address.get("user_id").getAsString().equals(user.get("user_id").getAsString());
    }

    private static boolean isDefault(JsonObject address) {
        return address.has("is_default") && address.get("is_default").getAsBoolean();
    }
}
