/*
 * Read-only payment order, parsed from JSON, with appid, partnerid, prepay_id, package, noncestr,
 * timestamp and sign fields. Every value is kept as a string, exactly as received.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class PayBill {
    /**
     * package is a Java keyword, so the field is named packageName and the annotation maps it back
     * to the JSON key. The getter is still called getPackage.
     */
    @SerializedName("package")
    private String packageName;
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * Stored as a string, not a number, so it is passed on exactly as the server formatted it.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepay_id")
    private String prepay_id;
    @SerializedName("sign")
    private String sign;
    @SerializedName("appid")
    private String appid;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage() {
        return packageName;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
