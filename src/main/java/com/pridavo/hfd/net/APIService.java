/*
 * Declares the app's HTTP calls for Retrofit. Each method names a server script plus an act query
 * value, sends its arguments as form fields, multipart parts or a query, and returns an RxJava
 * Observable of the parsed reply. Retrofit builds the implementation at runtime from these
 * annotations, so the server sees the @Field names, not the Java parameter names. Reply parsing
 * depends on the converter configured where the Retrofit instance is built.
 */
package com.pridavo.hfd.net;

import com.google.gson.JsonObject;
import com.pridavo.hfd.model.AppVersion;
import com.pridavo.hfd.model.BannerItem;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.Category;
import com.pridavo.hfd.model.City;
import com.pridavo.hfd.model.Comment;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.CutPriceDTO;
import com.pridavo.hfd.model.Distribution;
import com.pridavo.hfd.model.District;
import com.pridavo.hfd.model.FightProduct;
import com.pridavo.hfd.model.ImageName;
import com.pridavo.hfd.model.Order;
import com.pridavo.hfd.model.OrderTypeNum;
import com.pridavo.hfd.model.PTOrderItem;
import com.pridavo.hfd.model.Payment;
import com.pridavo.hfd.model.PocketCenterDTO;
import com.pridavo.hfd.model.PockeyMoney;
import com.pridavo.hfd.model.PointExchangeOrder;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.model.Province;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.model.Street;
import com.pridavo.hfd.model.TemporaryOrder;
import com.pridavo.hfd.model.User;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.model.UserPayPoints;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * slash-prefixed paths further down resolve from the host root, and the two forms agree only
     * when the base URL has no path beyond the host. The act value stays in the URL while username
     * and password go in the form body.
     */
    @FormUrlEncoded//post请求
    @POST("api.php?act=act_login")//url为此地址
    Observable<User> login(@Field("username") String username,
                           @Field("password") String password);

    /**
     * Replies with a User just as login does, so one reply type serves both ways of entering an
     * account. A null recommend_people is dropped from the body rather than sent as an empty
     * field.
     */
    @FormUrlEncoded
    @POST("api.php?act=act_register")
    Observable<User> register(@Field("username") String username,
                              @Field("password") String password,
                              @Field("recommend_people") String recommend_people,
                              @Field("user_yzm") String user_yzm);

    //user_id		用户ID
    //old_pass		原来密码
    //new_pass		新密码
    @FormUrlEncoded
    @POST("api_cart.php?act=user_pass_modify")
    Observable<CommonResult> modifyPassword(@Field("user_id") String user_id,
                                            @Field("old_pass") String old_pass,
                                            @Field("new_pass") String new_pass);

    //user_id			用户登陆id
    //alias			修改的别名
    @Multipart
    @POST("api_cart.php?act=user_info_modify")
    Observable<CommonResult> UserInfoEdit(@Part("alias") RequestBody alias,
                                          @Part("user_id") RequestBody user_id,
                                          @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api_cart.php?act=user_info_get")
    Observable<User> getUserInfo(@Field("user_id") String user_id);

    //添加评论
    @FormUrlEncoded
    @POST("/api.php?act=add_comment")
    Observable<CommonResult> addComment(@Field("user_id") String user_id,
                                        @Field("good_id") String good_id,
                                        @Field("comment_type") String comment_type,
                                        @Field("content") String content,
                                        @Field("rank") int rank,
                                        @Field("comment_image1") String comment_image1,
                                        @Field("comment_image2") String comment_image2,
                                        @Field("comment_image3") String comment_image3,
                                        @Field("comment_image4") String comment_image4,
                                        @Field("real_ip") String real_ip);


    @Multipart
    @POST("/api.php?act=add_comment_img")
    Observable<ImageName> addCommentImg(@Part MultipartBody.Part file);


    /**
     * Returns every comment for one good_id in a single list; there is no page field, unlike
     * getListByCategory.
     */
    @FormUrlEncoded
    @POST("/api.php?act=comment_lists")
    Observable<List<Comment>> getCommentList(@Field("good_id") String good_id);

    //购物车库存检查
    @FormUrlEncoded
    @POST("/api_cart.php?act=check_stock")
    Observable<CommonResult> checkStock(@Field("user_id") String user_id);

    //商品库存检查
    @FormUrlEncoded
    @POST("/api_cart.php?act=check_stock_product")
    Observable<CommonResult> checkStockProduct(@Field("user_id") String user_id,
                                               @Field("good_id") String good_id,
                                               @Field("good_num") String good_num);


    @POST("api.php?act=sort_category")
    Observable<List<Category>> getCategorys();

    /**
     * 获取地址列表
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=get_address_lists")
    Observable<List<UserAddress>>
    getAddressList(@Field("user_id") String user_id);

    /**
     * 添加收货地址
     */

    @FormUrlEncoded
    @POST("/api_cart.php?act=add_address_lists")
    Observable<CommonResult> addAddress(@Field("user_id") String user_id,
                                        @Field("province") String province,
                                        @Field("city") String city,
                                        @Field("district") String district,
                                        @Field("street") String street,
                                        @Field("address") String address,
                                        @Field("consignee") String consignee,
                                        @Field("email") String email,
                                        @Field("mobile") String mobile,
                                        @Field("zipcode") String zipcode,
                                        @Field("tel") String tel,
                                        @Field("best_time") String best_time);

    /**
     * 删除收货地址
     */

    @FormUrlEncoded
    @POST("/api_cart.php?act=delete_address_lists")
    Observable<CommonResult> deleteAddress(@Field("address_id") String address_id);

    /**
     * 修改收货地址
     */

    @FormUrlEncoded
    @POST("/api_cart.php?act=modify_address_lists")
    Observable<CommonResult> modifyAddress(@Field("user_id") String user_id,
                                           @Field("address_id") String address_id,
                                           @Field("province") String province,
                                           @Field("city") String city,
                                           @Field("district") String district,
                                           @Field("street") String street,

                                           @Field("address") String address,
                                           @Field("consignee") String consignee,
                                           @Field("email") String email,
                                           @Field("mobile") String mobile,
                                           @Field("zipcode") String zipcode,
                                           @Field("tel") String tel,
                                           @Field("best_time") String best_time);


    /**
     * 购物车商品列表
     */
    @POST("/api_cart.php?act=get_cart_lists")
    Observable<List<CartItem>> getCart();

    /**
     * 添加商品到购物车
     */

    @FormUrlEncoded
    @POST("/api_cart.php?act=add_to_cart")
    Observable<CommonResult> addProductToCart(@Field("user_id") String user_id,
                                              @Field("good_id") String good_id,
                                              @Field("goods_num") int goods_num);

    //修改购物车
    @FormUrlEncoded
    @POST("/api_cart.php?act=modify_to_cart")
    Observable<CommonResult> modifyCart(@Field("rec_id") String rec_id,
                                        @Field("goods_number") int goods_number);


    //rec_ids		购物车id	String   (多个id用逗号分割)
    @FormUrlEncoded
    @POST("/api_cart.php?act=delete_to_carts")
    Observable<CommonResult> deleteProductsFromCart(@Field("rec_ids") String rec_ids);


    //走马灯

    @POST("/api.php?act=main_roll")
    Observable<List<BannerItem>> getMainBanners();

    /* 推荐 */
    @POST("/api.php?act=main_recommend")
    Observable<List<Product>> getMainRecommend();

    /**
     * First of four index lists (newest, promoted, hottest, best) that share the Product reply
     * type and differ only in their act value.
     */
    @POST("/api.php?act=index_recommend_newest")
    Observable<List<Product>> getLastestRecommend();

    /**
     * Same parameterless shape as getLastestRecommend; only the act value changes.
     */
    @POST("/api.php?act=index_promote_goods")
    Observable<List<Product>> getPromateRecommend();

    /**
     * Parameterless again; the server alone decides which products and how many come back.
     */
    @POST("/api.php?act=index_recommend_hottest")
    Observable<List<Product>> getHotRecommend();

    /**
     * Last of the four index lists, with the same empty body and List<Product> reply.
     */
    @POST("/api.php?act=index_recommend_bestest")
    Observable<List<Product>> getBestRecommend();


    /**
     * page goes out as text here, while getListByCategory and getOrderList take an int. Retrofit
     * writes both as their string form, so page 2 is sent as page=2 either way.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=get_fight_goods")
    Observable<List<Product>> getFightProducts(@Field("page") String page);


    /**
     * Sends one goods_id and goods_num pair with the user and reads the reply as a CutPriceDTO.
     * Both values are Strings, so any number formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=goods_discount")
    Observable<CutPriceDTO> getCartFullCut(@Field("user_id") String user_id,
                                           @Field("goods_id") String goods_id,
                                           @Field("goods_num") String goods_num);


    /**
     * keywords is form-encoded, so spaces and non-ASCII characters are percent-escaped in the
     * body. The caller passes raw text.
     */
    @FormUrlEncoded
    @POST("/api.php?act=goods_search")
    Observable<List<Product>> getListByKeywords(@Field("keywords") String keywords);


    /**
     * Unlike getCategoryProducts below, it takes an int page, so callers fetch successive pages
     * for the same cat_id.
     */
    @FormUrlEncoded
    @POST("/api.php?act=categories_tree_goods")
    Observable<List<Product>> getListByCategory(@Field("cat_id") String cat_id,
                                                @Field("page") int page);

    /**
     * Same cat_id field as getListByCategory but no page, so the whole result arrives in one list.
     */
    @FormUrlEncoded
    @POST("/api.php?act=categories_selected_goods")
    Observable<List<Product>> getCategoryProducts(@Field("cat_id") String cat_id);


    /**
     * Needs province, city and district but, unlike addAddress, no street, so a street choice does
     * not affect the distribution list returned.
     */
    @FormUrlEncoded//post请求
    @POST("/api_cart.php?act=distribution_types")
    Observable<List<Distribution>> getDistributionList(@Field("province") String province,
                                                       @Field("city") String city,
                                                       @Field("district") String district);

    //创建订单
    @FormUrlEncoded//post请求
    @POST("/api_cart.php?act=insert_order_list")
    Observable<TemporaryOrder> createOrderFromCart(@Field("user_id") String user_id,
                                                   @Field("shipping_type") String shipping_type,
                                                   @Field("pay_type") String pay_type,
                                                   @Field("address_id") String address_id,
                                                   @Field("bonus_id") String bonus_id,
                                                   @Field("need_inv") String need_inv,
                                                   @Field("inv_payee") String inv_payee,
                                                   @Field("inv_content") String inv_content,
                                                   @Field("postscript") String postscript,
                                                   @Field("use_change") String use_change);


    /**
     * Compared with createOrderFromCart, it adds goods_id and drops bonus_id, postscript and
     * use_change. Every order-creating call here returns a TemporaryOrder.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=fight_order_app")
    Observable<TemporaryOrder> createOrderFromFight(@Field("address_id") String address_id,
                                                    @Field("user_id") String user_id,
                                                    @Field("shipping_type") String shipping_type,
                                                    @Field("pay_type") String pay_type,
                                                    @Field("goods_id") String goods_id,
                                                    @Field("need_inv") String need_inv,
                                                    @Field("inv_payee") String inv_payee,
                                                    @Field("inv_content") String inv_content);

    /**
     * Direct-purchase order with fifteen fields: beyond the cart version it adds goods_id,
     * goods_num and the giftcard, cardId and cardSn trio. Fields an order does not use can be
     * passed as null and are then left out of the body.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=insert_order_uncart")
    Observable<TemporaryOrder> createOrderFromProduct(@Field("address_id") String address_id,
                                                      @Field("user_id") String user_id,
                                                      @Field("shipping_type") String shipping_type,
                                                      @Field("pay_type") String pay_type,
                                                      @Field("goods_id") String goods_id,
                                                      @Field("goods_num") String goods_num,
                                                      @Field("bonus_id") String bonus_id,
                                                      @Field("need_inv") String need_inv,
                                                      @Field("inv_payee") String inv_payee,
                                                      @Field("inv_content") String inv_content,
                                                      @Field("postscript") String postscript,
                                                      @Field("use_change") String use_change,
                                                      @Field("giftcard") String giftcard,
                                                      @Field("cardId") String cardId,
                                                      @Field("cardSn") String cardSn);

    /**
     * 虚拟订单
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=insert_order_uncart_virtual")
    Observable<TemporaryOrder> createOrderFromProductVirtual(@Field("user_id") String user_id,
                                                      @Field("pay_type") String pay_type,
                                                      @Field("goods_id") String goods_id,
                                                      @Field("goods_num") String goods_num,
                                                      @Field("recevier_name") String recevier_name,
                                                      @Field("phone_number") String phone_number,
                                                      @Field("shipping_type") String shipping_type);


    /**
     * type and search_name go as text and page as an int. A null search_name drops that field, so
     * the request is sent without any search term.
     */
    @FormUrlEncoded//post请求
    @POST("/api_cart.php?act=get_order_list")
    Observable<List<Order>> getOrderList(@Field("user_id") String user_id,
                                         @Field("type") String type,
                                         @Field("page") int page,
                                          @Field("search_name") String search_name);

    /**
     * Identifies the order by order_id alone; no user_id is sent, unlike cancelOrder.
     */
    @FormUrlEncoded//post请求
    @POST("/api_cart.php?act=set_order_is_commented")
    Observable<CommonResult> setOrderCommented(@Field("order_id") String order_id);

     /**
      * Only user_id is sent, and the PocketCenterDTO list comes back whole, with no paging.
      */
     @FormUrlEncoded
    @POST("/api_cart.php?act=get_bonus_from_center")
     Observable<List<PocketCenterDTO>> getBonusFromCenter(@Field("user_id") String user_id);


    /**
     * Paged through a String field named pages, whereas the other paged calls here use page.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=my_bonus_list")
    Observable<List<RedPackage>> getMyBonus(@Field("user_id") String user_id,
                                            @Field("pages") String pages);

    /**
     * Sends no fields, so unlike useMyBonusUnCart it names neither the user nor any goods.
     */
    @POST("/api_cart.php?act=bonus_available_cart")
    Observable<List<RedPackage>> useMyBonusFromCart();

    /**
     * Non-cart counterpart of useMyBonusFromCart: the goods and quantity travel with the request.
     * The product field is good_id here, whereas the order calls use goods_id.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=bonus_available_uncart")
    Observable<List<RedPackage>> useMyBonusUnCart(@Field("user_id") String user_id,
                                                  @Field("goods_num") String goods_num,
                                                  @Field("good_id") String good_id);


    /**
     * Overloaded with the one-argument getFightRuleByOrder below, and Java picks between them by
     * argument count. This two-String form returns a list of PTOrderItem, not a FightProduct.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=get_fight_records")
    Observable<List<PTOrderItem>> getFightRuleByOrder(@Field("records_type") String records_type,
                                                      @Field("user_id") String user_id);


    /**
     * Replies with a single OrderTypeNum, so one subscription yields one onNext followed by
     * completion.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=get_order_type_num")
    Observable<OrderTypeNum> getOrderNum(@Field("user_id") String user_id);

    //取消订单
    //user_id = 用户登录的id
    //order_id = 订单号

    @FormUrlEncoded
    @POST("/api_cart.php?act=cancel_order_list")
    Observable<CommonResult> cancelOrder(@Field("user_id") String user_id,
                                         @Field("order_id") String order_id);

    /**
     * Parameterless POST that returns every Payment entry the server lists.
     */
    @POST("/api_cart.php?act=pay_types")
    Observable<List<Payment>> getPaymentList();


    /* 地区。省、市、乡 */
    //获取省份
    @POST("/api_cart.php?act=get_province")
    Observable<List<Province>> getProvinceList();

    //获取市区
    @FormUrlEncoded
    @POST("/api_cart.php?act=get_city")
    Observable<List<City>> getCityList(@Field("province_id") String province_id);

    //获取乡镇
    @FormUrlEncoded
    @POST("/api_cart.php?act=get_district")
    Observable<List<District>> getDistrictList(@Field("city_id") String city_id);

    //获取街道
    @FormUrlEncoded
    @POST("/api_cart.php?act=get_street")
    Observable<List<Street>> getStreetList(@Field("district_id") String district_id);


    //获取商品详情
    @FormUrlEncoded
    @POST("/api.php?act=search_goods_detail")
    Observable<Product> getGoodsDetail(@Field("user_id") String user_id,
                                       @Field("goods_id") String goods_id);

    /**
     * Sends only order_id and pay_id and reports success or failure. getGoodsPayAgain, by
     * contrast, returns a TemporaryOrder.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=goods_pay_other_type")
    Observable<CommonResult> setPayMethod(@Field("order_id") String order_id,
                                          @Field("pay_id") String pay_id);

    //重新支付
    @FormUrlEncoded
    @POST("/api_cart.php?act=goods_pay_again")
    Observable<TemporaryOrder> getGoodsPayAgain(@Field("order_id") String order_id);

    //修改支付方式 change_pay

    @FormUrlEncoded
    @POST("/api_cart.php?act=change_pay")
    Observable<CommonResult> getChangePay(@Field("order_id") String order_id,
                                          @Field("user_id") String user_id);


    /**
     * Fetches one FightProduct by goods_id; the one-argument getFightRuleByOrder returns the same
     * type for a parent_order_id.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=fight_goods_detail")
    Observable<FightProduct> getFightGoodsDetail(@Field("goods_id") String goods_id);


    /**
     * Single-String overload. A call with two String arguments binds to the records_type overload
     * above instead, which sends different fields to a different act.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=get_fight_rule")
    Observable<FightProduct> getFightRuleByOrder(@Field("parent_order_id") String parent_order_id);


	/***我的钱包 **/
    @FormUrlEncoded
    @POST("/api.php?act=get_user_money")
    Observable<PockeyMoney> getMyPockeyMoney(@Field("user_id") String user_id);

    //充值卡充值
    @FormUrlEncoded
    @POST("/api.php?act=user_recharge_card")
    Observable<CommonResult> getRechargeMoney(@Field("rechargeCardSn") String rechargeCardSn,
                                              @Field("rechargeCardPwd") String rechargeCardPwd,
                                              @Field("target_user") String target_user,
                                              @Field("user_id") String user_id);

    /**
     * Takes one goods_id but replies with a List of Product, so callers pick the entry they need
     * from the list.
     */
    @FormUrlEncoded
    @POST("/api.php?act=get_integral_goods")
    Observable<List<Product>> getPointsGoodsDetail(@Field("goods_id") String goods_id);


    //积分兑换
    @FormUrlEncoded
    @POST("/api_cart.php?act=integral_goods_pay")
    Observable<PointExchangeOrder> getIntegralExchange(@Field("user_id") String user_id,
                                                       @Field("goods_id") String goods_id,
                                                       @Field("address_id") String address_id,
                                                       @Field("goods_num") String goods_num,
                                                       @Field("postscript") String postscript);


    /**
     * Sends user_id and type_id and learns only success or failure through CommonResult.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=add_bonus_sn")
    Observable<CommonResult> addBonusSn(@Field("user_id") String user_id,
                                        @Field("type_id") String type_id);

    /**
     * 推送
     */
    @FormUrlEncoded
    @POST("/api.php?act=tuisong_user_bind")
    Observable<JsonObject> registerUser2Push(@Field("user_id") String user_id,
                                            @Field("channel_id") String channel_id,
                                            @Field("bd_user_id") String device_token,
                                            @Field("device_type") String device_type);


    /**
     * The reply is a UserPayPoints whose points value stays a String.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=user_get_pay_points")
    Observable<UserPayPoints> getPointsByUserId(@Field("user_id") String user_id);


    /**
     * The cart variant sends only the code and the user; getValidateBonusUnmCart adds goods_id and
     * goods_num for a purchase outside the cart.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=validate_bonus")
    Observable<RedPackage> getValidateBonusFromCart(@Field("bonus_sn") String bonus_sn,@Field("user_id") String user_id);


    /**
     * The Java parameter bonus_code goes out under the form name bonus_sn, the same name the cart
     * variant uses.
     */
    @FormUrlEncoded
    @POST("/api_cart.php?act=validate_bonus_uncart")
    Observable<RedPackage> getValidateBonusUnmCart(@Field("bonus_sn") String bonus_code,
                                                   @Field("user_id") String user_id,
                                                   @Field("goods_id") String goods_id,
                                                   @Field("goods_num") String goods_num
    );


    //user_id	用户id
    //good_id	商品id

    @FormUrlEncoded
    @POST("/api.php?act=add_collect_lists")
    Observable<CommonResult> addCollect(@Field("user_id") String userId,
                                        @Field("good_id") String goodId);

    /**
     * 查询已添加的收藏商品列表
     */
    @FormUrlEncoded
    @POST("/api.php?act=collect_lists")
    Observable<List<Product>> getCollectList(@Field("user_id") String user_id);


    /*app添加多个收藏*/
    //user_id	用户id
    //good_ids	商品ids	以','号隔开多个商品id

    @FormUrlEncoded
    @POST("/api.php?act=adds_collect_lists")
    Observable<CommonResult> addMultCollect(@Field("user_id") String user_id,
                                            @Field("good_ids") String good_ids);

    //app移除多个收藏
    //user_id	用户id
    //good_ids	商品ids	以','号隔开多个商品id
    @FormUrlEncoded
    @POST("/api.php?act=deletes_collect_lists")
    Observable<CommonResult> deleteMultCollect(@Field("user_id") String user_id,
                                               @Field("good_ids") String goodIds);


    /**
     * Field-less POST, so nothing in this request names the user being logged out.
     */
    @POST("/api.php?act=act_logout")
    Observable<CommonResult> loginOut();


    /**
     * All five values go out as form fields in declaration order; a null weixin_name is omitted
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/api_fight_app.php?act=bind_phone_number")
    Observable<CommonResult> bindPhoneNumber(@Field("user_id") String user_id,
                                             @Field("weixin_name") String weixin_name,
                                             @Field("mobile_number") String mobile_number,
                                             @Field("password") String password,
                                             @Field("user_yzm") String user_yzm);


    /**
     * The only GET here. weixin_code is appended to the existing query, for example
     * ?act=act_register&weixin_code=abc. It shares the act value of register but targets a
     * different script.
     */
    @GET("/api_fight_app.php?act=act_register")
    Observable<User> getWxLoginInfo(@Query("weixin_code") String weixin_code);

    /**
     * No leading slash, so like login it resolves against the base URL's path. It identifies the
     * account by mobile_phone rather than user_id.
     */
    @FormUrlEncoded
    @POST("api_cart.php?act=user_forget_pass")
    Observable<CommonResult> forgetPwd(@Field("mobile_phone") String mobile_phone,
                                       @Field("reset_pass") String reset_pass,
                                       @Field("user_yzm") String user_yzm);


    /**
     * Field-less POST returning one AppVersion, in the same no-slash path style as login.
     */
    @POST("api.php?act=get_new_version")
    Observable<AppVersion> getLastedVersion();

}
