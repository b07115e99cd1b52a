/*
 * Robolectric tests of the video-to-script page opened from the tools tab. They cover a share link
 * offered from the clipboard, a picked local video, the usage-hours gate and the page before a use
 * record has loaded. offer waits out the page's delayed clipboard check and returns the paste
 * dialog only if it shows. tapAndWaitForToast clears toasts and idles the main looper before
 * tapping, so only a fresh toast ends its wait. pick downloads the server's first video to a temp
 * file and hands it to ToolPagesTest.pick. useCount reads the server's use record, which the first
 * test watches rise once per extraction.
 */
package com.zenretro.peiyin.fragment.tools;

import static com.zenretro.peiyin.fragment.ToolsFragmentTest.toolsTab;
import static com.zenretro.peiyin.fragment.tools.ToolPagesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.google.android.material.tabs.TabLayout;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * J54-J62: video to script, opened from the tools tab: a share link (from the clipboard) or a local video,
 * recognized by the stand-in, and the gates of the page.
 */
public class ExtractVideoFragmentTest extends AppHarness {

    /**
     * Text of the paste dialog, which shows looks for in the dialog's views.
     */
    private static final String PASTE = "发现链接，是否粘贴解析?";

    private static ExtractVideoFragment page() {
        return open(toolsTab().findViewById(R.id.ll_video), ExtractVideoFragment.class);
    }

    private static String text(ExtractVideoFragment page, int id) {
        return text(page.requireView(), id);
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the trimmed string, ignoring
        // case. A matched dialog that has already been dismissed still fails through isShowing.
        dialog.getWindow().getDecorView().findViewsWithText(found, text.trim(), View.FIND_VIEWS_WITH_TEXT);
        return dialog.isShowing() && !found.isEmpty();
    }

    /**
     * The dialog shown 1 s after the page opens when the clipboard holds a new link (null if none).
     */
    private static Dialog offer() {
        // Waits 1.5 s of real time, 0.5 s past the page's 1 s delay, before looking at the latest
        // dialog.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one or one with other text. Only a showing dialog with
        // the paste text is returned.
        return dialog != null && shows(dialog, PASTE) ? dialog : null;
    }

    private static int useCount() {
        return get("/event/useRecord").getAsJsonObject().get("useCount").getAsInt();
    }

    private static void tapAndWaitForToast(View view, String toast) {
        ShadowToast.reset();
        // Pending main-looper work runs before the click. The reset above makes sure a toast from
        // an earlier step cannot end the wait.
        ShadowLooper.idleMainLooper();
        view.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A local copy of the stand-in's first video, picked in the gallery the "+" opens.
     */
    private static String pick(ExtractVideoFragment page) throws Exception {
        File picked = File.createTempFile("picked", ".mp4");
        // The server's video bytes are written to a temp file so the page gets a local path, which
        // callers compare afterwards.
        Files.write(picked.toPath(), ToolPagesTest.download(server.url() + "/media/video/1.mp4"));
        ToolPagesTest.pick(page, picked);
        return picked.getPath();
    }

    /**
     * The url of the web page opened over the page, in its container.
     */
    private static String helpUrl(ExtractVideoFragment page) {
        ShadowLooper.idleMainLooper();
        // The web page replaces the activity's content container. Its KEY_URL argument is the link
        // that was opened.
        return page.requireActivity().getSupportFragmentManager().findFragmentById(android.R.id.content)
                .requireArguments().getString(XPageWebViewFragment.KEY_URL);
    }

    @Test
    public void shareLinkOfferedFromTheClipboardIsExtractedCountedCopiedClearedAndThenCached() {
        login("extract-link");
        // The link sits inside surrounding share text, and the confirmed offer puts the whole text
        // into the field.
        String share = "看看【我的早餐】 " + server.url() + "/s/1 复制此链接";
        clipboard().setPrimaryClip(ClipData.newPlainText("share", share));
        ExtractVideoFragment page = page();
        Dialog offer = offer();
        offer.findViewById(R.id.tv_confirm).performClick();
        assertEquals(share, text(page, R.id.et_share_url));
        assertFalse(offer.isShowing());

        // Extraction is confirmed by the result text, then by useCount reaching 1 and the link
        // being stored under shareLastUrl.
        view(page, R.id.btn_bt_poup).performClick();
        waitFor(() -> !text(page, R.id.result_text).isEmpty());
        String script = text(page, R.id.result_text);
        assertTrue(script, script.contains("apples"));
        waitFor(() -> useCount() == 1);
        assertEquals(share, MMKVUtils.getString("shareLastUrl", null));
        tapAndWaitForToast(view(page, R.id.btn_reslut_copy), "复制成功");
        assertEquals(script, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // Clear empties both the link field and the result.
        view(page, R.id.btn_bt_clear).performClick();
        assertEquals("", text(page, R.id.et_share_url) + text(page, R.id.result_text));

        // later, the link copied again: not offered, and its script comes from the cache
        clipboard().setPrimaryClip(ClipData.newPlainText("share", share));
        ExtractVideoFragment again = page();
        // The same link copied again is not offered. Typed in by hand, it shows the loading dialog
        // and returns the same script while useCount stays at 1.
        assertNull(offer());
        ((TextView) view(again, R.id.et_share_url)).setText(share);
        view(again, R.id.btn_bt_poup).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), "文案提取中..."));
        waitFor(() -> script.equals(text(again, R.id.result_text)));
        assertEquals(1, useCount());
    }

    @Test
    public void cancelledOfferLeavesTheLinkEmptyAndAShareWithoutALinkGetsTheServersMessage() {
        login("extract-cancel");
        clipboard().setPrimaryClip(ClipData.newPlainText("share", server.url() + "/s/2"));
        ExtractVideoFragment page = page();
        Dialog offer = offer();
        offer.findViewById(R.id.tv_cancel).performClick();
        assertFalse(offer.isShowing());
        // Cancelling leaves the field empty, so extraction is refused with the empty-link toast.
        tapAndWaitForToast(view(page, R.id.btn_bt_poup), "分享链接不能为空");

        ((TextView) view(page, R.id.et_share_url)).setText("复制打开抖音，看看我的早餐");
        // Text without a link gets the server's message, and the loading dialog then closes.
        tapAndWaitForToast(view(page, R.id.btn_bt_poup), "未找到分享链接");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void localVideoNeedsStorageThenIsPickedRemovedPickedAgainAndItsScriptExtracted() throws Exception {
        login("extract-local");
        ExtractVideoFragment page = page();
        TabLayout tabs = view(page, R.id.tab_layout);
        // Tab 1 swaps the link layout for the local one, and storage is granted before the video
        // is picked.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, view(page, R.id.link_layout).getVisibility());
        assertEquals(View.VISIBLE, view(page, R.id.local_layout).getVisibility());
        ToolPagesTest.allowStorage(page);
        String path = pick(page);
        assertEquals(View.VISIBLE, view(page, R.id.local_video_layout).getVisibility());
        assertEquals(View.GONE, view(page, R.id.ll_extract_local_add).getVisibility());
        // The player loads the picked file's path.
        assertEquals(path, ((JzvdStd) view(page, R.id.jz_video)).jzDataSource.getCurrentUrl().toString());
        view(page, R.id.local_btn_clear).performClick();
        assertEquals(View.VISIBLE, view(page, R.id.ll_extract_local_add).getVisibility());
        assertEquals(View.GONE, view(page, R.id.local_video_layout).getVisibility());
        // After clearing, extraction with no video picked is refused with a toast.
        tapAndWaitForToast(view(page, R.id.local_btn_extract), "请先添加视频");

        String again = pick(page);
        // with no network the recognition fails: its message, and the loading dialog goes
        offline(() -> tapAndWaitForToast(view(page, R.id.local_btn_extract), "文案提取失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        view(page, R.id.local_btn_extract).performClick();
        waitFor(() -> !text(page, R.id.result_text).isEmpty());
        assertTrue(text(page, R.id.result_text), text(page, R.id.result_text).contains("apples"));
        assertEquals(again, MMKVUtils.getString("videoLastUrl", null));
        waitFor(() -> useCount() == 1);
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, view(page, R.id.link_layout).getVisibility());
    }

    @Test
    public void overTheHoursCapNeitherTheLinkNorThePickedVideoNorTheAudioLinkIsSent() throws Exception {
        login("extract-hours");
        // Records 11 * 3600000 ms = 39600000 ms (11 hours) of video use before the tab opens. The
        // link, the picked video and the voice page's link then each get the same over-cap toast.
        post("/event/useRecord", "{\"type\":\"video\",\"duration\":\"" + 11 * 3600000 + "\"}");
        View tab = toolsTab();
        ExtractVideoFragment page = open(tab.findViewById(R.id.ll_video), ExtractVideoFragment.class);
        ((TextView) view(page, R.id.et_share_url)).setText(server.url() + "/s/1");
        tapAndWaitForToast(view(page, R.id.btn_bt_poup), "累计使用11小时，超出最大可用时间");
        ToolPagesTest.allowStorage(page);
        pick(page);
        tapAndWaitForToast(view(page, R.id.local_btn_extract), "累计使用11小时，超出最大可用时间");

        // ExtractVioceFragment, opened from ll_voice, is checked against the same cap.
        ExtractVioceFragment voice = open(tab.findViewById(R.id.ll_voice), ExtractVioceFragment.class);
        ((TextView) view(voice, R.id.et_share_url)).setText(server.url() + "/media/video/1.mp4");
        tapAndWaitForToast(view(voice, R.id.btn_bt_poup), "累计使用11小时，超出最大可用时间");
    }

    @Test
    public void beforeTheUseRecordHasLoadedOnlyTheHelpLinksAnswer() {
        View tab = toolsTab();
        // signed in after the tab was shown: the tab has no use record yet
        login("extract-norecord");
        ExtractVideoFragment page = open(tab.findViewById(R.id.ll_video), ExtractVideoFragment.class);
        ((TextView) view(page, R.id.et_share_url)).setText(server.url() + "/s/1");
        // Both resets mean the null checks below prove that nothing appeared after the click.
        ShadowDialog.reset();
        ShadowToast.reset();
        view(page, R.id.btn_bt_poup).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        view(page, R.id.extractHelpLink).performClick();
        // Each help link still opens the server's help page, each with its own page parameter.
        assertEquals(server.url() + "/html/help.htm?page=shareLink", helpUrl(page));
        view(page, R.id.extractLocalHelpLink).performClick();
        assertEquals(server.url() + "/html/help.htm?page=video", helpUrl(page));
    }
}
