/*
 * Bundle of access values for four providers, keyed aliyun, qiniu, tencent and volcengine. Each is
 * parsed into its own nested type with read-only string fields. A provider missing from the
 * response leaves its getter returning null, so callers check before reading the inner values.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ThridPlatformToken {
    @SerializedName("aliyun")
    private AliyunDTO aliyun;
    @SerializedName("qiniu")
    private QiniuDTO qiniu;
    @SerializedName("tencent")
    private TencentDTO tencent;
    @SerializedName("volcengine")
    private VolcengineDTO volcengine;

    public AliyunDTO getAliyun() {
        return aliyun;
    }

    public QiniuDTO getQiniu() {
        return qiniu;
    }

    public TencentDTO getTencent() {
        return tencent;
    }

    public VolcengineDTO getVolcengine() {
        return volcengine;
    }

    /**
     * The fields use capitalized names that match the JSON keys AppKey and Token. The getters
     * expose them in normal camelCase.
     */
    public static class AliyunDTO {

        @SerializedName("AppKey")
        private String AppKey;
        @SerializedName("Token")
        private String Token;

        public String getAppKey() {
            return AppKey;
        }

        public String getToken() {
            return Token;
        }
    }

    /**
     * Holds a temporary id and key pair plus a token and an app id. All four keys are capitalized
     * in the JSON, and Gson matches them case-sensitively.
     */
    public static class TencentDTO {

        @SerializedName("TmpSecretKey")
        private String TmpSecretKey;
        @SerializedName("TmpSecretId")
        private String TmpSecretId;
        @SerializedName("Token")
        private String Token;
        @SerializedName("AppId")
        private String AppId;

        public String getAppId() {
            return AppId;
        }

        public String getTmpSecretId() {
            return TmpSecretId;
        }

        public String getTmpSecretKey() {
            return TmpSecretKey;
        }

        public String getToken() {
            return Token;
        }
    }

    /**
     * Only an app id and a token are mapped, both from capitalized keys.
     */
    public static class VolcengineDTO {

        @SerializedName("AppId")
        private String AppId;
        @SerializedName("Token")
        private String Token;

        public String getAppId() {
            return AppId;
        }

        public String getToken() {
            return Token;
        }
    }

    /**
     * The only nested type whose keys are lowercase, path and token. Copying the capitalized
     * annotations from the other types would stop these fields from parsing.
     */
    public static class QiniuDTO {

        @SerializedName("path")
        private String path;
        @SerializedName("token")
        private String token;

        public String getPath() {
            return path;
        }

        public String getToken() {
            return token;
        }
    }
}
