/*
 * Wraps a flash speech recognizer built from the credentials in UserUtils.getPlatformToken() and
 * submits either raw audio bytes or a file path for recognition. The constructor builds the
 * recognizer only when a session token is present; otherwise getRecognizer returns null and both
 * sendRequest forms return false. sendRequest reports only whether the request was submitted; the
 * recognition result is not returned here.
 */
package com.zenretro.peiyin.utils.media;

import android.content.Context;

import com.tencent.cloud.qcloudasrsdk.models.QCloudFlashRecognitionParams;
import com.tencent.cloud.qcloudasrsdk.recognizer.QCloudFlashRecognizer;
import com.zenretro.peiyin.core.http.entity.FileRecognizer;
import com.zenretro.peiyin.core.http.entity.FileRecognizerState;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.utils.UserUtils;
import com.xuexiang.xaop.logger.XLogger;

public class QCFileRecognizer {

    private QCloudFlashRecognizer fileFlashRecognizer;
    private FileRecognizer fileRecognizer;
    private FileRecognizerState fileRecognizerState;

    /**
     * Fetched when the instance is created, before the constructor body runs.
     */
    private final ThridPlatformToken token = UserUtils.getPlatformToken();

    private String json;


    public QCFileRecognizer(Context context) {
        if (fileFlashRecognizer == null) {
            if (token != null) {
                if (token.getTencent().getToken() != null){
                    fileFlashRecognizer = new QCloudFlashRecognizer(
                            token.getTencent().getAppId(),
                            token.getTencent().getTmpSecretId(),
                            token.getTencent().getTmpSecretKey(),
                            token.getTencent().getToken());
                }
            }
        }
    }

    public void clear(){
        // Cancels an in-flight request and does nothing if no recognizer was built.
        if (fileFlashRecognizer != null) fileFlashRecognizer.cancel();
    }

    public QCloudFlashRecognizer getRecognizer() {
        return fileFlashRecognizer;
    }

    public boolean sendRequest(byte[] audio, String format) {
        try {
            QCloudFlashRecognitionParams flashParam = (QCloudFlashRecognitionParams) QCloudFlashRecognitionParams.defaultRequestParams();
            // The byte form also turns on speaker diarization, while the path form keeps the
            // default parameters.
            flashParam.setSpeakerDiarization(1);
            flashParam.setData(audio);
            flashParam.setVoiceFormat(format);
            // Returns true once the request has been handed off, not when recognition ends; any
            // exception, a null recognizer included, gives false.
            fileFlashRecognizer.recognize(flashParam);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            XLogger.dTag("qcFileRecognizer", e.getMessage());
            return false;
        }
    }

    public boolean sendRequest(String url, String format) {
        try {
            QCloudFlashRecognitionParams flashParam = (QCloudFlashRecognitionParams) QCloudFlashRecognitionParams.defaultRequestParams();
            flashParam.setPath(url);
            flashParam.setVoiceFormat(format);
            fileFlashRecognizer.recognize(flashParam);
            XLogger.dTag("MyExtractor","QCloudFlashRecognizer  sendRequest");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            XLogger.dTag("MyExtractor",e.getMessage());
            return false;
        }
    }
}
