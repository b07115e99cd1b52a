/*
 * Shows a bottom sheet where the user ticks the charge terms and then buys a quantity of goods gid
 * through one of two payment routes. show builds a CustomView and hands it to XPopup.
 * CustomView.onCreate binds the views, and the two payment rows call pay only once the agreement
 * box is ticked. pay posts a bill, then passes the response to AliPay for method 2 or WxPay for
 * method 1. Method 2 waits for a result listener, and method 1 waits for a WxPayReceiver
 * broadcast. Either success path calls listener.onPaySuccess(true) and dismisses the sheet, and
 * onDestroy unregisters any receiver held in wxReceiver.
 */
package com.zenretro.peiyin.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.PayBill;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.pay.AliPay;
import com.zenretro.peiyin.utils.pay.WxPay;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.base.XPageFragment;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBottomSingleDialog {

    /**
     * Shows the pay sheet for the goods gid over the fragment's page; listener hears a reported
     * payment.
     */
    public static void show(XPageFragment fragment, int gid, int quantity, CustomView.OnItemClickListener listener) {
        // isDestroyOnDismiss(true) destroys the sheet when it is dismissed, which lets onDestroy
        // release a registered receiver.
        new XPopup.Builder(fragment.getContext())
                .isDestroyOnDismiss(true)
                .asCustom(new CustomView(fragment, gid, quantity, listener))
                .show();
    }

    public static class CustomView extends BottomPopupView {

        private XPageFragment fragment;
        /**
         * Both are taken with require calls in the constructor, so building the sheet from a
         * detached fragment throws instead of leaving these null.
         */
        private Activity activity;
        private Context context;
        /**
         * Starts false for every new sheet, so the terms must be ticked again each time it opens.
         */
        private boolean agreed;
        private int quantity;
        private int gid;
        /**
         * Assigned only on the method-1 path of pay and cleared by onDestroy; while non-null, a
         * receiver is registered on context.
         */
        public BroadcastReceiver wxReceiver;
        /**
         * 请求接口
         */
        private CustomRequest request;

        /**
         * Package-private so WxPayReceiver can report success through it.
         */
        OnItemClickListener listener;

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_pay_bottom_single;
        }

        /**
         * Sends a bill with fixed type 2, the chosen method, quantity and gid, then branches on
         * payMethod: 2 goes to AliPay, 1 to WxPay, and any other value does nothing after the
         * request. The response arrives as an untyped Object and goes back through Gson, so each
         * branch reads its own fields from it.
         */
        @SuppressLint("CheckResult")
        private void pay(final int payMethod, final int quantity) {
            JsonObject params = new JsonObject();
            params.addProperty("type", 2);
            params.addProperty("payMethod", payMethod);
            params.addProperty("quantity", quantity);
            params.addProperty("gid", gid);
            request.apiCall(request.create(ApiService.IPay.class).postBill(params))
                    .subscribeWith(new NoTipRequestSubscriber<Object>() {
                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            XToastUtils.toast(e.getMessage());
                        }

                        @Override
                        protected void onSuccess(Object bill) {
                            if (payMethod == 2) {
                                try {
                                    // Gson re-serialises the response into an org.json tree so
                                    // orderInfo can be read; a missing key throws JSONException,
                                    // caught below, and no payment starts.
                                    JSONObject jsonObject = new JSONObject(new Gson().toJson(bill));
                                    AliPay.payAndVerify(activity, context, jsonObject.getString("orderInfo"));
                                    // Only a non-empty out_trade_no reports success and closes the
                                    // sheet; otherwise a failure toast shows and the sheet stays
                                    // open for another try.
                                    AliPay.setPayResultListener(new AliPay.PayResultListener() {
                                        @Override
                                        public void onPayResult(Map<String, String> result) {
                                            String out_trade_no = result.get("out_trade_no");
                                            // empty: the backend did not confirm the payment
                                            if (out_trade_no.isEmpty()) {
                                                XToastUtils.toast("支付失败");
                                                return;
                                            }
                                            listener.onPaySuccess(true);
                                            dismiss();
                                            XToastUtils.toast("支付成功");
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (payMethod == 1) {
                                String json = new Gson().toJson(bill);
                                // The same response is mapped onto PayBill for the SDK call.
                                PayBill payBill = new Gson().fromJson(json, PayBill.class);
                                WxPay.pay(context, payBill);
                                // This route reports success by broadcast rather than by callback,
                                // so a receiver for the refresh action is registered here and kept
                                // in wxReceiver for onDestroy to unregister.
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                                WxPayReceiver receiver = new WxPayReceiver();
                                // The receiver needs the sheet to reach listener and to dismiss
                                // it.
                                receiver.customView = CustomView.this;
                                wxReceiver = receiver;
                                context.registerReceiver( wxReceiver, intentFilter);

                            }
                        }

                    });
        }

        protected CustomView(XPageFragment fragment, int gid, int quantity, OnItemClickListener listener) {
            super(fragment.requireContext());
            this.fragment = fragment;
            this.activity = fragment.requireActivity();
            this.context = fragment.requireContext();
            this.request = XHttp.custom();
            this.gid = gid;
            this.quantity = quantity;
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tv_tip_close = findViewById(R.id.tv_close);
            TextView content = findViewById(R.id.content);
            TextView tv_payQuantity = findViewById(R.id.tv_payQuantity);
            TextView tv_payTotal = findViewById(R.id.tv_payTotal);
            ImageView iv_argee = findViewById(R.id.iv_argee);
            LinearLayout ll_argee = findViewById(R.id.ll_argee);
            LinearLayout ll_alipay = findViewById(R.id.ll_alipay);
            LinearLayout ll_wxpay = findViewById(R.id.ll_wxpay);
            //Spanable富文本
            SpannableStringBuilder spannableString = new SpannableStringBuilder("我已经阅读并同意《充值协议》");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD3F2B")),
                    8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new textClick(), 8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(spannableString);

            // Both labels show the raw quantity; no price is applied here.
            tv_payQuantity.setText("" + quantity);
            tv_payTotal.setText("" + quantity);
            // Each tap flips agreed and swaps the icon to match, so the icon always shows the
            // current state.
            ll_argee.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (agreed) {
                        agreed = false;
                        iv_argee.setImageResource(R.mipmap.ic_pay_unselected);
                    } else {
                        agreed = true;
                        iv_argee.setImageResource(R.mipmap.ic_checked);
                    }

                }
            });
            ll_alipay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Neither payment row starts a bill until the terms are ticked.
                    if (!agreed) {
                        XToastUtils.toast("请先阅读并同意充值协议");
                        return;
                    }
                    pay(2, quantity);
                }
            });
            ll_wxpay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!agreed) {
                        XToastUtils.toast("请先阅读并同意充值协议");
                        return;
                    }
                    pay(1, quantity);
                }
            });
            tv_tip_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The null check makes this a no-op when no method-1 payment registered a receiver;
            // clearing the field afterwards prevents a second unregister.
            if(null!=wxReceiver){
                context.unregisterReceiver(wxReceiver);
                wxReceiver = null;
            }
        }

        /**
         * Opens the charge agreement page at the app's base URL in a web view fragment over the
         * host fragment.
         */
        private class textClick extends ClickableSpan {
            @Override
            public void onClick(@NonNull View view) {
                XLogger.d("textClick onClick");
                XPageWebViewFragment.openUrl(fragment,SccuApp.getBaseUrl()+"/html/charge.htm");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline and repaints the text in the same red as the
                // colour span.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FD3F2B"));
            }
        }

        /**
         * Within the dialog and WxPayReceiver, onPaySuccess is called only with true.
         */
        public interface OnItemClickListener {
            void onPaySuccess(boolean success);
        }
    }

}
