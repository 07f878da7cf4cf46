/*
 * A local HTTP server that stands in for the app's shop host and its hfdps service, working from a
 * JSON state loaded out of seed.json. handle first serves the fixed paths (the apk, the captcha,
 * images and uploads), then the registered pages, then actions looked up by path, with the act
 * field added for the shop host. It runs each page and action while holding a lock on state, and
 * it wraps each result or ApiError in the envelope for that host. Sessions live in memory and are
 * keyed by the PHPSESSID cookie. The other Api classes add their actions through shop, hfdps and
 * page while the server is being constructed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * 替代后端：供测试和启动命令使用，代替 app 的两个后端——商城主机（api*.php?act=…，信封 {"code","msg","data"}，
 * 按 PHPSESSID cookie 保持会话）和 hfdps 服务（hfdps/…，信封 {"success","info"}），以及新版安装包下载。
 * 状态在内存中，启动时从同目录的 seed.json 载入；所有结果都由状态算出。
 */
public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /* 商品接口返回的字段 */
    private static final String[] PRODUCT_FIELDS = {"goods_id", "goods_name", "goods_number", "shop_price", "market_price",
            "goods_thumb", "is_real", "integral", "selled_count", "recomment_num"};
    static final int PAGE_SIZE = 10;

    /** 处理一个接口：表单参数 + 会话（hfdps 为 null）→ 载荷。上传的文件在表单里是它的保存名，见 {@link #uploads} */
    interface Action {
        JsonElement run(Map<String, String> form, JsonObject session);
    }

    /** 网页：查询参数 → HTML，见 {@link #page} */
    interface Page {
        String render(Map<String, String> query);
    }

    /** 业务错误：商城返回 code/msg，hfdps 返回 msg */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    final JsonObject state;
    /** 上传的文件（multipart 的文件部分），键为保存名，在 /uploads/保存名 下提供 */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /* 键：商城 "路径?act=动作"，hfdps 为路径 */
    private final Map<String, Action> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();

    private ShopServer() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/server/seed.json");
        state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);

        shop("/api.php", "main_roll", (f, s) -> {
            JsonArray banners = state.getAsJsonArray("banners").deepCopy();
            for (JsonElement banner : banners) {
                banner.getAsJsonObject().addProperty("ad_code", baseUrl() + banner.getAsJsonObject().get("ad_code").getAsString());
            }
            return banners;
        });
        shop("/api.php", "sort_category", (f, s) -> categoryTree("0"));
        shop("/api.php", "index_recommend_hottest", (f, s) -> productsFlagged("is_hot"));
        shop("/api.php", "index_recommend_newest", (f, s) -> productsFlagged("is_new"));
        shop("/api.php", "categories_selected_goods", (f, s) -> productsInCategory(f.get("cat_id"), 1, Integer.MAX_VALUE));
        shop("/api.php", "categories_tree_goods", (f, s) -> productsInCategory(f.get("cat_id"), Integer.parseInt(f.get("page")), PAGE_SIZE));
        shop("/api.php", "get_new_version", (f, s) -> {
            JsonObject version = new JsonObject();
            version.add("version", state.get("app_version"));
            return version;
        });
        shop("/api_cart.php", "get_order_type_num", this::orderTypeNum);
        hfdps("/hfdps/encryption/queryOnline", (f, s) -> new JsonPrimitive(String.valueOf(state.get("ccb_online").getAsBoolean())));
        hfdps("/hfdps/push/registe", this::pushRegiste);

        AccountApi.register(this);
        BrowseApi.register(this);
        CartApi.register(this);
        AddressApi.register(this);
        OrderApi.register(this);
        MyOrderApi.register(this);
        WalletApi.register(this);
        FightApi.register(this);
        CampaignApi.register(this);
    }

    /**
     * 在 127.0.0.1 的空闲端口上启动，载入种子数据
     */
    public static ShopServer start() {
        try {
            ShopServer shopServer = new ShopServer();
            shopServer.server.start();
            return shopServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * 内存中的状态（seed.json 的内容，随请求变化）。收到的推送注册在 "push_registrations"。
     * 多步修改请 synchronized (state())。
     */
    public JsonObject state() {
        return state;
    }

    /** 商城接口：path 如 "/api.php"，act 为动作名 */
    void shop(String path, String act, Action action) {
        routes.put(path + "?act=" + act, action);
    }

    /** hfdps 接口：path 如 "/hfdps/push/registe" */
    void hfdps(String path, Action action) {
        routes.put(path, action);
    }

    /** 网页（如支付页）：path 如 "/ccb/app_pay_long" */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.equals("/new_app_version/hfd.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
                return;
            }
            if (path.equals("/hfdps/yzm.jpg")) {
                send(ex, 200, "image/jpeg", AccountApi.captcha(this, parseForm(ex.getRequestURI().getRawQuery()).get("uuid")));
                return;
            }
            if (path.startsWith("/images/") || path.startsWith("/hfdps/upload/")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(ex, 200, "application/octet-stream", uploads.get(path.substring(9)));
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            if (pages.containsKey(path)) {
                String html;
                synchronized (state) {
                    html = pages.get(path).render(form);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                form.putAll(parseMultipart(readAll(ex.getRequestBody()), contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1")));
            } else {
                form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            boolean hfdps = path.startsWith("/hfdps/");
            Action action = routes.get(hfdps ? path : path + "?act=" + form.get("act"));
            if (action == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject envelope = new JsonObject();
            synchronized (state) {
                try {
                    if (hfdps) {
                        JsonElement info = action.run(form, null);
                        envelope.addProperty("success", true);
                        envelope.add("info", info);
                    } else {
                        JsonObject session = session(ex);
                        if (compareVersion(ex.getRequestHeaders().getFirst("api_version"), state.get("min_api_version").getAsString()) < 0) {
                            throw new ApiError(10002, "客户端版本过低，请升级");
                        }
                        JsonElement data = action.run(form, session);
                        envelope.addProperty("code", 0);
                        envelope.addProperty("msg", "");
                        envelope.add("data", data);
                    }
                } catch (ApiError e) {
                    envelope = new JsonObject();
                    if (hfdps) {
                        envelope.addProperty("success", false);
                        envelope.addProperty("info", e.getMessage());
                    } else {
                        envelope.addProperty("code", e.code);
                        envelope.addProperty("msg", e.getMessage());
                        envelope.add("data", JsonNull.INSTANCE);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 按 PHPSESSID 找会话，没有则新建并下发 cookie
     */
    private JsonObject session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PHPSESSID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        sessions.put(id, session);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; Path=/");
        return session;
    }

    /**
     * 会话里登录的用户（users 中的对象）；没登录，或 user_id 参数给了别人，答 10013
     */
    JsonObject user(Map<String, String> form, JsonObject session) {
        JsonObject user = session.has("user_id") ? findUser(session.get("user_id").getAsString()) : null;
        if (user == null || (form.get("user_id") != null && !form.get("user_id").equals(user.get("user_id").getAsString()))) {
            throw new ApiError(10013, "登录超时，请重新登录");
        }
        return user;
    }

    JsonObject findUser(String userId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 商品；没有则答 10018 */
    JsonObject findProduct(String goodsId) {
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(10018, "此商品不存在");
    }

    /** 下一个编号：计数器 state.ids[name] 加一 */
    String nextId(String name) {
        JsonObject ids = state.getAsJsonObject("ids");
        int id = ids.get(name).getAsInt() + 1;
        ids.addProperty(name, id);
        return String.valueOf(id);
    }

    /* ---------------- 接口 ---------------- */

    /**
     * 某父分类下的分类树（cat_id, cat_name, chi_cates）
     */
    private JsonArray categoryTree(String parentId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsString().equals(parentId)) {
                JsonObject item = new JsonObject();
                item.add("cat_id", c.get("cat_id"));
                item.add("cat_name", c.get("cat_name"));
                item.add("chi_cates", categoryTree(c.get("cat_id").getAsString()));
                result.add(item);
            }
        }
        return result;
    }

    private JsonArray productsFlagged(String flag) {
        JsonArray result = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get(flag).getAsString().equals("1")) {
                result.add(product(e.getAsJsonObject()));
            }
        }
        return result;
    }

    /**
     * 分类及其所有子分类的商品，第 page 页（从 1 开始）
     */
    private JsonArray productsInCategory(String catId, int page, int pageSize) {
        Set<String> ids = new HashSet<>();
        collectCategory(catId, ids);
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (ids.contains(e.getAsJsonObject().get("cat_id").getAsString())) {
                if (index / pageSize == page - 1) {
                    result.add(product(e.getAsJsonObject()));
                }
                index++;
            }
        }
        return result;
    }

    private void collectCategory(String catId, Set<String> ids) {
        ids.add(catId);
        for (JsonElement e : state.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsString().equals(catId)) {
                collectCategory(c.get("cat_id").getAsString(), ids);
            }
        }
    }

    /**
     * 用户各状态订单数：1 待付款（含 7 待确认）、2 待发货、3 已发货、4 待评价
     */
    private JsonElement orderTypeNum(Map<String, String> form, JsonObject session) {
        if (!form.get("user_id").equals(session.has("user_id") ? session.get("user_id").getAsString() : null)) {
            throw new ApiError(10013, "登录超时，请重新登录");
        }
        int[] counts = new int[5];
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(form.get("user_id"))) {
                int type = order.get("type").getAsInt();
                if (type == 7) {
                    type = 1;
                }
                if (type <= 4) {
                    counts[type]++;
                }
            }
        }
        JsonObject result = new JsonObject();
        for (int i = 1; i <= 4; i++) {
            result.addProperty("order_type_" + i, String.valueOf(counts[i]));
        }
        return result;
    }

    /**
     * 记下推送注册的全部表单字段
     */
    private JsonElement pushRegiste(Map<String, String> form, JsonObject session) {
        if (form.get("channelId") == null || form.get("channelId").isEmpty()) {
            throw new ApiError(0, "channelId不能为空");
        }
        JsonObject registration = new JsonObject();
        for (Map.Entry<String, String> field : form.entrySet()) {
            registration.addProperty(field.getKey(), field.getValue());
        }
        state.getAsJsonArray("push_registrations").add(registration);
        return new JsonObject();
    }

    /* ---------------- 工具 ---------------- */

    /** 商品列表里的一项：PRODUCT_FIELDS，goods_price，绝对地址的 goods_thumb */
    JsonObject product(JsonObject p) {
        JsonObject result = new JsonObject();
        for (String field : PRODUCT_FIELDS) {
            result.add(field, p.get(field));
        }
        result.add("goods_price", p.get("shop_price"));
        result.addProperty("goods_thumb", baseUrl() + p.get("goods_thumb").getAsString());
        return result;
    }

    /**
     * 安装包：只含一个 AndroidManifest.xml 占位条目的 zip
     */
    private byte[] apk() throws IOException {
        String version;
        synchronized (state) {
            version = state.get("app_version").getAsString();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        // The zip holds one plain-text manifest entry that carries only the package and
        // versionName. A real Android package has a binary AndroidManifest.xml together with
        // compiled code and signing data, so this file cannot be installed as an app.
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"com.pridavo.hfd\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    /**
     * 商品图、广告图：一块纯色，颜色随文件名不同
     */
    private static byte[] image(String path) throws IOException {
        // Any path under /images/ or /hfdps/upload/ gets a 120x120 PNG whose hue comes from the
        // path's hash, even for names that were never stored, rather than a stored image file.
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.abs(path.hashCode() % 12) / 12f, 0.4f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * 点分版本号比较；没有版本号按 0 算
     */
    static int compareVersion(String v1, String v2) {
        String[] a = (v1 == null || v1.isEmpty() ? "0" : v1).split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int n1 = i < a.length ? Integer.parseInt(a[i]) : 0;
            int n2 = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 解析 a=1&b=2（URL 编码，UTF-8）
     */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    /**
     * 解析 multipart/form-data：文本部分为表单字段；文件部分存入 uploads，字段值为保存名（随机名 + 原扩展名）
     */
    private Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String saved = UUID.randomUUID().toString().replace("-", "") + fileName.replaceAll("^[^.]*", "");
                uploads.put(saved, content.getBytes(StandardCharsets.ISO_8859_1));
                form.put(name, saved);
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
