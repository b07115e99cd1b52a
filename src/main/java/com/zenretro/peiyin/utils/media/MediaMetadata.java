/*
 * Reads a media source's bitrate and duration with MediaMetadataRetriever, estimates its size in
 * bytes and returns these in a Metadata object. On any failure the exception is printed and an
 * object without these values set is returned.
 */
package com.zenretro.peiyin.utils.media;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

import com.zenretro.peiyin.core.http.entity.Metadata;

/**
 * MediaMetadata.
 */

public class MediaMetadata {

    public static Metadata getMediaMetadata(String videoUrl) {
        Log.v("MediaMetadataRetriever", "videoUrl " + videoUrl);
        int duration = 0;
        long bitRate = 0;
        long length = 0;
        Metadata metadata = new Metadata();
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoUrl);
            bitRate = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // Milliseconds are truncated to whole seconds, so 2500 ms becomes 2.
            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
            // Bits per second times seconds, divided by 8, gives bytes: 128000 bps for 10 s gives
            // 160000.
            length = bitRate * duration/8;
            Log.v("MediaMetadataRetriever", "duration " + duration);
            Log.v("MediaMetadataRetriever", "length " + length);
            Log.v("MediaMetadataRetriever", "bitRate " + bitRate);
            metadata.setDuration(duration);
            metadata.setBitrate(bitRate);
            metadata.setLength(length);

        } catch (Exception ex) {
            // A missing key makes extractMetadata return null and the parse throw, which lands
            // here before any setter has run.
            ex.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    // declared from SDK 29 on; nothing is left to release
                }
            }
        }
        return metadata;
    }
}
