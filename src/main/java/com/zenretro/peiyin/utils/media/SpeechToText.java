/*
 * Converts a text into synthesized speech through one of three cloud text-to-speech back ends,
 * then packages the audio as mp3, wav and mp4 files and uploads them. A public entry method
 * records the platform, splits the text into length-limited segments, and starts dispatch.
 * Dispatch takes one of two forms: timer-driven batches of HTTP or per-segment WebSocket requests
 * that fill byte slots by index, or a single streaming WebSocket session that returns a finished
 * file. Collected chunks are written to temp files and concatenated with FFmpeg. The result then
 * goes through optional background-music mixing, wav and mp4 conversion, and three uploads.
 * Counters and a shared failure flag, changed from callbacks, decide when dispatch stops and when
 * the merge starts; the listener receives the uploaded URLs, or null on failure.
 */
package com.zenretro.peiyin.utils.media;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.entity.DubbingProduce;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.core.socket.XWebSocketClient;
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.encryption.Base64Decoder;
import com.zenretro.peiyin.utils.image.UploadFile;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;
import com.zenretro.peiyin.utils.media.entity.SpeechFile;
import com.zenretro.peiyin.utils.media.entity.TtsRequest;
import com.zenretro.peiyin.utils.media.entity.TtsResponse;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechToText {

    /**
     * Read once in the constructor; when it is null, the Aliyun and Volcengine paths report null
     * at once and send nothing.
     */
    private final ThridPlatformToken thridPlatformToken;
    private Context mContext;
    private SpeechListener speechListener;
    private XWebSocketClient client;
    private SpeechConfig speechConfig;
    private SpeechFile speechFile;
    private String TAG = SpeechToText.class.getSimpleName();
    private int bytesMp3Length;
    private File mp3File, remixFile, mp4File, wavFile;
    /**
     * Holds one slot per entry of speedTextList, created as null by segmentationText, so responses
     * arriving in any order are stored with set at their own index and the merge keeps segment
     * order.
     */
    private List<byte[]> bytesMp3 = new ArrayList<>();
    private List<String> speedTextList = new ArrayList<>();
    private List<String> speedTextType = new ArrayList<>();
    /**
     * Paths of the per-chunk temp files written by mergeMultipleMp3Files, deleted again in
     * clearFile.
     */
    private List<String> mp3TmpFilePath = new LinkedList<>();
    /**
     * A single request builder shared by every httpRequest call.
     */
    private CustomRequest request = XHttp.custom();
    private Disposable disposable;
    /**
     * Set by the first failing response. It makes the dispatch timers dispose on their next tick
     * and blocks the merge, so the listener's null for request failures comes only once.
     */
    public boolean requestException = false;
    /**
     * Index of the next segment to dispatch; threadTotal counts requests of the current batch
     * still in flight, and responseTotal counts finished responses, failures included.
     */
    private int requestTotal;
    private int threadTotal = 0;
    private int responseTotal;
    private int composeTotal = 0; //已上传完成的文件数
    private boolean rxFFmpegCmdState = true;
    private int platformType = 0; //1 腾讯 2 火山引擎 3 阿里
    /**
     * Subscription of the active dispatch timer; the timer disposes itself and nulls this field.
     */
    private Disposable polling;
    private Configure configure;

    /**
     * SpeechToText 构造方法
     *
     * @param context        上下文
     * @param speechConfig   合成配置
     * @param speechListener 需要注册的监听
     */
    public SpeechToText(Context context, SpeechConfig speechConfig, SpeechListener speechListener) {
        this.mContext = context;
        this.speechListener = speechListener;
        this.speechConfig = speechConfig;
        this.speechFile = new SpeechFile();

        // Global configuration is stored as a JSON string and parsed only when present, so
        // configure stays null if nothing is stored under the key.
        String configure = MMKVUtils.getString("globl_config_info", null);

        this.thridPlatformToken = UserUtils.getPlatformToken();

        if (configure != null) this.configure = new Gson().fromJson(configure, Configure.class);

        XLogger.dTag(TAG, new Gson().toJson(this.speechConfig));

    }

    /**
     * 清除文件方法
     */
    private void clearFile() {
        // Called only from the upload callback, after transCodeFile has assigned all four File
        // fields; a null field here would throw.
        if (this.mp3File.exists()) this.mp3File.delete();
        if (this.remixFile.exists()) this.remixFile.delete();
        if (this.mp4File.exists()) this.mp4File.delete();
        if (this.wavFile.exists()) this.wavFile.delete();
        if (mp3TmpFilePath.size() > 0) {
            for (String filePath : mp3TmpFilePath) {
                File mp3 = new File(filePath);
                if (mp3.exists()) mp3.delete();
            }
        }
    }

    /**
     * 合成MP3文件方法
     *
     * @param tempList 合并文件的路径数组
     */
    private void composeFile(String tempList) {

        // Cleared first so that a failed createTempFile does not leave a file from an earlier pass
        // in these fields.
        this.mp3File = null;
        this.remixFile = null;
        this.mp4File = null;
        this.wavFile = null;

        //声明文件
        try {
            // If no temp file can be created, the listener gets null and no FFmpeg command runs.
            this.mp3File = File.createTempFile("mp3", ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
            this.speechListener.setResult(null);
            return;
        }

        /** -------------------------- 执行 FFmpeg Mp3 合并拼接---------------------- */

        RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3Concat(tempList, this.mp3File.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                XLogger.dTag(TAG, "mp3 success");

            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                rxFFmpegCmdState = false;
            }
        });
        // rxFFmpegCmdState is set to false by onError and never set back to true. After one FFmpeg
        // failure, every later check in this instance reports failure.
        if (!rxFFmpegCmdState) {
            speechListener.setResult(null);
            return;
        }

        //转码文件
        transCodeFile(this.mp3File.getAbsolutePath());
    }

    /**
     * 创建定时器
     */
    @SuppressLint("CheckResult")
    private void createThread() {
        // When segmentation produced no segments, for example for text made only of "，", no timer
        // starts and the listener is never called.
        if (this.speedTextList.size() > 0) {
            XLogger.dTag(TAG, "我有 " + this.speedTextList.size() + "个元素");
            // Ticks every 5 ms on the main thread, but a new batch of at most 3 requests starts
            // only when threadTotal is back to 0, that is, when every response of the previous
            // batch has arrived. With 7 segments the batches are 3, 3 and 1 (requestTotal 3, 6,
            // 7), and the next tick sees 7 >= 7 and disposes.
            this.polling = Flowable.interval(0, 5, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (requestException) {
                                XLogger.dTag(TAG, "我因某个请求异常结束后续所有请求");
                                polling.dispose();
                                polling = null;
                                return;
                            }
                            if (requestTotal >= speedTextList.size()) {
                                XLogger.dTag(TAG, "我的请求都发送完了");
                                polling.dispose();
                                polling = null;
                                return;

                            }
                            if (threadTotal == 0) {
                                //设置最大并发数
                                for (int i = 0; i < 3; i++) {
                                    // Rechecked on each pass so the final batch can be smaller
                                    // than 3.
                                    int remaining = speedTextList.size() - requestTotal;
                                    if (remaining > 0) {
                                        threadTotal++;
                                        if (!requestException) {
                                            httpRequest(requestTotal);
                                        }
                                        // Advances even when the request was skipped because of a
                                        // failure, so the size check can still end the timer.
                                        requestTotal++;
                                    }
                                }
                                XLogger.dTag(TAG, "我发送了" + threadTotal + "个请求 requestTotal " + requestTotal);
                            }
                        }
                    });
        }
    }



    /**
     * 创建火山引擎 WebSocket 请求定时器
     */
    private void createWebSocket(){
        if (this.thridPlatformToken == null){
            this.speechListener.setResult(null);
            return;
        }
        // Same batching rule as createThread, with a 100 ms tick and one Volcengine WebSocket
        // request per segment.
        this.polling = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (requestException) {
                            XLogger.dTag(TAG, "我因某个请求异常结束后续所有请求");
                            polling.dispose();
                            polling = null;
                            return;
                        }
                        if (requestTotal >= speedTextList.size()) {
                            XLogger.dTag(TAG, "发送完毕结束正常结束，共发送 " + requestTotal + "请求");
                            polling.dispose();
                            polling = null;
                            return;
                        }
                        if (threadTotal == 0) {
                            //设置最大并发数
                            for (int i = 0; i < 3; i++) {
                                int remaining = speedTextList.size() - requestTotal;
                                if (remaining > 0) {
                                    threadTotal++;
                                    XLogger.dTag(TAG, " requestTotal " + requestTotal);
                                    if (!requestException) {
                                        wssRequest(requestTotal);
                                    }
                                    requestTotal++;
                                }
                            }
                            XLogger.dTag(TAG, "我发送了" + threadTotal + "个请求 requestTotal " + requestTotal);
                        }
                    }
                });
    }

    /**
     * 将情绪转换至SSML
     *
     * @param text 原始文本
     * @return 处理后文本
     */
    private String emotionToSsml(String text) {
        //规则 #!停顿毫秒ms# 例如：你好#!1000ms#哈哈
        //将停顿标记替换为 break 标签
        String SSML = "", speakStr = "";
        // A pause marker is "#!" followed by 3 or 4 digits and "ms#"; other forms such as
        // "#!50ms#" stay in the text unchanged.
        Pattern p = Pattern.compile("#![0-9]{3,4}ms#");
        Matcher m = p.matcher(text);
        while (m.find()) {
            // Each match is replaced in the accumulated string, using the marker text taken from
            // the original. For "你好#!1000ms#哈哈", substring(start + 2, end - 1) is "1000ms", giving
            // 你好<break time="1000ms"/>哈哈.
            SSML = (SSML.equals("") ? text : SSML).replace(text.substring(m.start(), m.end()), "<break time=\"" + text.substring(m.start() + 2, m.end() - 1) + "\"/>");
        }

        if (!SSML.equals("")) speakStr = SSML;
        else speakStr = text;
        // For neutral emotion or any platform other than Aliyun (3), speak tags are added only
        // when a break was inserted. Otherwise the text is always wrapped in an emotion tag inside
        // a speak tag carrying the voice type.
        if (speechConfig.getVoiceEmo().equals("neutral") || this.platformType != 3) {
            if (!SSML.equals("")) speakStr = "<speak>" + speakStr + "</speak>";
        } else {
            String emotion = "<emotion category=\"" + speechConfig.getVoiceEmo() + "\">" + speakStr + "</emotion>";
            speakStr = "<speak voice=\"" + speechConfig.getVoiceType() + "\">" + emotion + "</speak>";
        }

        return speakStr;
    }


    /**
     * 模拟异步处理（测试用）
     */

    private void http(int index) {
        RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
            @Override
            public Void doInIOThread(Object allData) {
                XLogger.dTag(TAG, "test 我开始处理 " + index + "请求的数据");
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XLogger.dTag(TAG, "test 我处理完了 " + index + "请求的数据");
                return null;
            }
        });
    }


    /**
     * HTTP 发送方法
     *
     * @param threadNo 第N次发送
     */
    @SuppressLint("CheckResult")
    private void httpRequest(final int threadNo) {

        // plainToSsml returns "" when the segment has no pause marker, and the raw segment text is
        // sent instead.
        String ssml = plainToSsml(this.speedTextList.get(threadNo));

        JsonObject object = new JsonObject();

        object.addProperty("Speed", this.speechConfig.getSpeedFloat());
        object.addProperty("Volume", this.speechConfig.getVolumeFloat());
        object.addProperty("Text", BaseUtils.encodeText(ssml.equals("") ? this.speedTextList.get(threadNo) : ssml));
        // The voice type must be a numeric string; parseInt throws NumberFormatException
        // otherwise.
        object.addProperty("VoiceType", Integer.parseInt(this.speechConfig.getVoiceType()));

        this.request.threadType("executeToIO");
        this.request.apiCall(this.request.create(ApiService.IDoubbing.class)
                .postProduce(object))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        // Both callbacks lower the in-flight count and raise the finished count,
                        // which lets the timer start the next batch.
                        threadTotal--;
                        responseTotal++;

                        Type type = new com.xuexiang.xhttp2.reflect.TypeToken<DubbingProduce>() {
                        }.getType();
                        // The response is re-serialized and parsed as DubbingProduce; its Base64
                        // audio is decoded into this segment's slot.
                        DubbingProduce dubbingProduce = new Gson().fromJson(new Gson().toJson(data), type);
                        XLogger.dTag(TAG, "send onSuccess " + threadNo + " " + new Gson().toJson(data));
                        bytesMp3.set(threadNo, Base64Decoder.decode(dubbingProduce.getAudio())
                        );
                        if (!requestException) {
                            // responseTotal also counts failures, but any failure sets
                            // requestException, so the merge starts only when every segment
                            // succeeded.
                            if (responseTotal >= speedTextList.size()) {
                                XLogger.dTag(TAG, "我要开始合并数据了");
                                mergeMultipleMp3Files();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(TAG, "onError " + e.getMessage());
                        threadTotal--;
                        responseTotal++;
                        // Only the first failure reports null; the flag then stops the timer on
                        // its next tick.
                        if (!requestException) {
                            speechListener.setResult(null);
                            requestException = true;
                        }
                    }
                });

    }

    //合并多个MP3文件
    private void mergeMultipleMp3Files() {
        // Declared outside the loop so the catch block can close a stream left open by a failed
        // write.
        FileOutputStream fos = null;
        String mp3List = "";

        try {

            for (int i = 0; i < bytesMp3.size(); i++) {
                // Creates one temp file per slot in segment order and joins the paths with "|",
                // for example "…/small0….mp3|…/small1….mp3", as expected by FFmpegCmd.mp3Concat.
                File splitMp3 = File.createTempFile("small" + i, ".mp3");
                splitMp3.deleteOnExit();
                bytesMp3Length += splitMp3.length();
                mp3TmpFilePath.add(splitMp3.getAbsolutePath());
                //拼接 mp3 地址
                mp3List += mp3List.equals("") ? splitMp3.getAbsolutePath() : "|" + splitMp3.getAbsolutePath();
                fos = new FileOutputStream(splitMp3);
                fos.write(bytesMp3.get(i));
                fos.close();
            }

            // Releases the decoded audio once it is on disk; the list is empty afterwards.
            bytesMp3.clear();

            XLogger.dTag(TAG, "mergeMultipleMp3Files " + mp3List);
            composeFile(mp3List);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Any I/O failure ends the run with a null result and no FFmpeg step.
            SpeechFileUtils.closeOutputStream(fos);
            speechListener.setResult(null);
        }
    }


    //解析 停顿ssml 标签
    private String plainToSsml(String text) {
        // Unlike emotionToSsml, this returns "" when no marker is found and always wraps the
        // replaced text in speak tags.
        String ssml = "", replaced = "";
        Pattern p = Pattern.compile("#![0-9]{3,4}ms#");
        Matcher m = p.matcher(text);
        while (m.find()) {
            replaced = (replaced.equals("") ? text : replaced).replace(text.substring(m.start(), m.end()), "<break time=\"" + text.substring(m.start() + 2, m.end() - 1) + "\"/>");
            ssml = "<speak>" + replaced + "</speak>";
        }
        return ssml;
    }

    /**
     * 文本分割函数
     *
     * @param text       传入文本
     * @param maxLength  分割最大长度
     */
    private void segmentationText(String text, int maxLength) {
        List<String> sentences = new ArrayList<>();
        List<String> pieces = new ArrayList<>();
        StringBuilder wordBuffer = new StringBuilder();

        // Tabs and line breaks are removed, then the text is split on the full-width comma. The
        // comma itself is dropped here and re-inserted between pieces below.
        sentences.addAll(Arrays.asList(text.replaceAll("[\\t\\n\\r]", "").split("，")));

        for (int i = 0; i < sentences.size(); i++) {

            if (sentences.get(i).length() > maxLength) {

                // The chunk count is rounded, not ceiled. A 460-character sentence at max 300
                // gives round(1.53) = 2 chunks, 0–300 and 300–460. A 350-character one gives
                // round(1.17) = 1, so it stays a single 350-character piece.
                int size = (int) Math.round((double) sentences.get(i).length() / maxLength);

                String spl = sentences.get(i);

                for (int j = 0; j < size; j++) {

                    // Every chunk except the last is exactly maxLength characters; the last takes
                    // the remainder.
                    if (j + 1 < size) {

                        int index = j * maxLength;
                        int end = (j + 1) * maxLength;

                        XLogger.dTag(TAG, "index: " + index + " end: " + end);
                        String subStr = spl.substring(index, end);
                        XLogger.dTag(TAG, " subStr " + subStr);
                        pieces.add(subStr);

                    } else {

                        int index = j * maxLength;
                        int end = spl.length();
                        XLogger.dTag(TAG, "index: " + index + " end: " + end);
                        String subStr = spl.substring(index, end);
                        XLogger.dTag(TAG, " subStr " + subStr);
                        pieces.add(subStr);
                    }
                }
            } else pieces.add(sentences.get(i));

        }

        for (int x = 0; x < pieces.size(); x++) {
            // 如果已有内容加上当前文字超过最大长度，则先将已有内容作为一段文本存入（空的不存）
            if (wordBuffer.length() > 0 && wordBuffer.length() + pieces.get(x).length() > maxLength) {
                speedTextList.add(wordBuffer.toString());
                bytesMp3.add(null);
                XLogger.dTag(TAG, "取整段 " + wordBuffer.toString());
                wordBuffer.replace(0, wordBuffer.length(), "");
            }
            //追加当前文字
            wordBuffer.append(pieces.get(x));
            //给append后加一个，
            if (pieces.size() - x > 1) {
                // The re-added separator counts toward the buffer length in the next check; the
                // last piece gets none.
                wordBuffer.append("，");
            }
            // 如果到了最后一位，将汇总的存入
            if (pieces.size() - x == 1) {
                XLogger.dTag(TAG, "取最后一整段 " + wordBuffer.toString());
                speedTextList.add(wordBuffer.toString());
                bytesMp3.add(null);
                wordBuffer.replace(0, wordBuffer.length(), "");
            }
        }
        XLogger.dTag(TAG, " speedTextList size " + speedTextList.size());
        for (int y = 0; y < speedTextList.size(); y++) {
            XLogger.dTag(TAG, " speedTextList text " + speedTextList.get(y));
        }
    }

    /**
     * WebSocket 发送方法
     */
    private void socketRequest() {
        if (this.thridPlatformToken == null){
            this.speechListener.setResult(null);
            return;
        }

        // The session is given the Aliyun token, the config and the segment count. On success it
        // returns one finished file path rather than chunks, so this path skips the merge. mp3File
        // points at that file and is deleted later by clearFile.
        SpeechAliyun speechAliyun = new SpeechAliyun(this.mContext, this.thridPlatformToken.getAliyun(), speechConfig, this.speedTextList.size(), new SpeechAliyunListener() {
            @Override
            public void getResult(TtsResponse result) {

                if (result.getCode() == 0) {

                    mp3File = null;
                    remixFile = null;
                    mp4File = null;
                    wavFile = null;

                    mp3File = new File(result.getFileUrl());
                    XLogger.dTag(TAG, " " + result.getFileUrl());
                    transCodeFile(mp3File.getAbsolutePath());

                } else {
                    speechListener.setResult(null);
                }
            }
        });
        // Connects before sending. Each segment goes through emotionToSsml, and platformType is 3
        // here, so emotion wrapping applies.
        speechAliyun.connect();

        for (int i = 0; i < this.speedTextList.size(); i++) {
            speechAliyun.sendMessage(emotionToSsml(this.speedTextList.get(i)));
        }
    }

    /**
     * 转码文件函数
     *
     * @param mp3Path mp3文件目录
     */
    private void transCodeFile(String mp3Path) {

        UploadFile uploadFile = new UploadFile();

        try {
            // All three outputs are created up front; if any creation fails, the listener gets
            // null and nothing is converted.
            this.remixFile = File.createTempFile("remix", ".mp3");
            this.mp4File = File.createTempFile("mp4", ".mp4");
            this.wavFile = File.createTempFile("wav", ".wav");
        } catch (IOException e) {
            e.printStackTrace();
            this.speechListener.setResult(null);
            return;
        }

        // An empty music URL means no background music, and the input mp3 is used directly.
        if (!speechConfig.getMusicUrl().equals("")) {
            //配置音量

            DecimalFormat df = new DecimalFormat("0.0");

            // Scales the music setting by 1.5 and divides by 100, formatted to one decimal; for
            // example, a setting of 40 gives 60 / 100 = "0.6".
            String volume = df.format(((float) (speechConfig.getMusic() * 1.5)) / 100);

            //执行 FFmpeg 混合背景音乐
            RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3Compose(mp3File.getAbsolutePath(), speechConfig.getMusicUrl(), volume, remixFile.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    XLogger.dTag(TAG, "remix success");

                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String message) {
                    rxFFmpegCmdState = false;
                }
            });

            if (!rxFFmpegCmdState) {
                speechListener.setResult(null);
                return;
            }

            // From here on, wav, mp4 and the mp3 upload all use the mixed file instead of the
            // plain speech.
            mp3Path = remixFile.getAbsolutePath();
        }
        //执行 FFmpeg 转为 wav
        RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3ToWav(mp3Path, wavFile.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                XLogger.dTag(TAG, "wav success");

            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                rxFFmpegCmdState = false;
            }
        });

        if (!rxFFmpegCmdState) {
            speechListener.setResult(null);
            return;
        }
        //执行 FFmpeg 合成 mp4
        RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp4Compose(mp3Path, BaseUtils.getAssetPath(mContext, "ic_bg.png"), mp4File.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                XLogger.dTag(TAG, "mp4 success");

            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                rxFFmpegCmdState = false;
            }
        });

        if (!rxFFmpegCmdState) {
            speechListener.setResult(null);
            return;
        }

        // Starts three uploads whose results arrive through the listener below; the extension
        // argument is what the listener uses to tell them apart.
        uploadFile.uploadFileWithExtension(mContext, "/mp3", mp3Path, "mp3");
        uploadFile.uploadFileWithExtension(mContext, "/wav", wavFile.getAbsolutePath(), "wav");
        uploadFile.uploadFileWithExtension(mContext, "/mp4", mp4File.getAbsolutePath(), "mp4");
        uploadFile.setResultListener(new UploadFile.resultListener() {
            @Override
            public void Listener(boolean state, String url, String path, String extension) {
                if (!state) {
                    speechListener.setResult(null);
                    clearFile();
                    return;
                }
                // Counts successful uploads across the instance; the third success delivers
                // speechFile and removes the temp files.
                composeTotal++;

                if (extension.equals("mp3")) speechFile.setMp3(url);
                if (extension.equals("wav")) speechFile.setWav(url);
                if (extension.equals("mp4")) speechFile.setMp4(url);

                if (composeTotal >= 3) {
                    speechListener.setResult(speechFile);
                    clearFile();
                }
                XLogger.dTag(TAG, "upload key " + url);
            }
        });
    }

    private void wssRequest(final int threadNo) {
        TtsRequest request = new TtsRequest();

        // Opens one Volcengine session per segment, using the Volcengine part of the platform
        // token.
        SpeechVolcengine speechVolcengine = new SpeechVolcengine(1, this.thridPlatformToken.getVolcengine(), new SpeechVolcengineListener() {
            @Override
            public void getBytes(TtsResponse response) {
                // Updated before checking the code, so failed segments also count as finished and
                // the batching timer can move on.
                threadTotal--;
                responseTotal++;
                if (response.getCode() == 0) {
                    // Stores this segment's audio bytes at its own index, so the merge keeps
                    // segment order.
                    bytesMp3.set(threadNo, response.getBytes());
                    if (!requestException) {
                        if (responseTotal >= speedTextList.size()) {
                            XLogger.dTag(TAG, "我要开始合并数据了");
                            mergeMultipleMp3Files();
                        }
                    }
                } else {
                    XLogger.dTag(TAG, "发生错误，无法合并 " + response.getMessage());
                    if (!requestException) {
                        speechListener.setResult(null);
                        requestException = true;
                    }
                }
            }
        });

        String ssml = plainToSsml(this.speedTextList.get(threadNo));

        // Sends the SSML form when the segment contains a pause marker, and the raw segment text
        // otherwise.
        request.getRequest().setText(ssml.equals("") ? this.speedTextList.get(threadNo) : ssml);
        //主流参数
        request.getAudio().setSpeed(this.speechConfig.getSpeed());
        request.getAudio().setPitch(this.speechConfig.getPitch());
        request.getAudio().setVolume(this.speechConfig.getVolume());
        request.getAudio().setVoice_type(this.speechConfig.getVoiceType());
        //模型参数
        request.getAudio().setVoice(this.speechConfig.getVoiceModel());
        request.getAudio().setStyle_name(this.speechConfig.getVoiceEmo());
        //附加参数
        request.getRequest().setSilence_duration(200);
        // text_type must match what was put into text: "ssml" only when plainToSsml produced
        // markup.
        request.getRequest().setText_type(ssml.equals("") ? "plain" : "ssml");
        XLogger.dTag(TAG, " " + new Gson().toJson(request));
        speechVolcengine.sendMessage(request);
    }


    //阿里语音合成
    public void aliyun(String text) {
        // platformType is set before segmentation because emotionToSsml reads it. Aliyun segments
        // are at most 300 characters and go through one streaming session.
        this.platformType = 3;
        segmentationText(text, 300);
        socketRequest();
    }

    //腾讯语音合成
    public void tencent(String text) {
        // Tencent segments are at most 150 characters and are sent as batched HTTP requests.
        this.platformType = 1;
        segmentationText(text, 150);
        createThread();
    }

    //火山引擎语音合成
    public void volcengine(String text){
        // Volcengine segments are at most 300 characters and are sent as batched per-segment
        // WebSocket requests.
        this.platformType = 2;
        segmentationText(text, 300);
        createWebSocket();
    }
}
