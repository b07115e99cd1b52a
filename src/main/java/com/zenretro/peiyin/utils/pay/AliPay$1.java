package com.zenretro.peiyin.utils.pay;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads orderInfo from the order response and starts an Alipay payment. The activity must be
 * assigned before a response arrives.
 */
class AliPay$1 extends NoTipRequestSubscriber<Object> {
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
            // The Gson round trip lets the untyped response be read as JSON. A missing orderInfo
            // throws, and no payment starts.
            JSONObject data = new JSONObject(new Gson().toJson(o));
            XLogger.dTag("getPayOrder", data.getString("orderInfo"));
            AliPay.pay(activity,data.getString("orderInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
