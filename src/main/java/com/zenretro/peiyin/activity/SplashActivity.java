/*
 * Startup screen that shows a 500 ms splash image, requires privacy-policy consent and starts the
 * startup network calls. If consent is already stored, onCreate requests a service token, the user
 * profile when logged in, and the system configuration. Without consent, onSplashFinished shows a
 * non-cancelable consent dialog whose agree path runs the same requests plus SDK setup.
 * MainActivity is opened only from the configuration request's success callback, so navigation
 * waits on that response. Device info is posted on each launch until the "is_action" flag records
 * a success.
 */
package com.zenretro.peiyin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.dialog.PrivacyDialog;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.SettingUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.sdkinit.AppInfoManagerUtils;
import com.zenretro.peiyin.utils.sdkinit.BuglyInit;
import com.zenretro.peiyin.utils.sdkinit.SystemUtils;
import com.zenretro.peiyin.utils.sdkinit.UMengInit;
import com.zenretro.peiyin.utils.sdkinit.XUpdateInit;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.activity.BaseSplashActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import io.reactivex.functions.Consumer;

/**
 * 欢迎界面、加载页面
 *
 */
public class SplashActivity extends BaseSplashActivity {

    /**
     * Created on first need; while it is non-null, showPrivacyDialog will not open a second
     * dialog.
     */
    private PrivacyDialog privacyDialog;

    /**
     * One XHttp custom request, shared by the configuration call and the device-initialization
     * call.
     */
    private CustomRequest httpRequest = XHttp.custom();

    /**
     * 获取配置项信息
     */
    @SuppressLint("CheckResult")
    private void requestSysConfigure(){
        // On success the response is serialized with Gson, stored in MMKV under
        // "globl_config_info", and MainActivity is opened; on error the message is logged and
        // toasted and nothing navigates.
        httpRequest
                .apiCall(httpRequest.create(ApiService.ISys.class).getConfigure())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException exception) {
                        XLogger.d("MainActivity getSysConfigure onError "+ exception.getCode() +" "+  exception.getMessage());
                        super.onError(exception);
                        XToastUtils.toast(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        String configData = new Gson().toJson(response);
                        XLogger.d("getSysConfigure onSuccess "+ new Gson().toJson(response));
                        // The stored value is JSON text rather than the parsed object, so readers
                        // must parse it again.
                        MMKVUtils.put("globl_config_info", configData);
                        startMainActivity();
                    }
                });
    }

    private void startMainActivity(){
        ActivityUtils.startActivity(MainActivity.class);
    }

    /**
     * 提交设备信息
     */
    @SuppressLint("CheckResult")
    private void postSysInitialization(){
        // The request body holds the device model and the current network type, both from
        // SystemUtils.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("model",SystemUtils.getModel());
        jsonObject.addProperty("network",SystemUtils.getNetworkType(getApplicationContext()));
        XLogger.d("postSysInitialization jsonObject"+ jsonObject);
        httpRequest
                .apiCall(httpRequest.create(ApiService.ISys.class).initialize(jsonObject))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException exception) {
                        XLogger.d("postSysInitialization onError "+ exception.getCode() +" "+  exception.getMessage());
                        super.onError(exception);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        XLogger.d("postSysInitialization onSuccess "+ new Gson().toJson(response));
                        // Only success sets the flag; after a failed post it stays false, so the
                        // next launch posts again.
                        MMKVUtils.put("is_action",true); //设备信息提交成功
                    }
                });
    }
    /**
     * 隐私协议确认弹窗
     */
    private void showPrivacyDialog() {
        // Re-entry guard: calling this while a dialog already exists does nothing.
        if (privacyDialog != null){
            return;
        }
        privacyDialog = new PrivacyDialog(this,this);
        privacyDialog.show();
        // Not cancelable, so back presses and outside taps cannot close it; the user must choose
        // agree or disagree.
        privacyDialog.setCancelable(false);
        privacyDialog.setClickInterface(new PrivacyDialog.ClickInterface() {
            @Override
            public void onDisagree() {
                if (privacyDialog != null){
                    privacyDialog.dismiss();
                }
                // Declining closes the splash with no network requests and no SDK setup.
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onAgree() {
                // Consent is saved first, so later launches take the onCreate request path and
                // skip this dialog.
                privacyDialog.dismiss();
                //同意隐私协议
                SettingUtils.setPrivacyAgreed(true);
                // App info and the Umeng policy grant are recorded here, before the deferred block
                // runs UMengInit.
                AppInfoManagerUtils.initAppInfo(getApplicationContext());
                //明确用户已经同意隐私政策，调用此方法
                UMConfigure.submitPolicyGrantResult(getApplicationContext(),true);
                // The rest runs in RxJavaUtils.delay's callback with argument 1: the token
                // request, the device post if still needed, Bugly, Umeng and XUpdate setup, and
                // last the configuration request that opens MainActivity.
                RxJavaUtils.delay(1, new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //请求服务令牌
                        GlobalRequest.requestServiceToken();
                        if (!MMKVUtils.getBoolean("is_action",false)){
                            postSysInitialization(); //设备初始化信息提交
                        }

                        BuglyInit.init(getApplication());//腾讯Bugly初始化
                        UMengInit.init(getApplication());//友盟SDK初始化
                        XUpdateInit.init(getApplication());//统一更新初始化
                        requestSysConfigure(); //发起配置项请求
                    }
                });
            }
        });
    }

    @Override
    protected void onCreateActivity() {
        // getSplashDurationMillis sets how long this image shows before onSplashFinished runs.
        initSplashView(R.mipmap.ic_splash);
        startSplash(true);
    }

    @Override
    protected void onSplashFinished() {
        //判断是否同意隐私政策
        if (SettingUtils.isPrivacyAgreed()) {
            // With consent given, onCreate has already sent the token and configuration requests,
            // so only the device post remains, and only until it succeeds once.
            if (!MMKVUtils.getBoolean("is_action",false)){
                postSysInitialization(); //设备初始化信息提交
            }
        } else {
            //保护政策协议弹窗
            showPrivacyDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 避免从桌面启动程序后，会重新实例化入口类的activity
         */
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent while this activity is not the task root means a task already
        // exists; finishing here avoids a second startup sequence and its requests.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        StatusBarUtils.translucent(this, getResources().getColor(R.color.tips_font_color));//状态栏字体颜色
        // Without consent nothing is requested here; the consent dialog's agree path issues these
        // calls instead.
        if (SettingUtils.isPrivacyAgreed()){
            //请求服务本地令牌
            GlobalRequest.requestServiceToken();
            if (TokenUtils.isLogin()){
                //请求用户信息
               GlobalRequest.requestUserProfile();
            }
            requestSysConfigure(); //发起配置项请求
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the helper returns true does the key reach default handling; for any other key
        // this returns false without calling super.
        if (KeyboardUtils.onDisableBackKeyDown(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected long getSplashDurationMillis() {
        // Splash duration in milliseconds.
        return 500;
    }
}
