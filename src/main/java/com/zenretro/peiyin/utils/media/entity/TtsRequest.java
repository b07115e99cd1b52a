/*
 * Models a text-to-speech request as four nested parts: app credentials, user, audio settings and
 * the request itself. Each part is pre-filled with defaults, so a caller only supplies the text
 * and whatever it wants to change. The nested classes are inner, not static, so each instance is
 * tied to a TtsRequest, and the field initialisers and constructors create them. Accessor names
 * with underscores mirror the field names exactly.
 */
package com.zenretro.peiyin.utils.media.entity;

import java.util.UUID;

public class TtsRequest {
    /**
     * Each new App starts with this value in cluster, and setCluster overrides it for one request.
     */
    public static final String CLUSTER = "demo_test";

    /**
     * app, user and audio are built eagerly here, while request is built in the constructors.
     */
    private App app=new App();
    private User user=new User();
    private Audio audio=new Audio();
    private Request request;

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Leaves request.text null, so the text must be set through getRequest().setText before the
     * request is used.
     */
    public TtsRequest(){

       request =new Request();
    }

    /**
     * Same as the no-argument constructor, but it writes the inner Request's private text field
     * directly, which the enclosing class is allowed to do.
     */
    public TtsRequest(String text){

        request =new Request();
        request.text=text;
    }

    /**
     * Inner class, so outside TtsRequest an instance needs an enclosing object (outer.new App()).
     * appid and token start empty and must be filled by the caller.
     */
    public class App
    {

        private String appid="";
        private String token="";
        private String cluster=CLUSTER;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCluster() {
            return cluster;
        }

        public void setCluster(String cluster) {
            this.cluster = cluster;
        }
    }

    public class User {
        /**
         * Every request carries this fixed uid unless setUid replaces it.
         */
        private String uid = "388808087185088";

        public String getUid() {
            return uid;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Defaults are mp3 encoding, neutral style, and speed, volume and pitch of 10 each; the
     * setters accept any int without range checks.
     */
    public class Audio {
        private String voice="other";
        private String voice_type="BV001_streaming";
        private String encoding="mp3";
        private String style_name="neutral";
        private int speed=10;

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getVoice_type() {
            return voice_type;
        }

        public void setVoice_type(String voice_type) {
            this.voice_type = voice_type;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public String getStyle_name() {
            return style_name;
        }

        public void setStyle_name(String style_name) {
            this.style_name = style_name;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getPitch() {
            return pitch;
        }

        public void setPitch(int pitch) {
            this.pitch = pitch;
        }

        /**
         * Declared after the accessors but still initialised to 10 at construction, before any
         * setter can run.
         */
        private int volume=10;
        private int pitch=10;
    }
    public class Request {
        /**
         * A new random UUID is generated for each Request, so every TtsRequest gets its own reqid
         * unless setReqid overwrites it.
         */
        private String reqid= UUID.randomUUID().toString();
        private String text_type="plain";
        private String operation="submit";
        private int silence_duration=125;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Null unless supplied by the one-argument constructor or setText.
         */
        private String text;

        public String getReqid() {
            return reqid;
        }


        public void setReqid(String reqid) {
            this.reqid = reqid;
        }

        public String getText_type() {
            return text_type;
        }

        public void setText_type(String text_type) {
            this.text_type = text_type;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public int getSilence_duration() {
            return silence_duration;
        }

        public void setSilence_duration(int silence_duration) {
            this.silence_duration = silence_duration;
        }
    }
}
