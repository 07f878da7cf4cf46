package server;

/**
 * 替代后端的收货地址与地区接口（商城主机）
 */
final class AddressApi {
    private AddressApi() {
    }

    static void register(ShopServer s) {
    }
}
