package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 替代后端的活动（虎凤蝶行动）、家政服务接口（hfdps 服务）。活动图片在 hfdps/upload/ 下，由 ShopServer 提供。
 */
final class CampaignApi {
    private CampaignApi() {
    }

    static void register(ShopServer s) {
        s.hfdps("/hfdps/hfdxd/msHfdxdIndex", (f, session) -> {
            JsonObject index = new JsonObject();
            index.add("carouselList", campaign(s).get("banners"));
            index.add("noticeList", page(notices(s, ""), 1, INDEX_NOTICES));
            return index;
        });
        s.hfdps("/hfdps/hfdxd/msNoticeList", (f, session) -> page(notices(s, f.get("keywords")),
                Integer.parseInt(f.get("pageNo")), Integer.parseInt(f.get("pageSize"))));
        s.hfdps("/hfdps/hfdxd/msReadHtml", (f, session) -> {
            for (JsonElement e : campaign(s).getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(f.get("news_id"))) {
                    JsonObject detail = new JsonObject();
                    detail.add("newContentStr", e.getAsJsonObject().get("content"));
                    return detail;
                }
            }
            throw new ShopServer.ApiError(0, "通知不存在");
        });
        s.hfdps("/hfdps/hfdxd/msSaveHfdxd", (f, session) -> saveHfdxd(s, f));
        s.hfdps("/hfdps/houseKeeping/msQueryHouseKeepItemList", (f, session) -> campaign(s).get("fw_types"));
        s.hfdps("/hfdps/houseKeeping/msSaveHousekeepReport", (f, session) -> saveHouseReport(s, f));
        s.hfdps("/hfdps/houseKeeping/msQueryHousekeepReport", (f, session) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : campaign(s).getAsJsonArray("fw_reports")) {
                if (e.getAsJsonObject().get("createUserId").getAsString().equals(f.get("user_id"))) {
                    mine.add(0, e.getAsJsonObject());
                }
            }
            return page(mine, Integer.parseInt(f.get("pageNo")), Integer.parseInt(f.get("pageSize")));
        });
    }

    /* 活动首页显示的通知条数 */
    private static final int INDEX_NOTICES = 5;

    private static JsonObject campaign(ShopServer s) {
        return s.state.getAsJsonObject("campaign");
    }

    /**
     * 标题含关键字的通知（不含正文），新的在前
     */
    private static List<JsonObject> notices(ShopServer s, String keywords) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : campaign(s).getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject();
            if (keywords == null || notice.get("title").getAsString().contains(keywords)) {
                JsonObject item = new JsonObject();
                item.add("id", notice.get("id"));
                item.add("title", notice.get("title"));
                item.add("createTime", notice.get("createTime"));
                result.add(item);
            }
        }
        result.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return result;
    }

    /** 第 pageNo 页（从 1 开始） */
    private static JsonArray page(List<JsonObject> items, int pageNo, int pageSize) {
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /**
     * 报名：记下表单，返回报名编号 pId（分享页用）
     */
    private static JsonObject saveHfdxd(ShopServer s, Map<String, String> form) {
        JsonObject signup = new JsonObject();
        for (String field : new String[]{"name", "usertype", "phone", "remarks", "targetPeoNum", "actType"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                throw new ShopServer.ApiError(0, "报名信息不完整");
            }
            signup.addProperty(field, form.get(field));
        }
        signup.addProperty("pId", s.nextId("signup"));
        campaign(s).getAsJsonArray("signups").add(signup);
        JsonObject result = new JsonObject();
        result.add("pId", signup.get("pId"));
        return result;
    }

    /**
     * 家政服务申请：类型须存在，用户须存在；记录里的类型存为类型名
     */
    private static JsonObject saveHouseReport(ShopServer s, Map<String, String> form) {
        String typeName = null;
        for (JsonElement e : campaign(s).getAsJsonArray("fw_types")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(form.get("housekeepType"))) {
                typeName = e.getAsJsonObject().get("dictName").getAsString();
            }
        }
        if (typeName == null || s.findUser(form.get("createUserId")) == null) {
            throw new ShopServer.ApiError(0, "服务类型或用户不存在");
        }
        JsonObject report = new JsonObject();
        for (String field : new String[]{"userName", "mobilePhone", "address", "housekeepDesc", "createUserId", "uploadDate"}) {
            report.addProperty(field, form.get(field));
        }
        report.addProperty("housekeepType", typeName);
        campaign(s).getAsJsonArray("fw_reports").add(report);
        return new JsonObject();
    }
}
