/*
 * Covers the page that opens for a saved dubbing record: playback, the VIP gate on copying and
 * downloading, downloads into external storage, redo back to the tab, and a record id that does
 * not load. savedResult posts a record, opens DownloadFragment from the dubbing fragment with the
 * record's id under "rid", and waits until the page shows the decoded script. The mp3 and mp4
 * fields keep the URLs that later assertions compare against. dubbingTab must run first, because
 * the page is opened from the tab's fragment and redo writes back into that tab.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The saved-result page: listen, copy links and download files (VIP only), redo.
 */
public class DownloadFragmentTest extends DubbingPages {

    /**
     * The script stored with each record; it is sent URL-encoded and must come back decoded on the
     * page.
     */
    private static final String TEXT = "欢迎光临，本店今日全场八折。";

    private String mp3;
    private String mp4;

    /**
     * The page as the dubbing tab's "下一步" opens it, for a dubbing the signed-in user saved with the
     * anchor (its mp3 and mp4 on the static host; its wav gone from it).
     */
    private View savedResult(int anchorId) throws IOException {
        // mp3 and mp4 point at files the server serves, while the wav URL points at a path it
        // lacks, which makes the wav download below fail.
        mp3 = server.url() + "/media/music/1.mp3";
        mp4 = server.url() + "/media/video/1.mp4";
        JsonObject record = new JsonObject();
        record.addProperty("anchorId", anchorId);
        record.addProperty("audioText", URLEncoder.encode(TEXT, "UTF-8"));
        record.addProperty("mp3Url", mp3);
        record.addProperty("wavUrl", server.url() + "/media/gone.wav");
        record.addProperty("mp4Url", mp4);
        record.addProperty("platform", 2);
        // The server answers the post with the new record's id as a string, which is parsed to an
        // int for the page argument.
        int rid = Integer.parseInt(post("/doubbing/record", record.toString()).getAsString());
        main.get().dubbingFragment.openPage(DownloadFragment.class, "rid", rid);
        View page = opened(DownloadFragment.class).getView();
        // The record has loaded once the page's content matches the decoded TEXT.
        waitFor(() -> text(page, R.id.tv_content).equals(TEXT));
        return page;
    }

    @Test
    public void savedResultPlaysAndRedoBringsItsScriptAndAnchorToTheTab() throws Exception {
        login("saver");
        View tab = dubbingTab();
        View page = savedResult(4);
        // The fragment is taken from its container activity so that its private audioPlayer and
        // anchorInfo fields can be read.
        DownloadFragment fragment = (DownloadFragment) ((XPageActivity) page.getContext()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        // a sound that cannot be opened shows play again, and the thread that opened it ends without a crash
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3), new IOException("unreadable"));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped so that an exception on the player's thread is collected
        // instead of failing the run; it is restored right after that thread is joined.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        page.findViewById(R.id.iv_play).performClick();
        ((Thread) ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "audioPlayer"), "initThread")).join();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Idling the main looper runs whatever the failed open posted back to the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), crashes);
        // After the failed open, the button shows the play drawable again.
        assertEquals(R.drawable.ic_dubbing_play, shadowOf(((ImageView) page.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        // Resetting the static state removes the injected exception, so the next tap can open the
        // same mp3.
        ShadowMediaPlayer.resetStaticState();
        players();

        page.findViewById(R.id.iv_play).performClick();
        heard(mp3);
        // the anchor for redo loads after the record; nothing on the page shows it
        waitFor(() -> ReflectionHelpers.getField(fragment, "anchorInfo") != null);

        // Redo finishes the page and hands its script and loaded anchor to the tab; anchor 4's
        // expected name comes from /doubbing/star.
        page.findViewById(R.id.ll_reset).performClick();
        assertTrue(fragment.requireActivity().isFinishing());
        assertEquals(TEXT, text(tab, R.id.et_text));
        assertEquals(get("/doubbing/star?anchorId=4").getAsJsonObject().get("name").getAsString(), text(tab, R.id.tv_anchorName));
    }

    @Test
    public void copyingOrDownloadingOffersANonVipTheSheetThatOpensTheVipCentre() throws IOException {
        login("free");
        dubbingTab();
        View page = savedResult(1);
        // For a non-VIP, the download tap opens the members-only sheet instead of downloading.
        page.findViewById(R.id.tv_mp3down).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("会员专享受", text(sheet.getWindow().getDecorView(), R.id.tv_title));
        // The sheet's count equals the size of the configured vipRight list.
        int rights = get("/sys/configure").getAsJsonObject().getAsJsonArray("vipRight").size();
        assertEquals("开通VIP，尊享" + rights + "项权益", text(sheet.getWindow().getDecorView(), R.id.tv_times));
        sheet.findViewById(R.id.iv_close).performClick();
        assertFalse(sheet.isShowing());

        // The link tap copies nothing to the clipboard and shows a second sheet.
        tap(page.findViewById(R.id.tv_mp3url));
        assertFalse(clipboard().hasPrimaryClip());
        Dialog second = ShadowDialog.getLatestDialog();
        // The pay button dismisses the sheet, and the VIP centre then replaces the page in the
        // same container without any toast.
        second.findViewById(R.id.iv_pay).performClick();
        assertFalse(second.isShowing());
        XPageActivity container = (XPageActivity) page.getContext();
        waitFor(() -> container.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MyVipCenterFragment);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipCopiesLinksAndDownloadsFilesOnceStorageMayBeWritten() throws IOException {
        vip("paid");
        dubbingTab();
        View page = savedResult(1);
        // For a VIP, the link tap copies the mp4 URL as the first clip item.
        page.findViewById(R.id.tv_mp4url).performClick();
        assertEquals(mp4, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // The copy toast can arrive after a posted step, so the test waits for it.
        waitFor(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));

        // without leave to write the storage, only the explanation shows
        tap(page.findViewById(R.id.tv_mp3down));
        assertEquals("设备存储写入权限", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_title));
        // Once the write permission is granted, the same tap goes ahead with the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(page.findViewById(R.id.tv_mp3down));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("保存至："));
        // The toast text is a four-character prefix followed by the saved path, so substring(4)
        // yields the file's path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(4));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Peiyin/Music/1.mp3"), saved);
        // The saved file must hold exactly the bytes the server serves at the mp3 URL.
        assertArrayEquals(new URL(mp3).openStream().readAllBytes(), Files.readAllBytes(saved.toPath()));

        // a file the host no longer has
        tap(page.findViewById(R.id.tv_wavdown));
        // The wav URL was stored pointing at a path the server lacks, so its download ends with
        // the failure toast.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecordThatDoesNotLoadLeavesEveryButtonDead() {
        login("nobody");
        dubbingTab();
        // No test here posts record id 99999, so the page never receives a record.
        main.get().dubbingFragment.openPage(DownloadFragment.class, "rid", 99999);
        View page = opened(DownloadFragment.class).getView();
        // The latest dialog before the taps is the one the tab showed, and it must still be the
        // latest after them.
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.iv_play, R.id.tv_mp3url, R.id.tv_mp3down, R.id.ll_reset}) {
            tap(page.findViewById(id));
        }
        assertEquals(popup, ShadowDialog.getLatestDialog());
        // Redo does not finish the container when no record has loaded.
        assertFalse(((XPageActivity) page.getContext()).isFinishing());
    }
}
