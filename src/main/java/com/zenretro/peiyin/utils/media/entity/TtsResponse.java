/*
 * Plain mutable holder with no logic: each field keeps its Java default (0 or null) until it is
 * set. A response that never received a code therefore reads as code 0, the success value, and an
 * unset id reads as 0 as well.
 */
package com.zenretro.peiyin.utils.media.entity;

/**
 * Result of one synthesis request: code 0 is ok, 1000 an Aliyun error, 3031 a local error.
 * fileUrl is the path of the temporary mp3.
 */
public class TtsResponse {
    private int code;
    private String message;
    private String fileUrl;
    private int id;
    private byte[] bytes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
