/*
 * Android's Base64 with DEFAULT flags; invalid base64 text throws IllegalArgumentException.
 */
package com.zenretro.peiyin.utils.encryption;

import android.util.Base64;

/**
 * Decodes the base64 audio that /doubbing/produce returns.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
