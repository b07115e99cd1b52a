/*
 * Launches a WeChat payment through the OpenSDK from a server-prepared PayBill and relays server
 * verification results through a static listener. pay registers the bill's app id, then sends a
 * PayReq copied field by field from the bill. PayResultSubscriber passes the verified out_trade_no
 * to payResultListener, or an empty string on error.
 */
package com.zenretro.peiyin.utils.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenretro.peiyin.core.http.entity.PayBill;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;

import java.util.HashMap;
import java.util.Map;

public class WxPay {
    /**
     * Package-private with no setter in this class, and PayResultSubscriber calls it on every
     * result.
     */
    static PayResultListener payResultListener;

    private static CustomRequest customRequest = XHttp.custom();

    public interface PayResultListener {
        void onPayResult(Map<String, String> result);
    }
    public static void pay( Context context, PayBill payBill) {
        // The API is created without an app id and then registered with the bill's appid, so the
        // id always comes from the server response.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(payBill.getAppid());
        PayReq payRequest = new PayReq();
        payRequest.appId = payBill.getAppid();
        payRequest.partnerId = payBill.getPartnerid();
        payRequest.prepayId = payBill.getPrepayId();
        payRequest.packageValue = payBill.getPackage();
        payRequest.nonceStr = payBill.getNoncestr();
        payRequest.timeStamp = payBill.getTimestamp();
        payRequest.sign = payBill.getSign();
        // pay returns once the request is handed off, and the payment outcome is not reported by
        // this method.
        api.sendReq(payRequest);
    }

    /**
     * outTradeNo must be set before subscribing. Success reports it, and an error reports an empty
     * string, so listeners tell the cases apart by that value alone.
     */
    static class PayResultSubscriber extends NoTipRequestSubscriber<Object> {
        String outTradeNo;

        @Override
        public void onError(ApiException e) {
            Map<String, String> map = new HashMap<>();
            map.put("out_trade_no","");
            WxPay.payResultListener.onPayResult(map);
        }

        @Override
        public void onSuccess(Object o) {
            Map<String, String> map = new HashMap<>();
            map.put("out_trade_no",outTradeNo);
            WxPay.payResultListener.onPayResult(map);
        }
    }
}
