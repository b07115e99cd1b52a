package com.tencent.cloud.qcloudasrsdk.recognizer;

/**
 * Stand-in for the Tencent Cloud ASR SDK's QCloudFlashRecognizerListener, written for this app: result is the flash
 * recognition service's JSON answer, or null with the exception when the request failed.
 */
public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
