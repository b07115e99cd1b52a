/*
 * Robolectric tests of script-to-speech generation on the dubbing tab, one for each speech
 * platform (the records report platforms 1, 2 and 3), plus the failure paths, the result player
 * and the next button. Each test signs in and opens the tab through DubbingFragmentTest's helpers.
 * It then calls generate(), which taps start and blocks until the server's record list grows and
 * the fragment's recordId field equals the newest record's rid. The produced mp3, wav and mp4 are
 * checked by an external ffmpeg process: analyse captures its report, and assertPauses and seconds
 * parse silences and durations out of that text.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.click;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.dubbingTab;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.fakeMedia;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.field;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.played;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.row;
import static com.zenretro.peiyin.fragment.dubbing.DubbingFragmentTest.useAnchor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.entity.AnchorMusicInfo;
import com.zenretro.peiyin.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J19-J21: generating for anchors of the three platform types against the stand-in, the result's player and
 * the way on to the saved record.
 */
public class GenerationTest extends AppHarness {

    @Before
    public void mediaPlayer() {
        // Runs before every test, because the player assertions below depend on what fakeMedia
        // sets up.
        fakeMedia();
    }

    private static JsonArray records() {
        // The signed-in account's saved records. generate and the first test treat index 0 as the
        // record that was just saved.
        return get("/doubbing/record?rid=0&page=0").getAsJsonArray();
    }

    /** Taps start and waits until the tab has the record the generation saved. */
    private static JsonObject generate(View tab) {
        // The count is taken before the tap, so a record saved by an earlier generate in the same
        // test cannot satisfy the wait.
        int before = records().size();
        click(tab, R.id.bt_start);
        waitFor(() -> records().size() > before);
        JsonObject record = records().get(0).getAsJsonObject();
        // A saved record alone is not enough. The wait also holds until the fragment's recordId
        // field equals that record's rid, so later checks on the player or the next button see the
        // finished state.
        waitFor(() -> (int) field("recordId") == record.get("rid").getAsInt());
        return record;
    }

    /** What ffmpeg reads in the served file: input format, streams, duration and silences over 0.3 s. */
    private static String analyse(JsonObject record, String key) throws IOException {
        // silencedetect reports spans quieter than -45 dB that last at least 0.3 s. The null muxer
        // writes no file, and stderr is merged into stdout because ffmpeg prints its report on
        // stderr.
        Process p = new ProcessBuilder("ffmpeg", "-hide_banner", "-i", record.get(key).getAsString(),
                "-af", "silencedetect=n=-45dB:d=0.3", "-f", "null", "-").redirectErrorStream(true).start();
        // readAllBytes blocks until ffmpeg closes its output. The exit code is never checked, so
        // an unreadable URL shows up only as failed assertions on the text.
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The silences in the analysed sound are the pauses, in seconds, give or take a quarter. */
    private static void assertPauses(String analysis, double... pauses) {
        // Silences are matched in order. With pauses 2 and 1, reported silences of 2.1 and 0.9
        // pass, but a first silence of 1.7 fails because its gap from 2 is 0.3. Any silence beyond
        // the listed pauses fails the final check, so calling this with no pauses demands that
        // there be no silence at all.
        Matcher m = Pattern.compile("silence_duration: ([0-9.]+)").matcher(analysis);
        for (double pause : pauses) {
            assertTrue(analysis, m.find() && Math.abs(Double.parseDouble(m.group(1)) - pause) < 0.25);
        }
        assertFalse(analysis, m.find());
    }

    private static double seconds(String analysis) {
        Matcher m = Pattern.compile("Duration: (\\d+):(\\d+):([0-9.]+)").matcher(analysis);
        assertTrue(analysis, m.find());
        // Duration 00:01:02.50 gives 0*3600 + 1*60 + 2.5 = 62.5 seconds.
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private static String toast() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Reset so that a later call returns null, rather than this same toast, when no new toast
        // has appeared.
        ShadowToast.reset();
        return toast;
    }

    @Test
    public void tencentSegmentsAreSpokenByTheServerJoinedTranscodedUploadedAndSaved() throws IOException {
        signIn("tencent");
        View tab = dubbingTab();
        // the first popular anchor speaks through /doubbing/produce; 163 characters before the first comma are
        // more than a segment's 150 (blanks, to keep it short) and stay one piece, the rest is a second segment
        String script = " ".repeat(150) + "你好#!2000ms#世界，我们#!1000ms#去公园";
        ((TextView) tab.findViewById(R.id.et_text)).setText(script);
        // The second tap arrives while the first generation is still running and is refused with a
        // toast. That is why exactly one record is then awaited.
        click(tab, R.id.bt_start);
        click(tab, R.id.bt_start);
        assertEquals("还有未完成的任务正在执行，请稍后再试", toast());
        waitFor(() -> records().size() == 1);
        JsonObject record = records().get(0).getAsJsonObject();
        // anchorId and platform are printed as raw JSON numbers. The script is compared whole,
        // leading blanks included.
        assertEquals("1 1 " + script, record.get("anchorId") + " " + record.get("platform") + " " + record.get("audioText").getAsString());
        // The used amount equals the script's length in chars, with the pause-marker characters
        // counted too.
        assertEquals(script.length(), get("/event/useRecord").getAsJsonObject().get("used").getAsInt());

        // both segments joined, each marker spoken as its pause, and the wav and mp4 made from the same sound
        String mp3 = analyse(record, "mp3Url");
        assertTrue(mp3, mp3.contains("Input #0, mp3"));
        assertPauses(mp3, 2, 1);
        String wav = analyse(record, "wavUrl");
        // The wav and mp4 durations must each be within 0.5 s of the mp3's, which shows that all
        // three carry the same sound.
        assertTrue(wav, wav.contains("Input #0, wav") && Math.abs(seconds(wav) - seconds(mp3)) < 0.5);
        String mp4 = analyse(record, "mp4Url");
        assertTrue(mp4, mp4.contains("Video: h264") && mp4.contains("Audio: aac") && Math.abs(seconds(mp4) - seconds(mp3)) < 0.5);

        // the player row shows and plays the result
        waitFor(() -> played.contains(DataSource.toDataSource(record.get("mp3Url").getAsString())));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_player).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v_line).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.bt_next).getVisibility());
        // Once a result exists, the start button's label changes. Tapping it again with the script
        // unchanged is refused with a toast and saves no second record.
        assertEquals("重新生成", text(tab, R.id.bt_start));
        click(tab, R.id.bt_start);
        assertEquals("文案没有变化，请编辑后重新生成", toast());
    }

    @Test
    public void volcengineSpeaksOverTheSocketAndMixesTheChosenMusic() throws IOException {
        signIn("volcengine");
        View tab = dubbingTab();
        // Anchor 3 with one 1000 ms marker. The record's platform 2 then shows which path spoke
        // it.
        useAnchor(3, "你好#!1000ms#世界");
        JsonObject plain = generate(tab);
        assertEquals(2, plain.get("platform").getAsInt());
        String voice = analyse(plain, "mp3Url");
        assertPauses(voice, 1);

        // music, as the music page hands it over, fills the pause; the same text may be generated again
        AnchorMusicInfo music = new Gson().fromJson(get("/doubbing/music?cateId=0&page=0").getAsJsonArray().get(0), AnchorMusicInfo.class);
        // The music is set directly on the fragment, the way the music page hands it over, without
        // opening that page.
        SccuApp.currentActivity.dubbingFragment.setMusicInfo(music);
        assertEquals(music.getName(), text(tab, R.id.tv_musicName));
        String mixed = analyse(generate(tab), "mp3Url");
        // With music mixed in, no silence of 0.3 s or longer remains, yet the length stays within
        // 0.5 s of the voice alone. Here the same text is accepted again because music is now set.
        assertPauses(mixed);
        assertEquals(seconds(voice), seconds(mixed), 0.5);
    }

    @Test
    public void nuiSpeaksTheChosenEmotionWithItsPauseAndMixesTheChosenMusic() throws IOException {
        signIn("nui");
        View tab = dubbingTab();
        useAnchor(5, "你好#!2000ms#世界");
        // The second row of the rl_voice list is tapped before generating.
        row(tab, R.id.rl_voice, 1).performClick();
        JsonObject record = generate(tab);
        assertEquals(3, record.get("platform").getAsInt());
        String mp3 = analyse(record, "mp3Url");
        assertPauses(mp3, 2);
        // the credentials stay out of the log
        String token = get("/service/token").getAsJsonObject().getAsJsonObject("aliyun").get("Token").getAsString();
        // Every captured log message is searched for the aliyun Token that /service/token returns.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));

        SccuApp.currentActivity.dubbingFragment.setMusicInfo(new Gson().fromJson(
                get("/doubbing/music?cateId=0&page=0").getAsJsonArray().get(0), AnchorMusicInfo.class));
        // As in the volcengine test, the music fills the two-second pause, so no silence is
        // reported.
        assertPauses(analyse(generate(tab), "mp3Url"));
    }

    @Test
    public void rejectedCredentialsALostSocketNoConfigurationOrAFailedConversionEndInTheBusyToastAndSaveNothing() {
        signIn("rejected");
        View tab = dubbingTab();
        // the mp4's still image cannot be copied out of the assets
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "ic_bg.png").mkdirs();
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好");
        // A directory now occupies the image's cache path, so the copy fails and this first
        // generation ends in the busy toast.
        click(tab, R.id.bt_start);
        waitFor(() -> "网络繁忙，请稍等后重试".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // The tokens are overwritten with "expired" in the stored credentials, and the loop then
        // runs anchors 3 and 5 once each. The toast is reset after every pass so the next wait
        // needs a fresh one.
        JsonObject credentials = get("/service/token").getAsJsonObject();
        credentials.getAsJsonObject("volcengine").addProperty("Token", "expired");
        credentials.getAsJsonObject("aliyun").addProperty("Token", "expired");
        MMKVUtils.put("thrid_token_info", credentials.toString());
        for (int anchorId : new int[]{3, 5}) {
            useAnchor(anchorId, "你好");
            click(tab, R.id.bt_start);
            waitFor(() -> "网络繁忙，请稍等后重试".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // the socket's host is out of reach
        useAnchor(3, "你好");
        // offline blocks the network only while the lambda runs, so the wait for the toast has to
        // sit inside it too.
        offline(() -> {
            click(tab, R.id.bt_start);
            waitFor(() -> "网络繁忙，请稍等后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        ShadowToast.reset();
        // nothing to divide the text by: no configuration is stored
        MMKVUtils.put("globl_config_info", null);
        click(tab, R.id.bt_start);
        assertEquals("网络繁忙，请稍等后重试", ShadowToast.getTextOfLatestToast());
        // After all five failed attempts, no record was saved and the player row never appeared.
        assertEquals(0, records().size());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_player).getVisibility());
    }

    @Test
    public void playPausesAndResumesTheResult() {
        signIn("listener");
        View tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好");
        generate(tab);
        ImageView play = tab.findViewById(R.id.iv_play);
        // The time label reading 00:00/10:00 marks the result as ready. The first tap then pauses
        // (play icon) and the second resumes (pause icon).
        waitFor(() -> text(tab, R.id.tv_time).equals("00:00/10:00"));
        click(tab, R.id.iv_play);
        assertEquals(R.drawable.ic_dubbing_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(tab, R.id.iv_play);
        assertEquals(R.drawable.ic_dubbing_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextOpensTheSavedRecord() {
        signIn("next");
        View tab = dubbingTab();
        ((TextView) tab.findViewById(R.id.et_text)).setText("你好");
        JsonObject record = generate(tab);
        click(tab, R.id.bt_next);
        // The next button opens DownloadFragment with the new record's rid in its arguments.
        assertEquals(record.get("rid").getAsInt(), opened(DownloadFragment.class).getArguments().getInt("rid"));
    }
}
