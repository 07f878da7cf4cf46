package server;

/**
 * 替代后端的活动、家政服务接口（hfdps 服务）
 */
final class CampaignApi {
    private CampaignApi() {
    }

    static void register(ShopServer s) {
    }
}
