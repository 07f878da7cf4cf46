package server;

/**
 * 替代后端的拼团接口（商城主机）
 */
final class FightApi {
    private FightApi() {
    }

    static void register(ShopServer s) {
    }
}
