/*
 * Application subclass that prepares the process at start-up and keeps two pieces of shared static
 * state: the server base URL and the running MainActivity, which MainActivity.onCreate stores.
 * attachBaseContext installs MultiDex first. onCreate then starts the basic libraries. Crash
 * reporting, app-info, analytics and update libraries start only once the user has agreed to the
 * privacy policy, so before consent none of them run. hostUrl lets a system property redirect any
 * named URL to another host and port.
 */
package com.zenretro.peiyin;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.net.URI;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.utils.SettingUtils;
import com.zenretro.peiyin.utils.sdkinit.AppInfoManagerUtils;
import com.zenretro.peiyin.utils.sdkinit.BuglyInit;
import com.zenretro.peiyin.utils.sdkinit.UMengInit;
import com.zenretro.peiyin.utils.sdkinit.XBasicLibInit;
import com.zenretro.peiyin.utils.sdkinit.XUpdateInit;

public class SccuApp extends Application {

    public static MainActivity currentActivity;
    public static String baseUrl = "https://dapi.dubbing-app.example";

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points a URL the code names at the server of the "peiyin.server" setting (http://host:port),
     * when it is set; wss becomes ws. Unset, the URL stays as it is.
     */
    public static String hostUrl(String url) {
        String server = System.getProperty("peiyin.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        URI host = URI.create(server);
        String scheme = uri.getScheme().startsWith("ws") ? "ws" : host.getScheme();
        return scheme + "://" + host.getRawAuthority() + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static boolean isCrashReportEnabled() {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every process start; the consent check inside means a user who agrees later gets
        // the gated libraries only on the next start.
        initSdks();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initSdks() {

        //基础设施初始化
        XBasicLibInit.init(this);

        //如果用户已经同意隐私政策，则初始化
        if (SettingUtils.isPrivacyAgreed()) {
            // 使用Bugly记录错误代码
            BuglyInit.init(this);

            //AppInfoManagerUtils部分初始化放在主线程执行
            AppInfoManagerUtils.init(this);

            //UM初始化放在主线程
            UMengInit.init(this);

            // All four gated calls sit behind one consent check and run in this order on the main
            // thread.
            XUpdateInit.init(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Placed right after super.attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded before any library init needs them.
        MultiDex.install(this);
    }
}
