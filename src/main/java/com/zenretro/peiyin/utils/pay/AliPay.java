/*
 * Starts Alipay app payments through the SDK's PayTask and reports outcomes through one static
 * PayResultListener. pay runs payV2 on a new thread and passes the raw result map to the listener.
 * payAndVerify does the same, then reads out_trade_no from the result JSON and has queryPayResult
 * ask the server to confirm it. The listener then gets a map holding only out_trade_no, set to an
 * empty string on failure. setPayResultListener must be called before a payment starts.
 */
package com.zenretro.peiyin.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay {

    /**
     * One request builder shared by every verification call.
     */
    private static CustomRequest customRequest = XHttp.custom();

    /**
     * A single static slot, so a later setPayResultListener replaces the listener for every
     * payment still in progress.
     */
    private static PayResultListener payResultListener;

    public interface PayResultListener {
        void onPayResult(Map<String, String> result);
    }

    public static void pay(final Activity activity, final  String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                XLogger.dTag("AlipayActivity_result", " orderInfo "+orderInfo);
                XLogger.dTag("AlipayActivity_result", " run");
                // payV2 blocks until the payment flow returns, which is why it runs on its own
                // thread rather than the caller's.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                XLogger.dTag("AlipayActivity_result", " "+result);
                // Runs on payThread, not the UI thread, so a listener that updates views must
                // switch threads itself.
                payResultListener.onPayResult(result);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public static void payAndVerify(final Activity activity, final Context context, final  String orderInfo) {
        XLogger.dTag("AlipayActivity_result", " orderInfo "+orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                XLogger.dTag("AlipayActivity_result", " orderInfo "+orderInfo);
                XLogger.dTag("AlipayActivity_result", " run");
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                XLogger.dTag("AlipayActivity_result", " "+result);
                try {
                    // The "result" entry holds a JSON string. If it cannot be parsed or lacks
                    // alipay_trade_app_pay_response or out_trade_no, the JSONException is only
                    // printed and the listener is not called.
                    JSONObject data = new JSONObject(result.get("result"));
                    String out_trade_no = data.getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no");
                    // Confirm the payment with the server by its trade number
                    queryPayResult(out_trade_no, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Calls the server's verify endpoint with the trade number. On success the listener gets
     * out_trade_no set to outTradeNo. On any ApiException it gets an empty string instead, so
     * listeners tell the two cases apart by that value.
     */
    @SuppressLint("CheckResult")
    private static void queryPayResult( String outTradeNo,   Context context) {

        customRequest.apiCall(customRequest.create(ApiService.IPay.class)
                .getAliVerify(outTradeNo))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        Map<String, String> map = new HashMap<>();
                        map.put("out_trade_no","");
                        payResultListener.onPayResult(map);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Map<String, String> map = new HashMap<>();
                        map.put("out_trade_no",outTradeNo);
                        payResultListener.onPayResult(map);
                    }

                });

    }

    /**
     * Set this before starting a payment, because every result path calls the stored listener
     * directly.
     */
    public static void setPayResultListener( PayResultListener listener) {
        payResultListener = listener;
    }

    /**
     * Takes a server response that carries an orderInfo string and starts pay with it. activity
     * must be assigned before the response arrives, because it is passed straight to PayTask.
     */
    static class PayOrderSubscriber extends NoTipRequestSubscriber<Object> {
        Activity activity;

        @Override
        public void onError(ApiException e) {
            XLogger.dTag("getPayOrder", e.getDetailMessage() + "");
            super.onError(e);
        }

        @Override
        public void onSuccess(Object o) {
            XLogger.dTag("getPayOrder", o + "");
            try {
                // Turns the untyped response into JSON text with Gson, then reparses it to read
                // orderInfo. A missing key throws a JSONException, which is only printed, and pay
                // is not started.
                JSONObject data = new JSONObject(new Gson().toJson(o));
                XLogger.dTag("getPayOrder", data.getString("orderInfo"));
                AliPay.pay(activity,data.getString("orderInfo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
