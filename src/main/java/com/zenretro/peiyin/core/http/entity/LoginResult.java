/*
 * Login response carrying only a token string, read from the JSON key token.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
