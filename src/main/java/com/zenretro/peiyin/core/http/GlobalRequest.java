/*
 * Sends fire-and-forget requests through one shared CustomRequest, which the static initializer
 * creates. The requests fetch the service token and the user profile, and report logs and usage
 * events. Each method builds a Retrofit proxy for an ApiService interface and wraps its Observable
 * with apiCall. It then subscribes with a NoTipRequestSubscriber, so failures reach only the log
 * and never a toast. Token and profile payloads are turned back into JSON strings with Gson and
 * stored in MMKV under fixed keys, while the three reporting methods ignore the response. Every
 * method returns void and drops the subscription, so callers can neither wait for nor cancel a
 * request.
 */
package com.zenretro.peiyin.core.http;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;

/**
 * @desc: 全局静态请求
 */
public class GlobalRequest {

    /**
     * All five methods share this one instance; the annotation only silences lint's warning about
     * holding it in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static CustomRequest customRequest;

    static {
        // Runs once, on first use of the class, so the field is set before any method can reach
        // it.
        customRequest = XHttp.custom();
    }

    /**
     * 获取ServiceToken信息
     */
    @SuppressLint("CheckResult")
    public static void requestServiceToken(){
        // create yields an implementation of IService, and apiCall turns its CustomApiResult
        // stream into one whose subscriber receives the data or an ApiException.
        customRequest.apiCall(customRequest.create(ApiService.IService.class).
                getToken())
//                    Token信息不弹窗
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failure is only logged, so whatever was stored under the token key
                        // earlier is left untouched.
                        XLogger.d("getServiceToken onError "+e.getCode()+" "+e.getMessage());
                    }
                    @Override
                    public void onSuccess(Object three_party_token) {
                        XLogger.d("getServiceToken onSuccess");
                        // The untyped payload is re-serialized with Gson and overwrites the
                        // previous value under this key, so readers must parse it back from a JSON
                        // string.
                        MMKVUtils.put("thrid_token_info", new Gson().toJson(three_party_token));
                    }
                });
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("CheckResult")
    public static void requestUserProfile(){
        customRequest.apiCall(customRequest.create(ApiService.IUsers.class).
                getProfile())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag("CustomRequest onError", e.getMessage());
                    }
                    @Override
                    public void onSuccess(Object object) {
                        // Logs the payload's string form before storing it.
                        XLogger.dTag("CustomRequest onSuccess", object.toString());
                        // Same store pattern as the token: the whole payload is written as one
                        // JSON string under this key and replaces the last one.
                        MMKVUtils.put("user_profile", new Gson().toJson(object));
                    }
                });
    }

    /**
     * 上报日志
     * @param tag 标签
     * @param message 信息
     */
    @SuppressLint("CheckResult")
    public static void reportEvent(String tag, String message) {
        // Builds the body {"tag": tag, "message": message}; with Gson, a null argument becomes a
        // JSON null rather than a missing property.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("tag", tag);
        paramsObject.addProperty("message", message);
        customRequest.apiCall(customRequest.create(ApiService.IEvent.class).
                postLog(paramsObject))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    // Only success is overridden and left empty, so errors go to the subscriber's
                    // own onError and nothing is shown to the user.
                    @Override
                    public void onSuccess(Object object) {}
                });
    }

    /**
     * 上报数据
     * @param type 事件类型
     */
    @SuppressLint("CheckResult")
    public static void recordEvent(String type) {
        JsonObject paramsObject = new JsonObject();
        // Posts {"type": type} to the same useRecord endpoint that recordEventDuration uses, just
        // without a duration field.
        paramsObject.addProperty("type", type);
        customRequest.apiCall(customRequest.create(ApiService.IEvent.class).
                postUseRecord(paramsObject))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {}
                });
    }

    /**
     * 上报数据
     * @param type 事件类型
     * @param duration 时长
     */
    @SuppressLint("CheckResult")
    public static void recordEventDuration(String type, String duration) {
        JsonObject paramsObject = new JsonObject();
        // Duration travels as a string, e.g. type "play" with duration "30" sends
        // {"type":"play","duration":"30"}.
        paramsObject.addProperty("type", type);
        paramsObject.addProperty("duration", duration);
        customRequest.apiCall(customRequest.create(ApiService.IEvent.class).
                postUseRecord(paramsObject))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {}
                });
    }
}
