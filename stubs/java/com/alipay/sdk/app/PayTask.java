package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, written for this app: there is no Alipay here, so no payment is
 * made. payV2 answers "result unknown" (resultStatus 6004) with the order's out_trade_no, so the app asks
 * its backend, which answers unpaid unless a test has marked the bill paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The activity and showLoading are ignored and no Alipay screen opens, whereas the SDK runs
     * the payment and returns its real resultStatus.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6004");
        result.put("memo", "支付结果未知，请查询商户订单列表中订单的支付状态");
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                try {
                    String outTradeNo = new JSONObject(URLDecoder.decode(pair.substring(12), "UTF-8")).getString("out_trade_no");
                    result.put("result", new JSONObject().put("alipay_trade_app_pay_response",
                            new JSONObject().put("out_trade_no", outTradeNo)).toString());
                } catch (JSONException | UnsupportedEncodingException e) {
                    // not an order this app's backend wrote: no result
                }
            }
        }
        return result;
    }
}
