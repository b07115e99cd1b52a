/*
 * Stateless static helpers whose only shared value is a compiled link pattern. They cover
 * clipboard access through the system ClipboardManager, link detection and UTF-8 URL encoding.
 * They also build minute and hour clock strings, copy an asset into the cache directory, fetch a
 * URL's bytes, and prepare a JzvdStd player with a Glide poster frame. The file and network
 * helpers block the calling thread and return null when I/O fails.
 */
package com.zenretro.peiyin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.jzvd.JzvdStd;

/**
 * Small helpers: clipboard, links, text encoding, time formats, assets, downloads and the video
 * preview.
 */
public final class BaseUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("https?://\\S+");

    private BaseUtils() {
    }

    /**
     * 获取剪贴板文本，没有时返回""
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns a non-text item, such as a URI or an intent, into text where it can;
        // only the first item is looked at.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * 复制文本到剪贴板
     */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // Here success only means the clipboard service existed; the "text" label is the clip's
        // description shown by the system.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Whether the text holds a link. A share text carries its link among other words.
     */
    public static boolean isUrl(String text) {
        // Uses find rather than matches, so a link anywhere in the text counts.
        return URL_PATTERN.matcher(text).find();
    }

    /**
     * 文本URL编码（UTF-8），服务端用URLDecoder解码
     */
    public static String encodeText(String text) {
        try {
            // Spaces become "+" and non-ASCII characters become percent-escaped UTF-8 bytes, so "a
            // b" gives "a+b". UTF-8 is always supported, so the fallback to the raw text is not
            // reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 秒数格式化为 mm:ss
     */
    public static String formatTime(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 3725/60 = 62 and 3725%60 = 5, so the
        // result is "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数格式化为 HH:mm:ss
     */
    public static String formatSeconds(int seconds) {
        // For 3725 seconds: hours 3725/3600 = 1, minutes 3725/60 = 62, then 62%60 = 2, seconds 5,
        // giving "01:02:05".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 把assets中的文件复制到缓存目录，返回它的路径（供ffmpeg读取），失败时返回null
     */
    public static String getAssetPath(Context context, String assetName) {
        // Each call overwrites any earlier copy with the same name. An assetName with a folder
        // part gives null unless that folder already exists in the cache.
        File file = new File(context.getCacheDir(), assetName);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 下载网络文件的内容，失败时返回null
     */
    public static byte[] getBytesFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body into memory on the calling thread, so it must not be called on
            // the main thread, where Android refuses network access.
            return in.readAllBytes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 播放器加载视频，封面取第frameMillis毫秒的画面
     */
    public static void loadVideo(JzvdStd player, String path, int frameMillis, String title) {
        player.setUp(path, title);
        // Glide's frameOf takes microseconds, hence the multiplication by 1000L. The long literal
        // keeps large values from overflowing int; for example, 3000000 ms times 1000 is past the
        // int range.
        Glide.with(player.getContext()).load(path).apply(RequestOptions.frameOf(frameMillis * 1000L)).into(player.posterImageView);
    }
}
