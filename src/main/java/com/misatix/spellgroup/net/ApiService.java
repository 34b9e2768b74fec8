/*
 * Declares the Retrofit endpoints of the app's server: account, goods and bidding, orders,
 * favorites, addresses, recharge and third-party login. Each method returns a Call that callers
 * enqueue, usually with MyCallback, and most responses are parsed as BaseEntity. Some methods send
 * everything as URL query parameters. Methods marked @FormUrlEncoded put their @Field values in
 * the form body, and some of them still keep other values in the query.
 */
package com.misatix.spellgroup.net;

import com.misatix.spellgroup.entity.AdvertEntity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.LoginEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slashed paths resolve from the host root; with the current base URL, which has no path,
     * both resolve the same way.
     */
    @GET("system/token")
    Call<BaseEntity> getToken();
@GET("/index")
Call<BaseEntity> getHomeDetails();
    /**
     * Only the password goes in the form body; the mobile number, SMS code and signCode travel in
     * the URL query.
     */
    @FormUrlEncoded
    @POST("/account/sign")
    Call<BaseEntity> accountSign(@Query("mobileCode") String mobileCode, @Query("mobile") String mobile, @Field("password") String password, @Query(value = "signCode") String signCode);

    @POST("/account/init")
    Call<BaseEntity> accountInit(@Query("mobile") String mobile);

    /**
     * The token is passed explicitly as a query parameter, and the response is parsed into
     * LoginEntity instead of BaseEntity.
     */
    @FormUrlEncoded
    @POST("/account/login")
    Call<LoginEntity> accountLogin(@Query("token") String token, @Query("mobile") String mobile, @Field("password") String password);

    /**
     * Resets the password for a mobile number after verifying the SMS code; the new password goes
     * in the form body.
     */
    @FormUrlEncoded
    @POST("/account/resetPassword")
    Call<BaseEntity> resetPwd(@Query("mobile") String mobile, @Query("mobileCode") String mobileCode, @Field("password") String password);

    @POST("/account/logout")
    Call<String> accountLogout();

    @GET("/system/parameters")
    Call<BaseEntity> getSystemParam();

    /**
     * Returns a typed AdvertEntity, unlike most endpoints, which return the generic BaseEntity.
     */
    @GET("/system/advert")
    Call<AdvertEntity> getSystemAdvert();

    @POST("/goods")
    Call<BaseEntity> getGoodDetail(@Query("issuedNo") String issuedNo);

    @POST("/goods/bidding")
    Call<BaseEntity> bid(@Query("issuedNo") String issuedNo, @Query("count") String count);

    /**
     * A captcha value is sent along with the mobile number before an SMS code is issued.
     */
    @POST("/captcha/sendSms")
    Call<BaseEntity> sendPhoneCode(@Query("mobile") String mobile,@Query("captcha") String captcha);

    /**
     * Paging values and the status filter are passed as strings, for example pageNo "1", pageSize
     * "10".
     */
    @POST("/my/order/list")
    Call<BaseEntity> getOrderList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("status") String status);

    @FormUrlEncoded
    @POST("/my/account/reset/submit")
    Call<BaseEntity> editMyInfo(@Field("nickname")String nickname,@Field("avatar") String avatar);

    @POST("/account/loginCheck")
    Call<BaseEntity> accountLoginCheck();

    @POST("/goods/biddingRecodeList")
    Call<BaseEntity> getBidRecord(@Query("issuedNo") String issuedNo, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

    @POST("/goods/history")
    Call<BaseEntity> getHistory(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("goodsId") String goodsId);

    /**
     * Retrofit repeats an array query parameter once for each element, so ["3","7"] becomes
     * goodsIds[]=3&goodsIds[]=7.
     */
    @POST("/refresh/index")
    Call<BaseEntity> refreshHome(@Query("goodsIds[]") String[] goodsIds);

    @POST("/refresh/goods")
    Call<BaseEntity> refresh(@Query("issuedNo") String issuedNo);

    /**
     * This method and goodsInit both post to /order/init: this one identifies an existing order by
     * orderId, and goodsInit starts from a goods issue number.
     */
    @POST("/order/init")
    Call<BaseEntity> oredrInit(@Query("orderId") String orderId, @Query("type") String type);

    @POST("/order/init")
    Call<BaseEntity> goodsInit(@Query("issuedNo") String issuedNo, @Query("type") String type);

    /**
     * Submits the order with the chosen address and payment method, all as query parameters.
     */
    @POST("/order/submit")
    Call<BaseEntity> submitOrder(@Query("orderId") String orderId, @Query("addressId") String addressId, @Query("paymentCode") String paymentCode);

    @POST("/my/order/receipt")
    Call<BaseEntity> orderReceipt(@Query("orderId") String orderId);

    @POST("/goods/feedback")
    Call<BaseEntity> getFeedBack(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("goodsId") String goodsId);

    /**
     * Posts the order feedback text and image URL as form fields.
     */
    @FormUrlEncoded
    @POST("/my/order/feedback")
    Call<BaseEntity> showOrder(@Field("orderId") String orderId, @Field("content") String content, @Field("imageUrl") String imageUrl);

    @GET("/category/list")
    Call<BaseEntity> getCatList();

    @POST("/category/goods")
    Call<BaseEntity> getCatGoods(@Query("categoryId") String categoryId);

    /**
     * The token is sent explicitly here as well, next to the goods id.
     */
    @POST("/goods/favorite")
    Call<BaseEntity> collectionGood(@Query("token") String token,@Query("goodsId") String goodsId);

    @POST("/goods/nextBidding")
    Call<BaseEntity> nextBid(@Query("issuedNo") String issuedNo);

    @GET("/recharge/init")
    Call<BaseEntity> initRecharge();

    @POST("recharge/submit")
    Call<BaseEntity> rechage(@Query("paymentCode") String paymentCode, @Query("amount") String amount);

    @POST("/my/favorite/list")
    Call<BaseEntity> getMyFavList();

    /**
     * pageNo and type are ints here, while the other paging methods take strings.
     */
    @POST("/my/account/details")
    Call<BaseEntity> getMyWallet(@Query("pageNo") int pageNo, @Query("pageSize") String pageSize, @Query("type") int type);

    /**
     * Removes a favorite by the favorite record id, not by the goods id.
     */
    @POST("/my/favorite/cancel")
    Call<BaseEntity> cancelCollection( @Query("favoriteId") String favoriteId);

    @POST("/my/address/list")
    Call<BaseEntity> getMyAddrList();

    @POST("/my/address/remove")
    Call<BaseEntity> removeAddr(@Query("addressId") String addressId);

    @POST("/my/address/add/init")
    Call<BaseEntity> addressInit();

    /**
     * Fetches the child regions of parentId, one level at a time.
     */
    @POST("/my/address/region")
    Call<BaseEntity> getRegion(@Query("parentId") String parentId);

    /**
     * The field order receiver, mobile, regionId, street, status must match the argument order in
     * AddaddrActivity.submitAddr; status is "1" for a default address and "0" otherwise.
     */
    @FormUrlEncoded
    @POST("/my/address/add/submit")
    Call<BaseEntity> submitAddr(@Field("receiver") String receiver, @Field("mobile") String mobile, @Field("regionId") String regionId, @Field("street") String street, @Field("status") String status);

    /**
     * Loads an existing address by its id so the edit form can be filled.
     */
    @FormUrlEncoded
    @POST("/my/address/modify/init")
    Call<BaseEntity> modifyAddrInit(@Field("addressId") String addressId);

    /**
     * Same fields as submitAddr, with the addressId that identifies which record to overwrite.
     */
    @FormUrlEncoded
    @POST("/my/address/modify/submit")
    Call<BaseEntity> submitModifyAddr(@Field("addressId") String addressId,@Field("receiver") String receiver, @Field("mobile") String mobile, @Field("regionId") String regionId, @Field("street") String street, @Field("status") String status);

    @POST("/my/account")
    Call<BaseEntity> getMyAccount();

    @GET("/system/version")
    Call<BaseEntity> checkVersion();

    @POST("/my/account/reset")
    Call<BaseEntity> getAccountInfo();

    @POST("/discovery/list")
    Call<BaseEntity> getNewsList(@Query("pageNo")String pageNo, @Query("pageSize")String pageSize);

    /**
     * 微信登录
     */
    @POST("/thirdlogin/wechat")
    Call<BaseEntity> wechatCode(@Query("code") String code);

    /**
     * 微信绑定手机号
     */
    @FormUrlEncoded
    @POST("/thirdlogin/binding")
    Call<BaseEntity> bindingMobile(@Query("unionId") String unionId, @Query("mobile") String mobile, @Query("mobileCode") String mobileCode, @Field("password") String password, @Query("signCode") String signCode);
}
