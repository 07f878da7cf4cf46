package server;

/**
 * 替代后端的下单与付款接口（商城主机）
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer s) {
    }
}
