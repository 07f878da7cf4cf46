package server;

/**
 * 替代后端的我的订单接口：列表、取消、确认、物流、评价（商城主机）
 */
final class MyOrderApi {
    private MyOrderApi() {
    }

    static void register(ShopServer s) {
    }
}
