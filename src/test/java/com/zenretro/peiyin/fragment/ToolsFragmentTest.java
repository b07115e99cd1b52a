/*
 * Drives the main screen's tools tab under Robolectric and checks where the tutorial link, each
 * banner and each tile lead for a guest, for a signed-in user and for a user whose trial is spent.
 * Every test builds the tab through toolsTab, which stores the start data, selects tab 1 and, when
 * someone is signed in, waits for the fragment's useRecord. The tests then tap views and compare
 * the opened page, its arguments or the latest toast with what the server returns for the same
 * request. A test that signs in calls login before toolsTab, so the profile and the use record
 * belong to that user.
 */
package com.zenretro.peiyin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.tools.ExtractMd5Fragment;
import com.zenretro.peiyin.fragment.tools.ExtractPhotoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractSensitiveFragment;
import com.zenretro.peiyin.fragment.tools.ExtractUnWaterFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVideoFragment;
import com.zenretro.peiyin.fragment.tools.ExtractVioceFragment;
import com.zenretro.peiyin.fragment.tools.TeleprompterFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * J45-J53: the tools tab's tutorial, banners and tiles, and the trial gate of the pages they open.
 */
public class ToolsFragmentTest extends AppHarness {

    /**
     * What the start stores, then the main screen on its tools tab, once its use record (if any) has loaded.
     */
    public static View toolsTab() {
        // The start data is stored before the activity is built, because setup() runs the activity
        // through its lifecycle straight away.
        storeStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        // The tools fragment is taken from the pager's adapter at index 1, the same index
        // selectTab used, so that its private useRecord field can be polled.
        Fragment tools = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        // Because && binds tighter than ||, a guest passes at once, while a signed-in user waits
        // until both the stored user_profile and the fragment's useRecord are present.
        waitFor(() -> !TokenUtils.isLogin() || MMKVUtils.getString("user_profile", null) != null
                && ReflectionHelpers.getField(tools, "useRecord") != null);
        return tools.getView();
    }

    /**
     * The banner's first child is the ViewGroup that holds the slides, so position indexes the
     * slides; the tests rely on slide 1 matching entry 1 of the configured home banners.
     */
    private static View banner(View tab, int position) {
        return ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.sib_tool_banner)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Reads the URL a web page fragment was opened with, stored under
     * XPageWebViewFragment.KEY_URL; requireArguments throws if the fragment has no arguments.
     */
    private static String url(Fragment web) {
        return web.requireArguments().getString(XPageWebViewFragment.KEY_URL);
    }

    @Test
    public void tutorialOpensTheCoursePageAndAGuestsBannerOrTileOpensTheLogin() {
        View tab = toolsTab();
        ArrayList<View> tutorial = new ArrayList<>();
        // The tutorial entry is found by its visible text rather than by an id, and the first
        // match is the one tapped.
        tab.findViewsWithText(tutorial, "使用教程", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(server.url() + "/html/course.htm", url(open(tutorial.get(0), XPageWebViewFragment.class)));

        // For a guest, banner 1 and a tile both open the login page instead of their own targets.
        open(banner(tab, 1), LoginFragment.class);
        open(tab.findViewById(R.id.ll_video), LoginFragment.class);
    }

    @Test
    public void bannersOpenTheVipCentreOrTheirWebPage() {
        login("tools-banner");
        View tab = toolsTab();
        // The expected link comes from the same configuration request the app makes, so the test
        // follows whatever banner list the server holds.
        JsonArray home = get("/sys/configure").getAsJsonObject().getAsJsonObject("banner").getAsJsonArray("home");

        // Banner 0 leads to the VIP centre, and banner 1 opens a web page whose URL is the "to"
        // field of home entry 1.
        open(banner(tab, 0), MyVipCenterFragment.class);
        assertEquals(home.get(1).getAsJsonObject().get("to").getAsString(), url(open(banner(tab, 1), XPageWebViewFragment.class)));
    }

    @Test
    public void tilesOpenTheirPagesWithTheLoadedUseRecord() {
        login("tools-tiles");
        View tab = toolsTab();
        // tiles and pages are parallel arrays: tiles[i] must open pages[i], so both orders have to
        // change together.
        int[] tiles = {R.id.ll_float, R.id.ll_video, R.id.ll_photo, R.id.ll_voice, R.id.ll_sensitive, R.id.ll_md5};
        Class<?>[] pages = {TeleprompterFragment.class, ExtractVideoFragment.class, ExtractPhotoFragment.class,
                ExtractVioceFragment.class, ExtractSensitiveFragment.class, ExtractMd5Fragment.class};
        for (int i = 0; i < tiles.length; i++) {
            Fragment page = open(tab.findViewById(tiles[i]), pages[i].asSubclass(Fragment.class));
            // Each page receives the use record as a JSON string argument equal to the server's
            // /event/useRecord. The two are compared as parsed JSON, so key order and spacing do
            // not matter.
            assertEquals(get("/event/useRecord"), JsonParser.parseString(page.requireArguments().getString("useRecord")));
        }
        // The watermark tile's page is opened with no argument bundle at all.
        assertNull(open(tab.findViewById(R.id.ll_unwater), ExtractUnWaterFragment.class).getArguments());
    }

    @Test
    public void aNonVipWhoseTrialIsUsedUpIsSentFromEachToolToTheVipCentre() {
        login("tools-trial");
        // Three recorded video uses spend the trial before the tab loads, so the use record the
        // tab reads already shows the trial as used up.
        for (int i = 0; i < 3; i++) {
            post("/event/useRecord", "{\"type\":\"video\",\"duration\":\"1000\"}");
        }
        View tab = toolsTab();
        // Each pair holds a tile id and the id of the action control on the page that tile opens;
        // tapping that control is what meets the trial check.
        int[][] tools = {{R.id.ll_float, R.id.ivPlay}, {R.id.ll_video, R.id.btn_bt_poup}, {R.id.ll_photo, R.id.btn_bt_poup},
                {R.id.ll_voice, R.id.btn_bt_poup}, {R.id.ll_sensitive, R.id.btn_bt_poup}, {R.id.ll_md5, R.id.ll_extract_local_add}};
        for (int[] tool : tools) {
            // Fragment.class accepts whatever page the tile opens, because only the control on it
            // is checked here.
            Fragment page = open(tab.findViewById(tool[0]), Fragment.class);
            // Toasts are reset for each tool, so the assertion sees the toast from this tool's tap
            // and not one left over from the previous pair.
            ShadowToast.reset();
            open(page.requireView().findViewById(tool[1]), MyVipCenterFragment.class);
            assertEquals("试用次数已用完", ShadowToast.getTextOfLatestToast());
        }
    }
}
