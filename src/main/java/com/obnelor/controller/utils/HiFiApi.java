/*
 * Declares the Retrofit description of the remote music service: each method maps to one relative
 * endpoint, sends the header channel:bird, and returns an RxJava Observable of a Gson-mapped
 * entity. Every call carries apikey and signature query parameters that HiFiHttp computes, and the
 * fixed terminaltype and version pairs in each path must match the text HiFiHttp signs. HiFiHttp
 * builds the only instance through Retrofit.create and registers the Gson converter and RxJava
 * call adapter that these return types need.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.entity.Album;
import com.obnelor.controller.entity.BooleanResponse;
import com.obnelor.controller.entity.HiFiUser;
import com.obnelor.controller.entity.Monthly;
import com.obnelor.controller.entity.MoreAlbum;
import com.obnelor.controller.entity.MusicList;
import com.obnelor.controller.entity.MusicMenu;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HiFiApi {
    @Headers("channel:bird")
    @GET("tv/index?terminaltype=20&version=new")
    Observable<MusicMenu> getMenu(@Query("apikey") String apikey, @Query("signature") String signature);

    /**
     * When a header annotation takes a list, Retrofit sends each entry as its own header, so these
     * GETs send both channel and Content-type.
     */
    @Headers({"channel:bird", "Content-type:application/json"})
    @GET("content/album/detail?terminaltype=20&version=new")
    Observable<Album> getMenuDetail(@Query("id") long id, @Query("apikey") String apikey, @Query("signature") String signature);

    /**
     * FormUrlEncoded is required for the Field parameters: uniqueId, avatarUrl and userName go in
     * the POST body, while apikey and signature stay in the query string.
     */
    @Headers("channel:bird")
    @FormUrlEncoded
    @POST("content/thirdPartyLogin?terminaltype=20&version=new")
    Observable<HiFiUser> getUser(@Query("apikey") String apikey, @Query("signature") String signature,
                                 @Field("uniqueId") String uniqueId, @Field("avatarUrl") String avatarUrl, @Field("userName") String userName);

    /**
     * Only apikey and signature are query parameters here; ordertype, contentid and username
     * travel in the form body.
     */
    @FormUrlEncoded
    @Headers("channel:bird")
    @POST("order/checkProductAlreadyBuy?terminaltype=20&version=new")
    Observable<BooleanResponse> checkProductAlreadyBuy(@Query("apikey") String apikey, @Query("signature") String signature,
                                                       @Field("ordertype") String ordertype, @Field("contentid") String contentid,
                                                       @Field("username") String userName);

    @Headers({"channel:bird", "Content-type:application/json"})
    @GET("order/getNewMonthlyProduct?terminaltype=20&version=new")
    Observable<Monthly> getNewMonthlyProduct(@Query("accountNo") String accountNo, @Query("apikey") String apikey, @Query("signature") String signature);

    @Headers({"channel:bird", "Content-type:application/json"})
    @GET("content/pack/detail?terminaltype=20&version=new")
    Observable<MusicList> getMusicListDetail(@Query("id") long id, @Query("apikey") String apikey, @Query("signature") String signature);

    /**
     * All paging values are Strings and reach the query exactly as given; HiFiHttp signs the same
     * text, so a value must not change between signing and sending.
     */
    @Headers({"channel:bird", "Content-type:application/json"})
    @GET("content/album/list?terminaltype=20&version=new")
    Observable<MoreAlbum> getMoreAlbum(@Query("id") String id, @Query("startitem") String startitem, @Query("maxitems") String maxitems, @Query("type") String type, @Query("apikey") String apikey, @Query("signature") String signature);
}
