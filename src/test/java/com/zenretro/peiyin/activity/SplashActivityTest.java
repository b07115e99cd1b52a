/*
 * Tests the splash for a returning user and on a first start. SettingUtils.setPrivacyAgreed
 * decides whether the privacy dialog appears, and login() decides whether a profile is fetched.
 * Each test waits for the next activity to be started together with the MMKV keys the splash
 * writes. Stored values are compared as parsed JSON with the backend's own answers, so whitespace
 * and key order do not matter.
 */
package com.zenretro.peiyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonParser;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.SettingUtils;
import com.xuexiang.xhttp2.XHttpSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J01-J03: the start, for a returning user and on a first start (agree, disagree).
 */
public class SplashActivityTest extends AppHarness {

    /**
     * Returns the latest dialog once one exists. Callers look up the agree or disagree button in
     * it.
     */
    private static Dialog privacyDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void returningUserReachesTheMainScreenWithTokenConfigurationAndProfile() {
        SettingUtils.setPrivacyAgreed(true);
        login("returning");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // All three conditions must hold, because the next activity can be started before the
        // profile or the flag is stored.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && MMKVUtils.getString("user_profile", null) != null && MMKVUtils.getBoolean("is_action", false));

        assertEquals(get("/sys/configure"), JsonParser.parseString(MMKVUtils.getString("globl_config_info", null)));
        assertEquals(get("/service/token"), JsonParser.parseString(MMKVUtils.getString("thrid_token_info", null)));
        assertEquals(get("/user/profile"), JsonParser.parseString(MMKVUtils.getString("user_profile", null)));
        // startNext builds the activity the splash started, so the main screen is checked in the
        // state the splash left it.
        MainActivity main = startNext(MainActivity.class).get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.nav_index, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    @Test
    public void theDeviceIsRegisteredOnceAndWithoutTheConfigurationTheSplashStaysWithTheError() throws IOException {
        SettingUtils.setPrivacyAgreed(true);
        // The interceptor runs on network threads while the test thread reads the list, hence the
        // copy-on-write list.
        List<String> paths = new CopyOnWriteArrayList<>();
        XHttpSDK.addInterceptor(chain -> {
            paths.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && MMKVUtils.getBoolean("is_action", false));
        // The first start registers the device.
        assertTrue(paths.contains("/sys/initialization"));
        // Consumes the first start's intent, so the final assert only sees what the second start
        // launches.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // the next start, with the backend unreachable
        paths.clear();
        // Port 0 picks a free port. Closing the socket at the end of the try leaves nothing
        // listening there, so every request to the new base URL fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            XHttpSDK.setBaseUrl("http://127.0.0.1:" + closed.getLocalPort());
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        long end = SystemClock.uptimeMillis() + 1000;
        // Waits until at least one second has passed and a toast has appeared, giving the failed
        // request time to be reported.
        waitFor(() -> SystemClock.uptimeMillis() >= end && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(paths.contains("/sys/configure"));
        // With the device already registered, the second start asks only for the configuration.
        // Without it, the splash stays open and starts nothing.
        assertFalse(paths.contains("/sys/initialization"));
        assertFalse(splash.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresConsentAndStartsTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // No consent is stored, so the splash shows the privacy dialog. Agreeing stores consent at
        // once, before any request completes.
        privacyDialog().findViewById(R.id.tv_agree).performClick();

        assertTrue(SettingUtils.isPrivacyAgreed());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && MMKVUtils.getBoolean("is_action", false));
        assertEquals(get("/service/token"), JsonParser.parseString(MMKVUtils.getString("thrid_token_info", null)));
        assertEquals(get("/sys/configure"), JsonParser.parseString(MMKVUtils.getString("globl_config_info", null)));
        startNext(MainActivity.class);
    }

    @Test
    public void disagreeingClosesTheSplashAndSendsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        privacyDialog().findViewById(R.id.tv_disagree).performClick();

        assertTrue(splash.get().isFinishing());
        // Three seconds of clock time let any delayed start or request run before the checks that
        // nothing happened.
        long end = SystemClock.uptimeMillis() + 3000;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
        assertFalse(SettingUtils.isPrivacyAgreed());
        assertNull(MMKVUtils.getString("thrid_token_info", null));
        assertNull(MMKVUtils.getString("globl_config_info", null));
        assertFalse(MMKVUtils.getBoolean("is_action", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
