/*
 * Tests the main screen built directly, without the splash. start() stores the configuration from
 * the backend under the key the splash uses, then sets the activity up. The tests cover the bottom
 * menu against the pager, the upgrade offer on start, the volume keys and the double back press.
 * The last test covers an anchor and text handed over from another page, which the dubbing tab
 * applies on resume; it depends on the order pause, openPage, resume.
 */
package com.zenretro.peiyin.activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppHarness {

    /**
     * Casts to TextView, so the id must belong to one.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static ActivityController<MainActivity> start() {
        // Stored before setup so the configuration is in place when the activity is created.
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void theMenuSwitchesTabsAndSwipingDoesNot() {
        MainActivity main = start().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        int[] items = {R.id.nav_tool, R.id.nav_profile, R.id.nav_index};
        // Tapping the items in this order moves the pager to 1, 2, then 0: for i = 0 the tool item
        // gives (0 + 1) % 3 = 1, the profile item gives 2, and the index item wraps to 0.
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals((i + 1) % 3, pager.getCurrentItem());
            assertEquals(items[i], nav.getSelectedItemId());
        }
        // The pager neither intercepts nor consumes a touch-down, so a swipe has nothing to start
        // from.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
    }

    @Test
    public void theStartOffersOnlyANewerVersionWhoseUpgradeOpensItsDownload() {
        // J07: a release of the version the app has offers nothing
        server.release(1, "1.0", "首个版本", server.url() + "/download/peiyin-1.apk");
        // This start sees only the release of the app's own version. The count check below proves
        // it offered nothing.
        start();
        server.release(2, "1.1", "新增配音主播", server.url() + "/download/peiyin-2.apk");
        start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Counting every alert shown across both starts shows that the first start added none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertEquals("是否升级到1.1版本？", shadowOf(offer).getTitle().toString());
        assertEquals("新增配音主播", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the download intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/download/peiyin-2.apk", download.getDataString());
        // Releases version 1 again, the same release this test began with.
        server.release(1, "1.0", "首个版本", server.url() + "/download/peiyin-1.apk");
    }

    @Test
    public void volumeKeysAdjustTheMusicStreamAndBackTwiceWithinTwoSecondsLeaves() {
        MainActivity main = start().get();
        AudioManager audio = main.getSystemService(AudioManager.class);
        // Starting from 5 lets one step down and one step up each show in the music stream volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        waitFor(() -> "再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()));
        // a second press after 2 s only asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(main.isFinishing());
        // This third press comes within two seconds of the one before, so the activity finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anchorAndTextHandedOverUnderPagesShowInTheDubbingTabOnReturn() {
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the dubbing tab has shown its first popular anchor
        waitFor(() -> !text(main, R.id.tv_anchorName).isEmpty());
        // Leaving tab 0 and pausing means the resume below must both switch the pager back and
        // apply the hand-over.
        main.selectTab(1);
        controller.pause();

        JsonArray anchors = get("/doubbing/anchor?cateId=0&page=0").getAsJsonArray();
        // Picks the last anchor of the first page, which differs from the first one the tab showed
        // whenever the page holds more than one.
        JsonObject anchor = anchors.get(anchors.size() - 1).getAsJsonObject();
        Bundle bundle = new Bundle();
        bundle.putString("anchorInfo", anchor.toString());
        bundle.putString("text", "今天天气很好");
        // The hand-over goes through whichever activity the app records as current. The anchor
        // travels as JSON and the text as a plain string.
        SccuApp.currentActivity.openPage(bundle);
        controller.resume();

        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(anchor.get("name").getAsString(), text(main, R.id.tv_anchorName));
        assertEquals("今天天气很好", text(main, R.id.et_text));
    }
}
