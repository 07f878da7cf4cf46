package server;

/**
 * 替代后端的首页以外的浏览接口：搜索、商品列表、详情、评论、收藏（商城主机）
 */
final class BrowseApi {
    private BrowseApi() {
    }

    static void register(ShopServer s) {
    }
}
