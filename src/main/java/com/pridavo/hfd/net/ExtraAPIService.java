/*
 * Declares Retrofit endpoints for the hfdps backend. Every method is a POST whose path is resolved
 * relative to the Retrofit base URL, and each returns an rx.Observable. With Retrofit's RxJava
 * call adapter, the observable is cold: it sends the request only when subscribed, emits the
 * converted body, and then completes. Most methods are @FormUrlEncoded and send their arguments as
 * @Field form pairs. getCcbEncryptUrl instead puts userid in the query string with @Query and
 * sends an empty body. Every parameter is a String, so callers must format page numbers and counts
 * themselves before calling. Responses are converted either into the listed model classes or into
 * a raw Gson JsonObject that the caller inspects itself. Failures surface through the subscriber's
 * onError, so a BaseSubscriber attached to one of these observables applies its own error handling
 * there.
 */
package com.pridavo.hfd.net;

import com.google.gson.JsonObject;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.FWHistory;
import com.pridavo.hfd.model.FWType;
import com.pridavo.hfd.model.HfdAction;
import com.pridavo.hfd.model.HfdNoticeDetail;
import com.pridavo.hfd.model.HfdxdSharePid;
import com.pridavo.hfd.model.Logistics;
import com.pridavo.hfd.model.NoticeList;
import com.pridavo.hfd.model.TakeGoodDTO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ExtraAPIService
 */

public interface ExtraAPIService {

    /////////////////////////////////////APP相关///////////////////////////////////////////////////

    @POST("hfdps/encryption/queryOnline")
    Observable<JsonObject> queryOnline();


    /**
     * @description 获取加密地址
     */
    @POST("hfdps/encryption/getUrl")
    Observable<JsonObject> getCcbEncryptUrl(@Query("userid") String userid);

////////////////////////////////////////APP相关======end////////////////////////////////////////////


    /////////////////////////////////////////home_page//////////////////////////////////////////////

    /**
     * @param isDefaultPage default 参数
     * @description 获取合法送首页活动列表
     */
    @POST("hfdps/hfdxd/msHfdxdIndex")
    @FormUrlEncoded
    Observable<HfdAction> getHfdxdList(@Field("default") String isDefaultPage);

    /**
     * @param newsId 新闻ID
     * @description 获取合法送通知详细内容
     */
    @POST("hfdps/hfdxd/msReadHtml")
    @FormUrlEncoded
    Observable<HfdNoticeDetail> getReadHtml(@Field("news_id") String newsId);


    /**
     * @param bdUserId 百度userId
     * @param appId   appid
     * @param userId  用户id
     * @param channel 渠道id
     * @description 注册推送id
     */
    @POST("hfdps/push/registe")
    @FormUrlEncoded
    Observable<JsonObject> pushRegiste(@Field("bdUserId") String bdUserId,
                                       @Field("appId") String appId,
                                       @Field("userId") String userId,
                                       @Field("channelId") String channel,
                                       @Field("deviceType") String deviceType,
                                       @Field("typeId") String typeId);
    ///////////////////////////////home_page/////////======== end================//////////////////

    /////////////////////////////////order////////////////////////////////////////////////////////

    /**
     * @param orderId 订单id
     * @param userId  用户id
     * @description 确认收货
     */
    @POST("hfdps//order/msConfirmReceipt")
    @FormUrlEncoded
    Observable<CommonResult> confirmReceipt(@Field("orderId") String orderId,
                                            @Field("userId") String userId);

    /**
     * @param orderId 订单id
     * @description 获取物流数据
     */
    @POST("hfdps/order/msGetOrderAction")
    @FormUrlEncoded
    Observable<List<Logistics>> getLogisticsList(@Field("orderId") String orderId);

    ////////////////////////////////////////order//=======end//////////////////

    ////////////////////////////notice/////////////////////////////////////////
    /**
     * @param pageNo
     * @param pageSize
     * @param keywords
     * @description 获取活动通知
     */
    @POST("hfdps/hfdxd/msNoticeList")
    @FormUrlEncoded
    Observable<List<NoticeList>> getNoticeList(@Field("pageNo") String pageNo,
                                               @Field("pageSize") String pageSize,
                                               @Field("keywords") String keywords);
    ///////////////////////////notice////////////////=======end======///////////////////////


    ///////////////////////////////import/////////////////////////////////////
    /**
     * @param name
     * @param usertype
     * @param phone
     * @param remarks
     * @param targetPeoNum
     * @param actType
     * @param pId
     * @description 保存合法送推荐数据
     */
    @POST("hfdps/hfdxd/msSaveHfdxd")
    @FormUrlEncoded
    Observable<HfdxdSharePid> saveHfdxd(@Field("name") String name, @Field("usertype") String usertype,
                                        @Field("phone") String phone, @Field("remarks") String remarks,
                                        @Field("targetPeoNum") String targetPeoNum, @Field("actType") String actType,
                                        @Field("pId") String pId);
    ////////////////////////////// import//////////////=====end=====/////////////////////////////


    /////////////////////////////// userfollow/////////////////////////////////////
    /**
     * @param pageNo
     * @param pageSize
     * @param userId
     * @description 获取家政服务记录列表
     */
    @POST("hfdps/houseKeeping/msQueryHousekeepReport")
    @FormUrlEncoded
    Observable<List<FWHistory>> getFWList(@Field("pageNo") String pageNo,
                                          @Field("pageSize") String pageSize,
                                          @Field("user_id") String userId);

    /**
     * @param userName
     * @param mobilePhone
     * @param address
     * @param housekeepType
     * @param housekeepDesc
     * @param createUserId
     * @param uploadDate
     * @description 保存家政服务记录
     */
    @POST("hfdps/houseKeeping/msSaveHousekeepReport")
    @FormUrlEncoded
    Observable<CommonResult> saveHouseReport(@Field("userName") String userName,
                                             @Field("mobilePhone") String mobilePhone,
                                             @Field("address") String address,
                                             @Field("housekeepType") String housekeepType,
                                             @Field("housekeepDesc") String housekeepDesc,
                                             @Field("createUserId") String createUserId,
                                             @Field("uploadDate") String uploadDate);

    @POST("hfdps/houseKeeping/msQueryHouseKeepItemList")
    Observable<List<FWType>> getFWtype();


    ///////////////////////////////userfollo//////========end====//////////////////////////

    /**
     * @param phoneNum
     * @param code
     * @param uuid
     * @description 注册获取验证码
     */
    @POST("hfdps/msSendSMSUpdate")
    @FormUrlEncoded
    Observable<CommonResult> getResgisterCode(@Field("phoneNum") String phoneNum,
                                              @Field("code") String code,
                                              @Field("uuid") String uuid);

    /**
     * @param phoneNum
     * @param code
     * @param uuid
     * @description 修改密码找回密码 获取验证码
     */
    @POST("hfdps/msGetPassSendSMS")
    @FormUrlEncoded
    Observable<CommonResult> getPassCode(@Field("phoneNum") String phoneNum,
                                         @Field("code") String code,
                                         @Field("uuid") String uuid);


    /**
     * @param cardNum
     * @param userId
     * @description 礼品卡兑换
     */

    @POST("hfdps/giftcard/giftCardInfoVerify")
    @FormUrlEncoded()
    Observable<TakeGoodDTO> giftCardInfoVerify(@Field("cardSn") String cardNum,
                                               @Field("userId") String userId);


    /**
     * @param cardId
     * @param userId
     * @param orderId
     * @description 提货
     */
    @POST("hfdps/giftcard/ForSuccessful")
    @FormUrlEncoded()
    Observable<JsonObject> takeGood(@Field("cardSn") String cardId,
                                    @Field("userId") String userId,
                                    @Field("order_sn") String orderId);


}
