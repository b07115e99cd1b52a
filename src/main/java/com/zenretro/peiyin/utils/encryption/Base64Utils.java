/*
 * Signs a request: platform, scene, version, oaid, timestamp, idfa and secretKey are joined in
 * that order, hashed with MD5 to hex, then Base64-encoded.
 */
package com.zenretro.peiyin.utils.encryption;

import android.util.Base64;

public class Base64Utils {
    private static String secretKey = "YOUR_SIGN_SECRET";

    public static String generateSign(long timestamp, String platform, String scene,
                                      String version, String oaid, String idfa) {
        return Base64.encodeToString(MD5Utils.md5(platform + scene + version + oaid + timestamp + idfa + secretKey).getBytes(), Base64.DEFAULT);
    }
}
