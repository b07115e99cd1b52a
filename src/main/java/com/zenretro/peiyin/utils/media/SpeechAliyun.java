/*
 * Turns text into speech through the native NUI engine and streams the audio into one temp MP3
 * file created by the constructor. Callers must call connect() first, which initialises the engine
 * with the JSON ticket from genTicket(); sendMessage() then starts one text segment and does
 * nothing before a successful connect or after close(). Audio chunks from the data callback are
 * appended to the shared file, end events are counted against segmentCount before the file path
 * goes to the listener, and an error event reports code 1000 and releases everything through
 * close().
 */
package com.zenretro.peiyin.utils.media;

import android.content.Context;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;
import com.zenretro.peiyin.utils.media.entity.TtsResponse;
import com.xuexiang.xaop.logger.XLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpeechAliyun {

    private String TAG = SpeechAliyun.class.getSimpleName();
    private final String wssUri = SccuApp.hostUrl("wss://nls-gateway-cn-shanghai.aliyuncs.com/ws/v1");
    /**
     * AccessToken and AppKey come from the token object given to the constructor and are only read
     * by genTicket().
     */
    private String AccessToken = "";
    private String AppKey = "";
    /**
     * Model path from CommonUtils, handed to the engine as the ticket's workspace.
     */
    private final String cachePath;
    private SpeechAliyunListener aliyunListener;
    private TtsResponse ttsResponse;
    private final boolean configFileState;
    private SpeechConfig speechConfig;
    /**
     * One stream shared by every segment, so segments land in the file one after another in
     * arrival order; it is closed after the final end event or by close().
     */
    private OutputStream output_file = null;
    private File file;
    /**
     * One engine in TTS mode per instance, created with the object and released by close().
     */
    NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    /**
     * Counts TTS_EVENT_END callbacks over the instance's lifetime and is never reset. The result
     * is reported once it reaches segmentCount.
     */
    private int finishedSegments = 0;
    /**
     * Number of end events to wait for before reporting the file; set once by the constructor.
     */
    private int segmentCount = 0;
    /**
     * Set only when tts_initialize returns 0; it keeps connect() from initialising twice and
     * sendMessage() from running without an engine.
     */
    private boolean initialized = false;

    public SpeechAliyun(Context mContext, ThridPlatformToken.AliyunDTO aliyunDTO, SpeechConfig speechCon, int segmentCount, SpeechAliyunListener aliyunListener) {

        this.segmentCount = segmentCount;
        // aliyunDTO must be non-null, since its token and app key are read straight away.
        this.AccessToken = aliyunDTO.getToken();
        this.AppKey = aliyunDTO.getAppKey();
        this.cachePath = CommonUtils.getModelPath(mContext);
        this.aliyunListener = aliyunListener;
        ttsResponse = new TtsResponse();
        this.speechConfig = speechCon;
        configFileState = CommonUtils.copyAssetsData(mContext);

        //创建临时MP3文件及其输出流
        try {
            // If creating the file or its stream fails, the exception is only printed and the
            // field that failed stays null.
            file = File.createTempFile("ali",".mp3");
            output_file = new FileOutputStream(file.getAbsolutePath());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * @return 初始化语音合成所需的参数（JSON字符串）
     */
    private String genTicket() {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("app_key", AppKey);
        ticket.addProperty("token", AccessToken);
        ticket.addProperty("device_id", "aaaaaaa");
        ticket.addProperty("url", wssUri);
        ticket.addProperty("workspace", cachePath);
        ticket.addProperty("mode_type","2");

        // The app key and token stay out of the log.
        XLogger.dTag(TAG, "UserContext: url " + wssUri + " workspace " + cachePath);

        return ticket.toString();
    }

    /**
     * Releases the native engine, closes the temp file and clears initialized; the instance
     * writes no more audio after this.
     */
    public void close() {
        nui_tts_instance.tts_release();
        // closeOutputStream skips a null stream, so this also works when the temp file could not
        // be opened.
        SpeechFileUtils.closeOutputStream(output_file);
        initialized = false;
    }

    public void connect(){
        // Returning early keeps a second call from re-initialising the engine and registering
        // another callback.
        if (initialized){
            return;
        }

        int result = nui_tts_instance.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(TtsEvent event, String task_id, int ret_code) {
                if (event == TtsEvent.TTS_EVENT_END) {
                    finishedSegments += 1;
                    XLogger.dTag(TAG,"INativeTtsCallback length " + finishedSegments + " mFrequency " + segmentCount);
                    // segmentCount is the number of finished segments expected. For example, with 3
                    // the file is reported on the third end event. A value of 0 or less reports on
                    // the first one.
                    if (finishedSegments >= segmentCount) {
                        XLogger.dTag(TAG,"INativeTtsCallback file " + file.getAbsolutePath());
                        ttsResponse.setMessage("");
                        ttsResponse.setCode(0);
                        // A finished run reports code 0, an empty message and the absolute path of
                        // the temp file.
                        ttsResponse.setFileUrl(file.getAbsolutePath());
                        aliyunListener.getResult(ttsResponse);
                        //合成结束，关闭文件
                        try {
                            output_file.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else if (event == TtsEvent.TTS_EVENT_ERROR) {
                    // An error event reports code 1000 with an empty file URL, whatever ret_code
                    // the engine passed.
                    ttsResponse.setMessage("请求错误");
                    ttsResponse.setCode(1000);
                    ttsResponse.setFileUrl("");
                    aliyunListener.getResult(ttsResponse);
                    // The engine and the temp file are released on error, which ends this
                    // instance's synthesis.
                    close();
                }

            }
            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data) {
                XLogger.dTag(TAG,"callback info " + info);
                //合成数据，写入文件
                if (data.length > 0) {
                    try {
                        output_file.write(data);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            @Override
            public void onTtsVolCallback(int vol)
            {}
        }, genTicket(), Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
        // Any result other than 0 leaves initialized false, so later sendMessage() calls are
        // dropped.
        if (result == 0) {
            initialized = true;
        } else {
            //通道创建失败，通知结果
            ttsResponse.setCode(1000);
            ttsResponse.setMessage("通道创建失败");
            aliyunListener.getResult(ttsResponse);
        }

    }

    public void sendMessage(String message) {

        XLogger.dTag(TAG, " sendMessage " + message);
        // Text sent before connect() succeeds, or after close(), is dropped with only the log line
        // above.
        if (!initialized){
            return;
        }

        XLogger.dTag(TAG, " speechConfig " + this.speechConfig.getVoiceType());

        // Parameters are set again before every segment, so changes to the shared SpeechConfig
        // apply from the next call.
        nui_tts_instance.setparamTts("font_name", "" + this.speechConfig.getVoiceType());
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        nui_tts_instance.setparamTts("encode_type", "mp3");
        // Speed is the value composeConfig stored through speedMappingAliyun, e.g. UI speed 0
        // gives 1.0.
        nui_tts_instance.setparamTts("speed_level", "" + this.speechConfig.getSpeedAliyun());
        // Pitch is the raw UI intonation recentred on 10 and scaled by 50: 10 gives 0, 12 gives
        // 100, 0 gives -500.
        nui_tts_instance.setparamTts("pitch_level", "" + ((this.speechConfig.getPitch() - 10) * 50));
        nui_tts_instance.setparamTts("volume", "" + this.speechConfig.getVolumeAliyun());

        // Audio and events for this text come back through the callback registered in connect().
        nui_tts_instance.startTts("1","",message);

    }


}
