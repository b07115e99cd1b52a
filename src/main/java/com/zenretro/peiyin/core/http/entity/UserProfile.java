/*
 * Read-only Gson model of the signed-in user; strings are null and ints 0 when a key is missing.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The current user from /user/profile, cached as JSON in MMKV "user_profile".
 */
public class UserProfile {
    @SerializedName("uid")
    private int uid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    /**
     * 0 means not VIP.
     */
    @SerializedName("vip")
    private int vip;
    /**
     * "" when no phone is bound.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("alipayAccount")
    private String alipayAccount;
    @SerializedName("alipayName")
    private String alipayName;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Only the zero case has a documented meaning; any other value is passed through as received.
     */
    public int getVip() {
        return vip;
    }

    /**
     * A missing key gives null rather than "", so a check for a bound phone has to test both.
     */
    public String getPhone() {
        return phone;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }
}
