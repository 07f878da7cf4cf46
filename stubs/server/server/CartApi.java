package server;

/**
 * 替代后端的购物车与收藏夹接口（商城主机）
 */
final class CartApi {
    private CartApi() {
    }

    static void register(ShopServer s) {
    }
}
