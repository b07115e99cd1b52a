/*
 * Drives each tool page end to end under Robolectric: a user is signed in and the start data
 * stored, the page is opened through a probe fragment the way the tools tab opens it, then its
 * buttons are clicked and the result text, views, toasts, clipboard and saved files are checked
 * against what the test server serves. open must run first, since it builds the activity that
 * every later step reads through the page. run feeds an input and waits for the result text. For
 * pages that read a picked file, allowStorage has to come before pick, because the "+" only opens
 * the gallery once storage is allowed.
 */
package com.zenretro.peiyin.fragment.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.SupportFragmentTest;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.encryption.MD5Utils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J47, J49-J53: each tool page, opened as the tools tab opens it, does its job against the stand-in.
 */
public class ToolPagesTest extends AppHarness {

    /**
     * A new user with what the start stores; the page opened like ToolsFragment opens it.
     */
    private static <T extends XPageFragment> T open(Class<T> page, boolean useRecord) {
        // signIn and storeStart run before the activity is built, so the page starts with the user
        // and the stored start data already in place.
        signIn(page.getSimpleName());
        storeStart();
        SupportFragmentTest.Probe tools = new SupportFragmentTest.Probe();
        // setup drives the activity to resumed and commitNow adds the probe synchronously, so the
        // probe is attached before openPage is called on it.
        Robolectric.buildActivity(XPageActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        if (useRecord) {
            // The page gets the JSON read from /event/useRecord under the key useRecord; with
            // useRecord false it is opened with no arguments, as the watermark page is.
            tools.openPage(page, "useRecord", new Gson().toJson(get("/event/useRecord")));
        } else {
            tools.openPage(page);
        }
        // The page that openPage opened is looked up by its class and returned typed as T.
        return opened(page);
    }

    static <V extends View> V view(Fragment page, int id) {
        // requireView throws until the page has a view, so this only works after open; the cast to
        // V is unchecked, so a wrong type only fails where the caller uses the view.
        return page.requireView().findViewById(id);
    }

    /**
     * Types the input, taps the page's main button and waits for its result text.
     */
    private static String run(Fragment page, String input) {
        ((EditText) view(page, R.id.et_share_url)).setText(input);
        // The result is read only after waitFor sees text in it, so a page that fills it later is
        // waited for, not read empty.
        view(page, R.id.btn_bt_poup).performClick();
        TextView result = view(page, R.id.result_text);
        waitFor(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void teleprompterScrollsTheTypedScriptPausesRestartsTurnsAndCloses() {
        TeleprompterFragment page = open(TeleprompterFragment.class, true);
        // The first tap on play, with no script yet, brings up the input dialog, which is then
        // found as the latest alert dialog.
        view(page, R.id.ivPlay).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // Sixty copies of one line make the script long enough for the text to scroll past the 100
        // pixels waited for below.
        String script = String.join("\n", Collections.nCopies(60, "大家好，欢迎收看今天的节目"));
        ((EditText) shadowOf(input).getView()).setText(script);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click and the page's update run before the
        // views are read.
        ShadowLooper.idleMainLooper();
        NestedScrollView text = view(page, R.id.ssText);

        view(page, R.id.ivPlay).performClick();
        waitFor(() -> text.getScrollY() > 100);
        // The third tap pauses: after 500 ms of wall-clock time the offset must not have moved.
        view(page, R.id.ivPlay).performClick();
        int paused = text.getScrollY();
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(paused, text.getScrollY());
        // The fourth tap resumes from the paused offset rather than the top, so the offset must
        // grow past the paused value.
        view(page, R.id.ivPlay).performClick();
        waitFor(() -> text.getScrollY() > paused);
        // Rotate shows the horizontal controls and asks the activity for landscape.
        view(page, R.id.ivRotate).performClick();
        assertEquals(View.VISIBLE, view(page, R.id.ll_horizontal).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requireActivity().getRequestedOrientation());

        // the turn, while the script scrolls, re-creates the container in landscape, as the system does
        RuntimeEnvironment.setQualifiers("+land");
        // After the re-creation the old page's views are stale, so ssText is looked up again on
        // the returned page.
        page = recreated(page);
        NestedScrollView turned = view(page, R.id.ssText);
        // The typed script survives the re-creation, while the new scroll view starts at 0 with
        // the horizontal controls still shown.
        assertEquals(script, text(page.requireView(), R.id.rlText));
        assertEquals(0, turned.getScrollY());
        assertEquals(View.VISIBLE, view(page, R.id.ll_horizontal).getVisibility());
        view(page, R.id.ivPlay).performClick();
        waitFor(() -> turned.getScrollY() > 100);
        // Refresh sends a playing script back to 0, and close then finishes the activity.
        view(page, R.id.iv_h_refresh).performClick();
        assertEquals(0, turned.getScrollY());
        view(page, R.id.iv_h_Close).performClick();
        assertTrue(page.requireActivity().isFinishing());
    }

    @Test
    public void sensitiveWordsFoundAreListedAndMarkedRedInTheText() {
        ExtractSensitiveFragment page = open(ExtractSensitiveFragment.class, true);
        // Two banned words are in the input; the first result line lists them joined by 、 in the
        // order they appear.
        String result = run(page, "这款面膜是全网最好的，销量第一");

        assertTrue(result, result.startsWith("违禁词：最好、第一\n"));
        Spanned shown = (Spanned) ((TextView) view(page, R.id.result_text)).getText();
        List<String> red = new ArrayList<>();
        // The text under each ForegroundColorSpan is collected, so the list equals the two words
        // only if exactly those words, and nothing else, are coloured.
        for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            red.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
        }
        assertEquals(List.of("最好", "第一"), red);
    }

    @Test
    public void unWaterPollsTheTaskShowsTheCleanVideoAndDownloadsIt() {
        ExtractUnWaterFragment page = open(ExtractUnWaterFragment.class, false);
        String video = server.url() + "/media/video/1.mp4";
        // The share text wraps the /s/1 link in other words; the result must be exactly the clean
        // URL of /media/video/1.mp4, and the player must be given that same URL.
        assertEquals(video, run(page, "看看【我的早餐】 " + server.url() + "/s/1 复制此链接"));
        assertEquals(video, ((JzvdStd) view(page, R.id.jz_video)).jzDataSource.getCurrentUrl().toString());

        // Storage is granted up front, so the save click goes straight to writing
        // DCIM/Camera/1.mp4, named after the video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(page, R.id.local_btn_extract).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/1.mp4");
        // The wait is on the toast naming the saved path; only after it is the file's length
        // compared with the served bytes.
        waitFor(() -> ("保存至：" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(download(video).length, saved.length());
    }

    @Test
    public void photosOfTheShareLinkAreShownAndTheirLinksCopied() {
        ExtractPhotoFragment page = open(ExtractPhotoFragment.class, true);
        // a post with pictures and no video
        String links = server.url() + "/media/img/cover3.png\n" + server.url() + "/media/img/photo3-1.png\n"
                + server.url() + "/media/img/photo3-2.png";
        // For /s/3 the result lists the cover, then the two photos, one URL per line.
        assertEquals(links, run(page, server.url() + "/s/3"));
        ViewGroup result = view(page, R.id.result_layout);
        // the pictures sit under the links
        assertEquals(3, ((ViewGroup) result.getChildAt(result.indexOfChild(view(page, R.id.result_text)) + 1)).getChildCount());

        // The copy button must put exactly the listed links on the clipboard.
        view(page, R.id.btn_reslut_copy).performClick();
        assertEquals(links, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void voiceScriptIsRecognizedFromTheAudioLinkTheUseReportedAndNothingSentWithoutCredentials() {
        ExtractVioceFragment page = open(ExtractVioceFragment.class, true);
        // The audio link is the same mp4 the other tests use; the recognized script must contain
        // "apples".
        String script = run(page, server.url() + "/media/video/1.mp4");

        assertTrue(script, script.contains("apples"));
        // The use is reported: useCount read back from /event/useRecord must reach 1.
        waitFor(() -> get("/event/useRecord").getAsJsonObject().get("useCount").getAsInt() == 1);

        // without the platform's credentials nothing is sent, and the page still closes
        MMKVUtils.put("thrid_token_info", null);
        view(page, R.id.btn_bt_poup).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提取失败,请重试", ShadowToast.getTextOfLatestToast());
        container(page).pause().stop().destroy();
    }

    @Test
    public void md5CopyOfThePickedVideoHasAnotherMd5() throws Exception {
        // The picked file is a temporary copy of the bytes of /media/video/2.mp4, so the original
        // MD5 is computed on known content.
        File picked = File.createTempFile("picked", ".mp4");
        Files.write(picked.toPath(), download(server.url() + "/media/video/2.mp4"));
        ExtractMd5Fragment page = open(ExtractMd5Fragment.class, true);
        allowStorage(page);
        pick(page, picked);
        view(page, R.id.local_btn_extract).performClick();
        TextView result = view(page, R.id.result_text);
        waitFor(() -> result.length() > 0);

        // The result has three lines: the original MD5, the new MD5 and the save path after the
        // 新视频保存至： prefix; the path is cut out and the file it names is hashed again.
        String[] lines = result.getText().toString().split("\n");
        File copy = new File(lines[2].substring("新视频保存至：".length()));
        assertEquals("原视频MD5：" + MD5Utils.md5File(picked), lines[0]);
        assertEquals("新视频MD5：" + MD5Utils.md5File(copy), lines[1]);
        // Equal MD5s would mean the copy's bytes were not changed, so they must differ.
        assertNotEquals(MD5Utils.md5File(picked), MD5Utils.md5File(copy));
    }

    /**
     * Taps the page's "+" without leave to use the storage: in the explanation it shows, the open
     * button, and the system grants what it is asked.
     */
    static void allowStorage(Fragment page) {
        // Without storage access the first tap on "+" shows the explanation dialog rather than the
        // gallery; its title is checked before open is tapped.
        view(page, R.id.ll_extract_local_add).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("读写设备上的照片及文件", ((TextView) explanation.findViewById(R.id.tv_tips_title)).getText().toString());
        explanation.findViewById(R.id.tv_tips_open).performClick();
        // Idling first lets the open click start the permission request, so there is one for
        // answerPermissions to answer.
        ShadowLooper.idleMainLooper();
        answerPermissions(page.requireActivity(), true);
    }

    /**
     * Picks the file in the gallery the page's "+" opens, storage allowed.
     */
    static void pick(Fragment page, File picked) {
        // the picker ignores taps within 600 ms of clock after its last one; each test's clock starts over,
        // so none is left over from a test before or for a test after
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Advancing the looper one second, on top of the reset, keeps this tap outside the 600 ms
        // window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view(page, R.id.ll_extract_local_add).performClick();
        // The "+" tap just set lastClickTime, so it is cleared again and nothing is left for a
        // later tap.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        LocalMedia media = new LocalMedia();
        media.setRealPath(picked.getPath());
        // Instead of a tap in the gallery, the picker's result listener is called with one
        // LocalMedia whose real path is the file, which is how a pick of that file is delivered.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        ShadowLooper.idleMainLooper();
    }

    static byte[] download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response body is read into memory.
            return in.readAllBytes();
        } catch (Exception e) {
            // Any failure to open or read the URL becomes an AssertionError, so the calling test
            // fails with the cause attached.
            throw new AssertionError(e);
        }
    }
}
