package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替代后端的首页以外的浏览接口：推荐栏目、搜索、详情、评论（商城主机），建行企业网银加密地址（hfdps）
 */
final class BrowseApi {
    private BrowseApi() {
    }

    static void register(ShopServer s) {
        s.shop("/api.php", "main_recommend", (f, session) -> recommended(s, "main"));
        s.shop("/api.php", "index_recommend_bestest", (f, session) -> recommended(s, "best"));
        s.shop("/api.php", "index_promote_goods", (f, session) -> recommended(s, "promote"));
        s.shop("/api.php", "goods_search", (f, session) -> search(s, f.get("keywords")));
        s.shop("/api.php", "search_goods_detail", (f, session) -> detail(s, f.get("goods_id")));
        s.shop("/api.php", "comment_lists", (f, session) -> comments(s, f.get("good_id")));
        s.hfdps("/hfdps/encryption/getUrl", (f, session) -> ccbUrl(s, f));
    }

    /**
     * 推荐栏目（recommends 下 main / best / promote 的商品编号，按顺序）
     */
    private static JsonArray recommended(ShopServer s, String column) {
        JsonArray result = new JsonArray();
        for (JsonElement id : s.state.getAsJsonObject("recommends").getAsJsonArray(column)) {
            result.add(s.product(s.findProduct(id.getAsString())));
        }
        return result;
    }

    /**
     * 商品名包含每个关键词（空格分开，不分大小写）的商品；没有关键词时为全部商品
     */
    private static JsonArray search(ShopServer s, String keywords) {
        String[] words = keywords == null ? new String[0] : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+");
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("products")) {
            String name = e.getAsJsonObject().get("goods_name").getAsString().toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : words) {
                match &= name.contains(word);
            }
            if (match) {
                result.add(s.product(e.getAsJsonObject()));
            }
        }
        return result;
    }

    /**
     * 商品详情：列表字段 + 描述（HTML）、相册（goods_details 中，没有则只有缩略图）、是否在售
     */
    private static JsonObject detail(ShopServer s, String goodsId) {
        JsonObject p = s.findProduct(goodsId);
        JsonObject result = s.product(p);
        JsonObject details = s.state.getAsJsonObject("goods_details").getAsJsonObject(goodsId);
        JsonArray gallery = new JsonArray();
        if (details != null && details.has("gallery")) {
            for (JsonElement image : details.getAsJsonArray("gallery")) {
                gallery.add(picture(s, image.getAsString()));
            }
        } else {
            gallery.add(picture(s, p.get("goods_thumb").getAsString()));
        }
        result.addProperty("goods_desc", details != null && details.has("goods_desc") ? details.get("goods_desc").getAsString() : "");
        result.add("goods_gallery", gallery);
        result.addProperty("is_on_sale", "1");
        return result;
    }

    private static JsonObject picture(ShopServer s, String path) {
        JsonObject image = new JsonObject();
        image.addProperty("img_url", absolute(s, path));
        return image;
    }

    /**
     * 商品的评论，新的在前；带评论人的昵称和用户名，图片为绝对地址
     */
    private static JsonArray comments(ShopServer s, String goodsId) {
        s.findProduct(goodsId);
        JsonArray result = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("goods_id").getAsString().equals(goodsId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            JsonObject user = s.findUser(c.get("user_id").getAsString());
            item.add("alias", user == null ? new JsonPrimitive("") : user.get("alias"));
            item.add("user_name", user == null ? new JsonPrimitive("") : user.get("user_name"));
            item.add("add_time", c.get("add_time"));
            item.add("comment_rank", c.get("comment_rank"));
            item.add("content", c.get("content"));
            for (int i = 1; i <= 4; i++) {
                JsonElement image = c.get("comment_image" + i);
                item.addProperty("comment_image" + i, image == null ? "" : absolute(s, image.getAsString()));
            }
            result.add(item);
        }
        List<JsonElement> sorted = new ArrayList<>();
        result.forEach(sorted::add);
        sorted.sort(Comparator.comparingLong((JsonElement c) -> c.getAsJsonObject().get("add_time").getAsLong()).reversed());
        result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    /**
     * 建行企业网银入口：ccb.url?param= 用户编号与时间经 AES（ccb.key）加密后的 Base64；发出的地址记在 ccb.issued
     */
    private static JsonPrimitive ccbUrl(ShopServer s, Map<String, String> form) {
        String userId = form.get("userid");
        if (userId == null || userId.isEmpty()) {
            throw new ShopServer.ApiError(0, "userid不能为空");
        }
        JsonObject ccb = s.state.getAsJsonObject("ccb");
        String plain = userId + "|" + System.currentTimeMillis();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ccb.get("key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
            String param = Base64.getUrlEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            String url = ccb.get("url").getAsString() + "?param=" + param;
            JsonObject issued = new JsonObject();
            issued.addProperty("userid", userId);
            issued.addProperty("url", url);
            ccb.getAsJsonArray("issued").add(issued);
            return new JsonPrimitive(url);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 相对路径（如 images/p1.png、uploads/名字）补成本服务器的绝对地址；空串不变 */
    private static String absolute(ShopServer s, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : s.baseUrl() + path;
    }
}
