/*
 * Declares the backend's REST endpoints as Retrofit interfaces grouped by path prefix, nested in
 * an otherwise empty holder class. A caller gets an implementation from a request object's create,
 * as GlobalRequest does with XHttp.custom(), and passes the Observable it returns to apiCall.
 * Every method returns Observable<CustomApiResult<Object>>, so the payload stays untyped and each
 * caller decides how to read it. Each path starts with "/", which Retrofit resolves against the
 * base URL's host, so any path segment in the base URL, such as a trailing v1/, is dropped.
 */
package com.zenretro.peiyin.core.http.api;

import com.google.gson.JsonObject;
import com.zenretro.peiyin.core.http.custom.CustomApiResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @desc: 网络接口的地址管理
 */

public class ApiService {

    /**
     * Single GET with no parameters; GlobalRequest.requestServiceToken stores its payload.
     */
    public interface IService {
        @GET("/service/token")
        Observable<CustomApiResult<Object>> getToken();
    }

    /**
     * initialize posts a JSON body, while getConfigure is a plain GET.
     */
    public interface ISys {
        @POST("/sys/initialization")
        Observable<CustomApiResult<Object>> initialize(@Body JsonObject paramsObject);

        @GET("/sys/configure")
        Observable<CustomApiResult<Object>> getConfigure();
    }

    /**
     * All three calls post a JsonObject that the Gson converter writes as the request body; its
     * fields are chosen by the caller.
     */
    public interface ISms {
        @POST("/sms/code")
        Observable<CustomApiResult<Object>> sendCode(@Body JsonObject paramsObject);

        @POST("/sms/verify")
        Observable<CustomApiResult<Object>> verifyCode(@Body JsonObject paramsObject);

        @POST("/sms/bind")
        Observable<CustomApiResult<Object>> bindPhone(@Body JsonObject paramsObject);
    }

    /**
     * logout and profile each appear twice on one path, and only the HTTP method (GET or POST)
     * tells the read from the write.
     */
    public interface IUsers {
        @POST("/user/login")
        Observable<CustomApiResult<Object>> login(@Body JsonObject paramsObject);

        @GET("/user/logout")
        Observable<CustomApiResult<Object>> getLogout();

        @POST("/user/logout")
        Observable<CustomApiResult<Object>> postLogout(@Body JsonObject paramsObject);

        @POST("/user/record")
        Observable<CustomApiResult<Object>> postRecord(@Body JsonObject paramsObject);

        @GET("/user/profile")
        Observable<CustomApiResult<Object>> getProfile();

        @POST("/user/profile")
        Observable<CustomApiResult<Object>> postProfile(@Body JsonObject paramsObject);
    }

    /**
     * Query parameters are appended to the URL, e.g. getGoods(2) requests /pay/goods?type=2; an
     * int is always sent, even 0.
     */
    public interface IPay {
        @GET("/pay/goods")
        Observable<CustomApiResult<Object>> getGoods(@Query("type") int type);

        @POST("/pay/bill")
        Observable<CustomApiResult<Object>> postBill(@Body JsonObject paramsObject);

        @GET("/pay/aliverify")
        Observable<CustomApiResult<Object>> getAliVerify(@Query("out_trade_no") String out_trade_no);
    }

    /**
     * postUseRecord and getUseRecord share one path; GlobalRequest uses only the POST side for
     * usage records and postLog for log reports.
     */
    public interface IEvent {
        @POST("/event/log")
        Observable<CustomApiResult<Object>> postLog(@Body JsonObject paramsObject);

        @POST("/event/useRecord")
        Observable<CustomApiResult<Object>> postUseRecord(@Body JsonObject paramsObject);

        @GET("/event/useRecord")
        Observable<CustomApiResult<Object>> getUseRecord();
    }

    /**
     * Most list calls page with cateId and page, e.g. getMusic(3, 1) requests
     * /doubbing/music?cateId=3&page=1.
     */
    public interface IDoubbing {
        @GET("/doubbing/category")
        Observable<CustomApiResult<Object>> getCategories();

        @GET("/doubbing/materialCategory")
        Observable<CustomApiResult<Object>> getMaterialCategories();

        @GET("/doubbing/music")
        Observable<CustomApiResult<Object>> getMusic(@Query("cateId") int cateId, @Query("page") int page);

        /**
         * getAnchors and getPopularAnchors hit the same path; only the latter adds the isPop
         * parameter.
         */
        @GET("/doubbing/anchor")
        Observable<CustomApiResult<Object>> getAnchors(@Query("cateId") int cateId, @Query("page") int page);

        @GET("/doubbing/star")
        Observable<CustomApiResult<Object>> getStar(@Query("anchorId") int anchorId);

        @GET("/doubbing/material")
        Observable<CustomApiResult<Object>> getMaterials(@Query("cateId") int cateId, @Query("page") int page);

        /**
         * GET and POST of /doubbing/record are separate methods, the GET taking rid and page, the
         * POST taking a JSON body.
         */
        @GET("/doubbing/record")
        Observable<CustomApiResult<Object>> getRecords(@Query("rid") int rid, @Query("page") int page);

        @GET("/doubbing/anchor")
        Observable<CustomApiResult<Object>> getPopularAnchors(@Query("cateId") int cateId, @Query("page") int page, @Query("isPop") int isPop);

        @GET("/doubbing/anchorDetail")
        Observable<CustomApiResult<Object>> getAnchorDetail(@Query("anchorId") int anchorId, @Query("page") int page);

        @POST("/doubbing/record")
        Observable<CustomApiResult<Object>> postDoubbingRecord(@Body JsonObject paramsObject);

        @POST("/doubbing/produce")
        Observable<CustomApiResult<Object>> postProduce(@Body JsonObject paramsObject);
    }

    public interface IExtract {
        @POST("/extract/video")
        Observable<CustomApiResult<Object>> extractVideo(@Body JsonObject paramsObject);

        @POST("/extract/content")
        Observable<CustomApiResult<Object>> extractContent(@Body JsonObject paramsObject);

        @POST("/extract/water")
        Observable<CustomApiResult<Object>> extractWater(@Body JsonObject paramsObject);

        @POST("/extract/photo")
        Observable<CustomApiResult<Object>> extractPhoto(@Body JsonObject paramsObject);

        /**
         * The GET on /extract/video takes a long tid, while the POST on the same path sends a JSON
         * body.
         */
        @GET("/extract/video")
        Observable<CustomApiResult<Object>> getVideo(@Query("tid") long tid);
    }
}
