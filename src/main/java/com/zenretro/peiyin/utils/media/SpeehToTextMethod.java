/*
 * Turns a text into spoken audio through one of three speech services and delivers it as uploaded
 * mp3, wav and mp4 files. A public entry method cuts the text into comma-joined segments and
 * pre-fills one empty slot per segment. aliyun() sends all segments over one socket, while
 * tencent() and volcengine() let a 10 ms ticker send one request per segment under a concurrency
 * cap. Responses record each segment's file in its slot, and the response that completes the set
 * triggers ffmpeg concatenation, optional background-music mixing and conversion to wav and mp4.
 * The upload callbacks count to three before the listener receives the filled SpeechFile; failures
 * hand it null instead.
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
import com.zenretro.peiyin.utils.BaseUtils;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.encryption.Base64Decoder;
import com.zenretro.peiyin.utils.image.UploadFile;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;
import com.zenretro.peiyin.utils.media.entity.SpeechFile;
import com.zenretro.peiyin.utils.media.entity.TtsRequest;
import com.zenretro.peiyin.utils.media.entity.TtsResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpeehToTextMethod
 *
 * @Desc: 语音合成类
 */

public class SpeehToTextMethod {
    private String TAG = SpeehToTextMethod.class.getSimpleName();
    /**
     * Segments produced by segmentationText, in text order. A segment's index is also its slot in
     * mp3SmallFile and the index passed to tencentRequest or volcengineRequest.
     */
    private List<String> speedTextList=new ArrayList<>();
    /**
     * Set by the entry method: 1 for tencent(), 2 for volcengine(), 3 for aliyun().
     * requestController dispatches on 1 and 2, and emotionToSsml adds emotion tags only for 3.
     */
    private int platformType;
    /**
     * One shared request builder, reused by every tencentRequest call; each call sets its thread
     * type before the API call.
     */
    private CustomRequest xhttp =  XHttp.custom();
    private Context mContext;
    private SpeechAliyun aliyunSocket;
    /**
     * Set by the first failure of a run. It makes the ticker stop dispatching, blocks the merge,
     * and lets later failure handlers skip reporting null again.
     */
    private boolean requestException=false;
    /**
     * Set by any ffmpeg onError callback and read right after runCommand returns; only
     * mergeBackgroundMusic clears it, after a failed mix.
     */
    private boolean rxFFmpegCmdState=false;
    /**
     * Collects the uploaded mp3, wav and mp4 results, one field per upload type, and goes to the
     * listener once all three have arrived.
     */
    private SpeechFile speechFile;
    private SpeechConfig speechConfig;
    /**
     * One path per segment, indexed like speedTextList and pre-filled with empty strings, so
     * set(index, ...) works in whatever order responses come. The list object is also the lock for
     * the counters below.
     */
    private List<String> mp3SmallFile=new ArrayList<>();
    /**
     * Final mp3 after concatenation and mixing; transCodeFile takes it as input.
     */
    private File mp3File=null;
    private SpeechListener speechListener;
    /**
     * Shared uploader; uploadListener registers the result callback that counts the three uploads.
     */
    private final UploadFile uploadFile;
    // 上传完成的数量
    private int composeTotal=0;
    // 返回数量
    private int responseTotal=0;
    // 请求总数
    private int requestTotal=0;
    // 同时发生的线程数量总
    private int threadTotal=0;
    /**
     * Subscription of the dispatch ticker. The ticker disposes of it itself once all requests are
     * sent or a failure is seen.
     */
    private Disposable disposable;
    /**
     * Parsed stored configuration, giving each service's slice length and concurrency limit.
     */
    private Configure configure;
    /**
     * Service credentials read at construction; aliyun() and volcengine() refuse to start without
     * them.
     */
    private final ThridPlatformToken thridPlatformToken;

    /**
     * Only reads stored state; no request starts until aliyun(), tencent() or volcengine() is
     * called.
     */
    public SpeehToTextMethod(Context context, SpeechConfig speechConfig, SpeechListener listener){
        this.mContext=context;
        this.speechListener= listener;
        this.speechConfig=speechConfig;
        this.speechFile=new SpeechFile();
        this.uploadFile=new UploadFile();
        String config= MMKVUtils.getString("globl_config_info",null);
        this.thridPlatformToken= UserUtils.getPlatformToken();
        // configure stays null when nothing is stored under this key; aliyun(), tencent() and
        // volcengine() then end the run at once with a null result.
        if (config!=null) this.configure=new Gson().fromJson(config, Configure.class);
        XLogger.dTag(TAG,new Gson().toJson(this.speechConfig));
    }
    /**
     * Ends a run: closes the socket of the aliyun() path and deletes every recorded segment file.
     * Slots that were never filled are passed over by the exists() check.
     */
    private void clear(){
        if(aliyunSocket!=null)aliyunSocket.close();
        if (mp3SmallFile.size()>0){
            for (int i=0;i<mp3SmallFile.size();i++){
                File segmentFile = new File(mp3SmallFile.get(i));
                if (segmentFile.exists()) segmentFile.delete();
            }
        }
    }
    /**
     * SpeechAliyun is told the segment count, and each callback with code 0 is taken as a complete
     * file. That file is mixed and transcoded directly, without the concatenation step used by the
     * other two paths.
     */
    private void aliyunRequest(){
        // initalize
        aliyunSocket = new SpeechAliyun(mContext,thridPlatformToken.getAliyun(),speechConfig, speedTextList.size(), new SpeechAliyunListener() {
            @Override
            public void getResult(TtsResponse response) {
                // Any other code reports null, unless a failure was already recorded, and closes
                // the socket.
                if (response.getCode()==0){
                    mp3File=mergeBackgroundMusic(new File(response.getFileUrl()));
                    XLogger.dTag(TAG," "+response.getFileUrl());
                    transCodeFile(mp3File);
                }
                else{
                    if (!requestException) {
                        speechListener.setResult(null);
                        requestException = true;
                    }
                    if (aliyunSocket!=null)aliyunSocket.close();
                }
            }
        });
        // Connect before sending. Every segment passes through emotionToSsml, so pause markers and
        // the emotion wrapper apply to each segment on its own.
        aliyunSocket.connect();
        // All segments go over one socket, so this path has no per-segment slots.
        for (int i=0;i< speedTextList.size();i++)aliyunSocket.sendMessage(emotionToSsml(speedTextList.get(i)));
    }
    /**
     * Concatenates all segment files in slot order with one ffmpeg run. Returns null when there
     * are no slots, when the output file cannot be created, or when ffmpeg reported an error
     * before runCommand returned.
     */
    private File createMp3File(){
        File file=null;
        if (mp3SmallFile.size()>0){
            String allMp3="";
            // The first path is added bare and each later one with a leading "|", so ["/a.mp3",
            // "/b.mp3"] becomes "/a.mp3|/b.mp3" with no separator at either end.
            for (int i=0;i<mp3SmallFile.size();i++) allMp3=allMp3+(allMp3.equals("")?mp3SmallFile.get(i):"|"+mp3SmallFile.get(i));
            // 创建最终后输出文件
            file = SpeechFileUtils.createTmpFile("mp3");
            if (file==null)return null;
            RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3Concat(allMp3,file.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    XLogger.dTag(TAG,"mp3 success");
                }
                @Override
                public void onProgress(int progress, long progressTime) {}
                @Override
                public void onCancel() {}
                @Override
                public void onError(String message) {
                    rxFFmpegCmdState=true;
                }
            });
            if (rxFFmpegCmdState)file=null;
        }
        return file;
    }
    /**
     * Takes the single segment file, or null to mean that several segments must first be joined by
     * createMp3File. With a music URL set, ffmpeg mixes the music under the speech; without one,
     * the input file is returned unchanged. Returns null if there is no speech file or the mix
     * output file cannot be created.
     */
    private File mergeBackgroundMusic(File file){
        // 判断如果原始合成的文件没有创建
        if (file==null){
            file=createMp3File();
        }
        // 判断是否有选择背景音量，如果有进行混合
        if (!speechConfig.getMusicUrl().equals("") && file!=null){
            // 创建输出文件
            File outfile = SpeechFileUtils.createTmpFile("mp3");
            if (outfile==null)return null;
            DecimalFormat df = new DecimalFormat("0.0");
            // A music value of 40 gives 40 × 1.5 / 100 = 0.6, passed to ffmpeg as the one-decimal
            // string "0.6".
            float volume=(float) (speechConfig.getMusic()*1.5)/100;
            RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3Compose(file.getAbsolutePath(), speechConfig.getMusicUrl(), df.format(volume),outfile.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    XLogger.dTag(TAG,"remix success");
                }
                @Override
                public void onProgress(int progress, long progressTime) {}
                @Override
                public void onCancel() {}
                @Override
                public void onError(String message) { rxFFmpegCmdState=true;}
            });
            XLogger.dTag(TAG,"FILE rxFFmpegCmdState "+rxFFmpegCmdState);
            // On mix success the unmixed file is deleted and replaced by the mix; otherwise the
            // flag is cleared and the unmixed file is returned.
            if (!rxFFmpegCmdState) {
                if (file.exists())file.delete();
                file=outfile;
            } else rxFFmpegCmdState=false;
        }
        return file;
    }
    /**
     * Used only by the aliyun() path. Pause markers become SSML break tags. A non-neutral emotion
     * wraps the text in an emotion tag and then a speak tag naming the voice. Otherwise a bare
     * speak tag is added only if a marker was found, and text with no markers is returned as it
     * was.
     */
    private String emotionToSsml(String textMessage){
        // 检测所有的暂停命令切换成SSML命令语法 比如 #!1000ms# -> <break time="1000ms"/>
        Pattern pattern = Pattern.compile("#![0-9]{3,4}ms#"); // 可多次
        Matcher matcher = pattern.matcher(textMessage);
        String ssmlString="";
        while (matcher.find() ) {
            String ssmlSingleString =textMessage.substring(matcher.start(), matcher.end());
            // start+2 skips "#!" and end-1 drops the closing "#", leaving for example "500ms".
            String ssmlSingleTime =textMessage.substring(matcher.start()+2, matcher.end()-1);
            // The first match builds from the original text and later matches edit the running
            // result. replace() swaps every copy of a marker at once, so a repeated marker is
            // already gone when it is matched again.
            if(ssmlString.equals(""))ssmlString=textMessage.replace(ssmlSingleString, "<break time=\""+ssmlSingleTime+"\"/>");
            else ssmlString=ssmlString.replace(ssmlSingleString,"<break time=\""+ssmlSingleTime+"\"/>");
        }
        if (!ssmlString.equals(""))textMessage=ssmlString;
        // 阿里云且非中性情感时，加上情感和发音人标签
        if (!speechConfig.getVoiceEmo().equals("neutral") && platformType==3){
            textMessage="<emotion category=\""+speechConfig.getVoiceEmo()+"\">"+textMessage+"</emotion>";
            textMessage="<speak voice=\""+speechConfig.getVoiceType()+"\">"+textMessage+"</speak>";
        }
        else{
            if (!ssmlString.equals(""))textMessage="<speak>"+ssmlString+"</speak>";
        }
        return textMessage;
    }
    /**
     * Same marker conversion as emotionToSsml, but returns "" when the text holds no marker.
     * tencentRequest and volcengineRequest take "" as the sign to send the plain text. The speak
     * wrapper is added with the first replacement, so later replacements edit inside it.
     */
    private String plainToSsml(String textMessage){
        // 检测所有的暂停命令切换成SSML命令语法 比如 #!1000ms# -> <break time="1000ms"/>
        Pattern pattern = Pattern.compile("#![0-9]{3,4}ms#"); // 可多次
        Matcher matcher = pattern.matcher(textMessage);
        String ssmlString="";
        while (matcher.find() ) {
            String ssmlSingleString =textMessage.substring(matcher.start(), matcher.end());
            String ssmlSingleTime =ssmlSingleString.substring(2,ssmlSingleString.length()-1);
            if(ssmlString.equals("")){
                ssmlString=textMessage.replace(ssmlSingleString, "<break time=\""+ssmlSingleTime+"\"/>");
                ssmlString="<speak>"+ssmlString+"</speak>";
            }
            else ssmlString=ssmlString.replace(ssmlSingleString,"<break time=\""+ssmlSingleTime+"\"/>");
        }
        return ssmlString;
    }
    /**
     * Drives the tencent() and volcengine() paths with a 10 ms ticker on the IO scheduler. Each
     * tick sends at most one request, and only while fewer than maxThreadTotal are in flight; each
     * response lowers threadTotal to free a place. With 5 segments and a limit of 2, the first two
     * ticks send segments 0 and 1, and segment 2 waits for a response. A limit of 0 or below sends
     * nothing.
     */
    private void requestController(int platformType,int maxThreadTotal){
        disposable = Flowable.interval(0,10, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The counters are shared with the response callbacks: one at a time.
                synchronized (mp3SmallFile) {
                // A recorded failure stops the ticker and reports null.
                if(requestException){
                    disposable.dispose();
                    disposable=null;
                    speechListener.setResult(null);
                    XLogger.dTag(TAG,"Flowable request error and end");
                }
                else{
                    // Every segment has been dispatched, so the ticker stops; requests already
                    // sent finish through their own callbacks.
                    if (requestTotal>=speedTextList.size()){
                        disposable.dispose();
                        disposable=null;
                        XLogger.dTag(TAG,"Flowable all request send and end");
                    }else{
                        // 如果线程数量大于阈值，则等待下一个相应结束
                        if (threadTotal < maxThreadTotal) {
                            // 计数 增加线程数
                            threadTotal = threadTotal + 1;
                            // 请求对应平台
                            switch (platformType){
                                case 1:
                                    // requestTotal is passed by value, so each request keeps its
                                    // own segment index while the counter moves on.
                                    tencentRequest(requestTotal);
                                    break;
                                case 2:
                                    volcengineRequest(requestTotal);
                                    break;
                                default: break;
                            }
                            // 计数，准备下一次请求
                            requestTotal = requestTotal + 1;
                            XLogger.dTag(TAG,"Flowable send request "+ requestTotal+" thread "+threadTotal);
                        }
                    }
                }
                }
            }
        });
    }
    /**
     * Sends the segment at index current through its own SpeechVolcengine client. The callback
     * frees an in-flight place and records the returned file in slot current. The response that
     * brings responseTotal up to the segment count starts the merge, unless a failure was
     * recorded.
     */
    private void volcengineRequest(int current){
        final TtsRequest requestData=new TtsRequest();
        final SpeechVolcengineListener listener=new SpeechVolcengineListener() {
            @Override
            public void getBytes(TtsResponse response) {
                synchronized (mp3SmallFile) {
                // Failed responses are counted too, but the failure flag they set keeps the merge
                // from running.
                responseTotal=responseTotal+1;
                threadTotal=threadTotal-1;
                if (response.getCode()==0){
                    // 记录当前序号对应的文件
                    mp3SmallFile.set(current,response.getFileUrl());
                    XLogger.dTag(TAG,"REQEUST SUCCESS "+response.getId()+" "+ responseTotal+" "+mp3SmallFile.size()+" "+ speedTextList.size());
                    if (!requestException && responseTotal>= speedTextList.size()){
                        // 合并文件，用ffmpeg
                        XLogger.dTag(TAG,"我要开始合并数据了");
                        // 只有一段时直接使用该文件，否则先合并所有分段
                        mp3File=mergeBackgroundMusic(mp3SmallFile.size()>1?null:new File(response.getFileUrl()));
                        if (mp3File==null){
                            speechListener.setResult(null);
                        }
                        else{
                            transCodeFile(mp3File);
                        }
                    }
                }else{
                    XLogger.dTag(TAG,"REQEUST ERROR "+current+" " +response.getMessage());
                    if (!requestException) {
                        speechListener.setResult(null);
                        requestException = true;
                    }
                }
                }
            }
        };
        SpeechVolcengine volcengine=new SpeechVolcengine(current,thridPlatformToken.getVolcengine(),listener);
        // 转换ssml
        String ssmlMessage= plainToSsml(speedTextList.get(current));
        requestData.getRequest().setText(ssmlMessage.equals("")?speedTextList.get(current):ssmlMessage);
        requestData.getAudio().setSpeed(speechConfig.getSpeed());
        requestData.getAudio().setPitch(speechConfig.getPitch());
        requestData.getAudio().setVolume(speechConfig.getVolume());
        requestData.getAudio().setVoice_type(speechConfig.getVoiceType());
        requestData.getAudio().setVoice(speechConfig.getVoiceModel());
        requestData.getAudio().setStyle_name(speechConfig.getVoiceEmo());
        requestData.getRequest().setSilence_duration(200);
        // "ssml" only when plainToSsml found a marker, matching the text chosen above.
        requestData.getRequest().setText_type(ssmlMessage.equals("")?"plain":"ssml");
        XLogger.dTag(TAG," "+ new Gson().toJson(requestData));
        volcengine.sendMessage(requestData);
    }
    /**
     * Posts one segment through ApiService on an IO thread and saves the Base64 audio in the reply
     * as a temporary mp3 in slot current. Speed and volume use the config's float forms. The voice
     * type string must parse as an integer, or parseInt throws before any request is made.
     */
    @SuppressLint("CheckResult")
    private void tencentRequest(int current){
        // 切换ssml 命令
        String ssmlString=plainToSsml(speedTextList.get(current));
        XLogger.dTag(TAG,"planTossml "+ssmlString);
        JsonObject json = new JsonObject();
        json.addProperty("Speed", speechConfig.getSpeedFloat());
        json.addProperty("Volume",  speechConfig.getVolumeFloat());
        json.addProperty("Text", BaseUtils.encodeText(ssmlString.equals("")?speedTextList.get(current):ssmlString));
        json.addProperty("VoiceType",Integer.parseInt(speechConfig.getVoiceType()));
        XLogger.dTag(TAG," "+new Gson().toJson(json));
        xhttp.threadType("executeToIO");
        xhttp.apiCall(xhttp.create(ApiService.IDoubbing.class).postProduce(json))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Replies arrive on several IO threads: one at a time, so the last one
                        // counted finds every segment's file recorded.
                        synchronized (mp3SmallFile) {
                        responseTotal=responseTotal+1;
                        threadTotal=threadTotal-1;
                        XLogger.dTag(TAG,"REQEUST SUCCESS "+"call back "+ responseTotal);
                        // 修改当前返回的数据
                        Type type = new TypeToken<DubbingProduce>() {}.getType();
                        // The reply is serialised again and parsed as DubbingProduce to reach its
                        // audio field.
                        DubbingProduce data=new Gson().fromJson(new Gson().toJson(response),type);
                        String filePath= SpeechFileUtils.streamToFile(Base64Decoder.decode(data.getAudio()),"mp3");
                        // 记录当前序号对应的文件
                        mp3SmallFile.set(current,filePath);
                        // 判断是否失败或者已经返回的数量是否达到要合成的数量
                        if (!requestException && responseTotal>= speedTextList.size()){
                            // 合并文件，用ffmpeg
                            XLogger.dTag(TAG,"我要开始合并数据了");
                            // 只有一段时直接使用该文件，否则先合并所有分段
                            mp3File=mergeBackgroundMusic(mp3SmallFile.size()>1?null:new File(filePath));
                            if (mp3File==null){
                                speechListener.setResult(null);
                            }
                            else{
                                transCodeFile(mp3File);
                            }
                        }
                        }
                    }
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(TAG,"REQEUST ERROR "+e.getMessage());
                        // A failure frees its in-flight place without counting as a response; the
                        // flag set below also blocks any later merge.
                        synchronized (mp3SmallFile) { threadTotal=threadTotal-1; }
                        if (!requestException) {
                            speechListener.setResult(null);
                            requestException = true;
                        }
                    }
                });
    }
    /**
     * Uses ffmpeg to make a wav and an mp4 from the final mp3; the mp4 puts the audio over the
     * bundled ic_bg.png asset. It then uploads mp3, wav and mp4 under matching folder and type
     * tags. A failure to create a temp file or an ffmpeg error reports null and clears the run;
     * upload results arrive through uploadListener.
     */
    private void transCodeFile(File mp3File){
        XLogger.dTag(TAG,"FILE  mp3file "+mp3File.getAbsolutePath());
        File wavFile=SpeechFileUtils.createTmpFile("wav");
        File mp4File=SpeechFileUtils.createTmpFile("mp4");
        if (wavFile==null || mp4File==null){
            speechListener.setResult(null);
            clear();
        }
        else{
            // 转换WAV文件
            RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp3ToWav(mp3File.getAbsolutePath(), wavFile.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    XLogger.dTag(TAG,"wav success");
                }
                @Override
                public void onProgress(int progress, long progressTime) {}
                @Override
                public void onCancel() {}
                @Override
                public void onError(String message) {
                    rxFFmpegCmdState=true;
                }
            });
            // 转换MP4文件
            RxFFmpegInvoke.getInstance().runCommand(FFmpegCmd.mp4Compose(mp3File.getAbsolutePath(), BaseUtils.getAssetPath(mContext,"ic_bg.png"), mp4File.getAbsolutePath()), new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    XLogger.dTag(TAG,"mp4 success");
                }
                @Override
                public void onProgress(int progress, long progressTime) {}
                @Override
                public void onCancel() {}
                @Override
                public void onError(String message) {
                    rxFFmpegCmdState=true;
                }
            });
            // 判断上面是否有异常
            if (rxFFmpegCmdState){
                speechListener.setResult(null);
                clear();
            }
            else{
                // 上传文件
                uploadFile.uploadFileWithExtension(mContext,"/mp3",mp3File.getAbsolutePath(),"mp3");
                uploadFile.uploadFileWithExtension(mContext,"/wav",wavFile.getAbsolutePath(),"wav");
                uploadFile.uploadFileWithExtension(mContext,"/mp4",mp4File.getAbsolutePath(),"mp4");
                uploadListener();
            }
        }
    }
    /**
     * Handles each upload result. The type tag routes the returned file value to the matching
     * SpeechFile field, and the local temp file is deleted. The third success hands speechFile to
     * the listener and deletes the segment files.
     */
    private void uploadListener(){
        uploadFile.setResultListener(new UploadFile.resultListener() {
            @Override
            public void Listener(boolean isSuccess, String  file, String temp, String type) {
                if (!isSuccess) {
                    // The run fails once, and its segment files go as after a success.
                    if (!requestException) { speechListener.setResult(null); requestException = true; }
                    clear();
                }
                else{
                    composeTotal++;
                    if (type.equals("mp3")) speechFile.setMp3(file);
                    if (type.equals("wav")) speechFile.setWav(file);
                    if (type.equals("mp4")) speechFile.setMp4(file);
                    File oldFile=new File(temp);
                    if (oldFile.exists())oldFile.delete();
                    // 判断是否上传完毕
                    if (composeTotal>=3){
                        speechListener.setResult(speechFile);
                        clear();
                    }
                }
            }
        });
    }
    /**
     * Entry for the socket-based service. It needs both the config and the token, then segments
     * the text with that service's slice length.
     */
    public void aliyun(String text){
        if (configure==null || thridPlatformToken==null){ speechListener.setResult(null); return; }
        platformType=3;
        segmentationText(text, configure.getRequest().getAliyun().getTextSize());
        aliyunRequest();
    }
    /**
     * Needs only the config, since tencentRequest never reads the stored token.
     */
    public void tencent(String text){
        if (configure==null){ speechListener.setResult(null); return; }
        platformType=1;
        segmentationText(text, configure.getRequest().getTencent().getTextSize());
        // In each config group, getTextSize() gives the slice length and getThreadTime() the
        // concurrency limit.
        requestController(platformType, configure.getRequest().getTencent().getThreadTime());
    }
    /**
     * Same flow as tencent(), but volcengineRequest builds its client from the stored token, so
     * the token is required too.
     */
    public void volcengine(String text){
        if (configure==null || thridPlatformToken==null){ speechListener.setResult(null); return; }
        platformType=2;
        segmentationText(text, configure.getRequest().getVolcengine().getTextSize());
        requestController(platformType, configure.getRequest().getVolcengine().getThreadTime());
    }
    /**
     * Splits text into request-sized segments in two passes. First, each comma piece longer than
     * sliceLength is cut into slices. Then the pieces are packed greedily, rejoined with commas,
     * into segments that stay within sliceLength wherever a single piece allows. Empty text still
     * gives one empty segment, and split() drops the empty pieces after trailing commas.
     */
    private void segmentationText(String text, int sliceLength) {
        List<String> remarkSource = new ArrayList<>();
        List<String> remarkList = new ArrayList<>();
        StringBuilder remarkBuilder = new StringBuilder();
        // 去除换行和制表符，按中文逗号分割
        remarkSource.addAll(Arrays.asList(text.replaceAll("[\\t\\n\\r]", "").split("，")));
        //判断每个逗号分割出的句子是否超过sliceLength个字符,超过的话按照sliceLength字符切分
        for (int i = 0; i < remarkSource.size(); i++) {
            if (remarkSource.get(i).length() > sliceLength) {
                // Rounding sets the slice count, and the last slice takes the remainder, so it may
                // be shorter or longer than sliceLength. With sliceLength 10, length 25 gives
                // round(2.5) = 3 slices of 10, 10 and 5; length 24 gives round(2.4) = 2 slices of
                // 10 and 14; length 14 stays one slice of 14.
                int pieceCount = (int) Math.round(((double) remarkSource.get(i).length() / sliceLength));
                String subStr = remarkSource.get(i);
                for (int j = 0; j < pieceCount; j++) {
                    int nextPiece = j+1;
                    if (nextPiece < pieceCount){
                        int start = j * sliceLength;
                        int end = nextPiece * sliceLength;
                        XLogger.dTag(TAG,"index: " + start + " end: " + end);
                        String sliceStr = subStr.substring(start, end);
                        XLogger.dTag(TAG," subStr " + sliceStr);
                        remarkList.add(sliceStr);
                    }
                    else {
                        int startMax = j * sliceLength;
                        int endMax= subStr.length();
                        XLogger.dTag(TAG,"index: " + startMax + " end: " + endMax);
                        String sliceStr = subStr.substring(startMax, endMax);
                        XLogger.dTag(TAG," subStr " + sliceStr);
                        remarkList.add(sliceStr);
                    }

                }
            }
            else remarkList.add(remarkSource.get(i));
        }
        // 开始循环处理每一段逗号分割的句子，如果超过sliceLength字则生成新的一段，并以逗号分割
        for (int i = 0; i < remarkList.size(); i++) {
            // 加上当前句子会超出长度时，先保存已拼好的一段
            if (remarkBuilder.length() > 0 && (remarkBuilder.length() + remarkList.get(i).length()) > sliceLength) {
                // The comma appended after each piece counts toward the length. With sliceLength
                // 10 and pieces "abcd", "efgh", "ij", the builder reaches "abcd，efgh，" (10 chars).
                // Adding "ij" would make 12, so that segment is saved with its trailing comma and
                // "ij" becomes the last segment. An empty builder is not saved: a first piece
                // longer than sliceLength starts the first segment instead of an empty one.
                speedTextList.add(remarkBuilder.toString());
                XLogger.dTag(TAG,"取整段 "+remarkBuilder.toString());
                remarkBuilder.replace(0, remarkBuilder.length(), "");
            }
            remarkBuilder.append(remarkList.get(i));
            // 除最后一句外，每句后面追加逗号
            if ((remarkList.size()-i)>1) remarkBuilder.append("，");
            if ((remarkList.size()-i)==1){
                XLogger.dTag(TAG,"取最后一整段 "+remarkBuilder.toString());
                speedTextList.add(remarkBuilder.toString());
                remarkBuilder.replace(0, remarkBuilder.length(), "");
            }
        }
        // 初始化新的个数用以填充下载的地址
        for (int i=0;i< speedTextList.size();i++) mp3SmallFile.add("");
    }
}
