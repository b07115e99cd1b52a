/*
 * Tests the dubbing tab's editor and the checks made before a generation: the character count,
 * paste and clear, pause markers, emotion samples, the voice settings sheet, and the login, quota
 * and length guards. dubbingTab keeps the built MainActivity and its controller in the static main
 * and screen fields, and field and useAnchor act on that tab, so dubbingTab must run before either
 * of them. Before each test, fakeMedia records every media source the app opens in played, which
 * is how playback is checked without real audio.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.os.Bundle;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.core.webview.XPageWebViewFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dubbing tab's editor (J08-J14) and the guards before a generation (J19).
 */
public class DubbingFragmentTest extends AppHarness {

    /**
     * Set by dubbingTab and replaced on every call; field reads the dubbing fragment from it.
     */
    static MainActivity main;
    static ActivityController<MainActivity> screen;
    /** The sources the app's media players were given. */
    static final List<DataSource> played = new CopyOnWriteArrayList<>();

    @Before
    public void mediaPlayer() {
        fakeMedia();
    }

    static void fakeMedia() {
        // played is static, so it is cleared here to leave each test only its own sources.
        played.clear();
        // Robolectric's MediaPlayer plays nothing: every source is a ten-minute track, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each source the app gives a MediaPlayer is recorded when Robolectric asks for its
            // media info.
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /** The main screen's dubbing tab, with what the start stores, once its anchors (and a profile's quota) are in. */
    static View dubbingTab() {
        storeStart();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        View tab = main.dubbingFragment.getView();
        // The tab is ready once the anchor name is filled in and, when a profile is stored, once
        // the fragment's useRecord has also loaded.
        waitFor(() -> !text(tab, R.id.tv_anchorName).isEmpty()
                && (MMKVUtils.getString("user_profile", null) == null || field("useRecord") != null));
        return tab;
    }

    /** Hands anchor and text to the tab, as the anchor and material pages do. */
    static void useAnchor(int anchorId, String text) {
        Bundle bundle = new Bundle();
        // The anchor is fetched from /doubbing/star as JSON text and passed with the script in one
        // bundle.
        bundle.putString("anchorInfo", get("/doubbing/star?anchorId=" + anchorId).toString());
        bundle.putString("text", text);
        SccuApp.currentActivity.openPage(bundle);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(String name) {
        try {
            Field f = DubbingFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(main.dubbingFragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and lets the main thread run what that posted (toasts, ButterKnife's click gate). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the dialog it showed. */
    static Dialog tap(View root, int id) {
        click(root, id);
        return ShadowDialog.getLatestDialog();
    }

    /** The row of the dialog's (or the tab's) list, laid out. */
    static View row(View root, int listId, int position) {
        // Idling first lets the list lay out; findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, and that would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tutorialOpensTheGuideInTheWebPage() {
        View tab = dubbingTab();
        ArrayList<View> found = new ArrayList<>();
        tab.findViewsWithText(found, "使用教程", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(server.url() + "/html/peiyinjiaocheng.html", opened(XPageWebViewFragment.class).getArguments().getString("url"));
    }

    @Test
    public void typingCountsAndSwapsThePasteIconForClear() {
        View tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好abc");
        assertEquals("5/5000", text(tab, R.id.tv_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_clear).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_paste).getVisibility());
        ((TextView) tab.findViewById(R.id.et_text)).setText("");
        assertEquals("0/5000", text(tab, R.id.tv_count));
        assertEquals(View.GONE, tab.findViewById(R.id.iv_clear).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_paste).getVisibility());
    }

    @Test
    public void pasteTakesTheClipboardOrSaysThereIsNothing() {
        View tab = dubbingTab();
        // With an empty clipboard, paste only shows a toast.
        click(tab, R.id.iv_paste);
        assertEquals("没有可以粘贴的内容", ShadowToast.getTextOfLatestToast());
        clipboard().setPrimaryClip(ClipData.newPlainText("", "复制来的文案"));
        click(tab, R.id.iv_paste);
        assertEquals("复制来的文案", text(tab, R.id.et_text));
    }

    @Test
    public void clearEmptiesTheEditor() {
        View tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好");
        click(tab, R.id.iv_clear);
        assertEquals("", text(tab, R.id.et_text));
        assertEquals("0/5000", text(tab, R.id.tv_count));
    }

    @Test
    public void pauseMarkersGoInAtTheCursorColouredOrAtTheEnd() {
        View tab = dubbingTab();
        EditText editor = tab.findViewById(R.id.et_text);
        editor.setText("你好世界");
        // The cursor sits at index 2, between the second and third characters.
        editor.setSelection(2);
        Dialog sheet = tap(tab, R.id.iv_pause);
        // Row 1 of the sheet inserts a 500 ms marker.
        row(sheet.getWindow().getDecorView(), R.id.rl_window, 1).findViewById(R.id.tv_text).performClick();
        assertFalse(sheet.isShowing());
        // The 8-character marker goes in at index 2, and the sheet closes.
        assertEquals("你好#!500ms#世界", editor.getText().toString());
        ForegroundColorSpan[] spans = editor.getText().getSpans(0, editor.length(), ForegroundColorSpan.class);
        // The colour span covers the marker alone: it starts at 2 and ends at 2 + 8 = 10.
        assertEquals(2, editor.getText().getSpanStart(spans[0]));
        assertEquals(10, editor.getText().getSpanEnd(spans[0]));

        // With the cursor at the end, row 4 appends a 2500 ms marker.
        editor.setSelection(editor.length());
        sheet = tap(tab, R.id.iv_pause);
        row(sheet.getWindow().getDecorView(), R.id.rl_window, 4).findViewById(R.id.tv_text).performClick();
        assertEquals("你好#!500ms#世界#!2500ms#", editor.getText().toString());
        // Closing the sheet without choosing a row leaves the text unchanged.
        tap(tab, R.id.iv_pause).findViewById(R.id.tv_close).performClick();
        assertEquals("你好#!500ms#世界#!2500ms#", editor.getText().toString());
        // One colour span remains after both inserts, so the count does not grow with the appended
        // marker.
        assertEquals(1, editor.getText().getSpans(0, editor.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void anEmotionPlaysItsSampleAndBecomesTheVoiceSetting() {
        View tab = dubbingTab();
        SpeechConfig config = field("speechConfig");
        // A new tab starts on the neutral emotion.
        assertEquals("neutral", config.getVoiceEmo());
        String sample = server.url() + "/media/anchor/1/happy.mp3";
        // Tapping voice row 1 plays anchor 1's happy sample and sets both the emotion and the
        // voice model to happy.
        row(tab, R.id.rl_voice, 1).performClick();
        waitFor(() -> played.contains(DataSource.toDataSource(sample)));
        assertEquals("happy", config.getVoiceEmo());
        assertEquals("happy", config.getVoiceModel());
        // Only the chosen row shows its playing indicator.
        assertEquals(View.VISIBLE, row(tab, R.id.rl_voice, 1).findViewById(R.id.ll_play).getVisibility());
        assertEquals(View.GONE, row(tab, R.id.rl_voice, 0).findViewById(R.id.ll_play).getVisibility());
    }

    @Test
    public void settingsSheetAppliesOnConfirmKeepsItsValuesAndResets() {
        View tab = dubbingTab();
        SpeechConfig config = field("speechConfig");
        Dialog sheet = tap(tab, R.id.tv_voice);
        // the sheet keeps its values for the life of the process: start from its defaults
        sheet.findViewById(R.id.tv_reset).performClick();
        ((SeekBar) sheet.findViewById(R.id.bs_speed)).setProgress(25);
        ((SeekBar) sheet.findViewById(R.id.bs_volume)).setProgress(14);
        ((SeekBar) sheet.findViewById(R.id.bs_intonation)).setProgress(-20);
        ((SeekBar) sheet.findViewById(R.id.bs_music)).setProgress(60);
        // The speed label follows its bar, so a progress of 25 already reads "25" before
        // confirming.
        assertEquals("25", text(sheet.getWindow().getDecorView(), R.id.tv_speed));
        // cancelling keeps the tab's settings
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        // Cancel leaves the tab's speed at 10.
        assertEquals(10, config.getSpeed());

        // the sheet opens again with what was set, and confirm hands it to SpeechUtils.composeConfig
        sheet = tap(tab, R.id.tv_voice);
        // When reopened, the sheet still holds music 60, set before the cancel.
        assertEquals("60", text(sheet.getWindow().getDecorView(), R.id.tv_music));
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertFalse(sheet.isShowing());
        // Confirm turns the speed bar's 25 into a speed of 1.0 and copies volume 14, pitch -20 and
        // music 60 unchanged.
        assertEquals(1.0f, config.getSpeedFloat(), 0f);
        assertEquals(14, config.getVolume());
        assertEquals(-20, config.getPitch());
        assertEquals(60, config.getMusic());

        sheet = tap(tab, R.id.tv_voice);
        sheet.findViewById(R.id.tv_reset).performClick();
        View view = sheet.getWindow().getDecorView();
        // Reset puts speed 0, volume 10, intonation 10 and music 20 on the labels, and the speed
        // bar back to 0.
        assertEquals("0 10 10 20", text(view, R.id.tv_speed) + " " + text(view, R.id.tv_volume) + " "
                + text(view, R.id.tv_intonation) + " " + text(view, R.id.tv_music));
        assertEquals(0, ((SeekBar) sheet.findViewById(R.id.bs_speed)).getProgress());
    }

    @Test
    public void aGuestIsAskedForTextThenForALoginAndGeneratesOnceSignedIn() {
        View tab = dubbingTab();
        // With an empty editor, the tap only shows a toast.
        click(tab, R.id.bt_start);
        assertEquals("请输入需要配音的文字", ShadowToast.getTextOfLatestToast());
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好");
        click(tab, R.id.bt_start);
        // The tab's activity is paused while the login page is in front, in the order the real
        // screen goes through.
        screen.pause();
        View login = opened(LoginFragment.class).getView();
        // The agreement box is ticked before the login button is tapped.
        login.findViewById(R.id.ll_argee).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ((Activity) login.getContext()).isFinishing());

        // back on the tab, the profile the login stored is read and the tap generates
        screen.resume();
        waitFor(() -> field("useRecord") != null);
        click(tab, R.id.bt_start);
        // The generation appears on the server as exactly one record for the signed-in user.
        waitFor(() -> get("/doubbing/record?rid=0&page=0").getAsJsonArray().size() == 1);
    }

    @Test
    public void theQuotaGuardsComeBeforeTheTextRules() {
        // 301 digits would fail each later guard too
        // a login the stand-in no longer knows: no use record, the tap does nothing
        login("stale");
        TokenUtils.setToken("expired");
        View tab = dubbingTab();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) tab.findViewById(R.id.et_text)).setText("1".repeat(301));
        click(tab, R.id.bt_start);
        // No toast, no new dialog and no started activity together show that the tap did nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the free quota used up: the VIP sheet, whose pay button opens the VIP centre
        signIn("spent");
        // One record of 1000 characters spends this user's free quota before the tab loads.
        post("/doubbing/record", "{\"anchorId\":1,\"platform\":1,\"audioText\":\"" + "a".repeat(1000) + "\"}");
        tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("1".repeat(301));
        Dialog sheet = tap(tab, R.id.bt_start);
        assertEquals("您的免费名额已经用完了", text(sheet.getWindow().getDecorView(), R.id.tv_title));
        sheet.findViewById(R.id.iv_pay).performClick();
        opened(MyVipCenterFragment.class);

        signIn("fresh");
        tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("1".repeat(301));
        click(tab, R.id.bt_start);
        // 301 characters is over the non-VIP limit of 300, and this check runs before the
        // text-content rule.
        assertEquals("非会员试听300字以内0", ShadowToast.getTextOfLatestToast());
        // Digits, punctuation, Latin letters and spaces alone all count as no text, and each gives
        // the same toast.
        for (String noWords : new String[]{"12345，。", "ab12 cd"}) {
            ((TextView) tab.findViewById(R.id.et_text)).setText(noWords);
            ShadowToast.reset();
            click(tab, R.id.bt_start);
            assertEquals("请输入文案", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aVipMeetsTheAnchorsMaximumThenTheTotalCap() {
        signIn("vip");
        // A bill for goods 1 is paid through the server, which makes the user a VIP.
        post("/pay/bill", "{\"gid\":1,\"payMethod\":1}");
        server.markPaid(server.lastTradeNo());
        // A past record of 100001 characters puts the user's total above the cap.
        post("/doubbing/record", "{\"anchorId\":1,\"platform\":1,\"audioText\":\"" + "a".repeat(100001) + "\"}");
        // The profile is stored again after payment, so the tab reads the VIP state.
        MMKVUtils.put("user_profile", get("/user/profile").toString());
        View tab = dubbingTab();
        // the child voice takes at most 3000 characters
        useAnchor(7, "1".repeat(3001));
        click(tab, R.id.bt_start);
        // The anchor's limit is checked first: 3001 characters is one over anchor 7's 3000.
        assertEquals("新当前只支持3000字", ShadowToast.getTextOfLatestToast());
        ((TextView) tab.findViewById(R.id.et_text)).setText("123");
        // A short text passes the anchor's limit and then meets the total cap, whose toast reports
        // the 100001 recorded characters.
        click(tab, R.id.bt_start);
        assertEquals("您累计配音100001个字，超出最大可用字数，如继续使用，请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
