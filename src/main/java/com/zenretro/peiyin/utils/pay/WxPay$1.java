package com.zenretro.peiyin.utils.pay;

import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.xuexiang.xhttp2.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the trade number on success and an empty out_trade_no on error. outTradeNo must be set
 * before the request completes.
 */
class WxPay$1 extends NoTipRequestSubscriber<Object> {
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
