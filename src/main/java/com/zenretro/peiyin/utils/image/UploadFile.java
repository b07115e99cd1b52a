/*
 * Uploads a local file to Qiniu storage using the user's stored platform token and reports the
 * outcome through one of two listener types. uploadFileWithExtension uses the extension it is
 * given and reports to resultCallback, while uploadFile always uses ".jpg" and reports to
 * uploadListener. Both build a storage key from the token's path, the caller's folder and a
 * date-plus-hash name, then hand the file to a fresh UploadManager, whose completion handler runs
 * after the network call. The listener is read when the result arrives, and if none is set the
 * result is dropped.
 */
package com.zenretro.peiyin.utils.image;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zenretro.peiyin.core.http.GlobalRequest;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.utils.DataString;
import com.zenretro.peiyin.utils.UserUtils;
import com.zenretro.peiyin.utils.encryption.MD5Utils;
import com.xuexiang.xaop.logger.XLogger;

import org.json.JSONObject;

public class UploadFile {

    private Context context;

    public interface uploadResultListener {
        void onResult(boolean isSucc, String imagePath, String imgName);
    }

    public void setUploadResultListener(uploadResultListener _uploadResultListener) {
        uploadListener = _uploadResultListener;
    }

    uploadResultListener uploadListener;

    public interface resultListener {
        void Listener(boolean isSucc, String imagePath, String imgName, String extension);
    }

    public void setResultListener(resultListener listener) {
        resultCallback = listener;
    }

    private resultListener resultCallback;

    public void uploadFileWithExtension(Context _context, String _qnPath, String fileName, String imgEx) {
        context = _context;
        ThridPlatformToken platformToken = UserUtils.getPlatformToken();
        // A missing token fails at once with an empty path, without contacting the server.
        if (platformToken == null || platformToken.getQiniu().getToken() == null) {
            if (resultCallback != null) {
                resultCallback.Listener(false, "",
                        fileName, imgEx);
            }
            return;
        }
        String date = DataString.getDataString(1);
        // The name depends only on the date string and the current millisecond, so two calls in
        // the same millisecond produce the same key.
        String uploadFileName = date + MD5Utils.md5("" + System.currentTimeMillis()).toUpperCase();
        // Example: a token path of "img/", a _qnPath of "avatar" and an extension of "png" give
        // "img/avatar/" + date + 32 uppercase hex digits + ".png".
        String key = platformToken.getQiniu().getPath() + _qnPath + "/" + uploadFileName + "." + imgEx;

        UploadManager uploadManager = UploadInit.getInstance(_context).createUploadManager();
        // fileName is the local file path, and the final null means default upload options.
        uploadManager.put(fileName, key, platformToken.getQiniu().getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            XLogger.dTag("qiniu", "Upload Success");
                            if (resultCallback != null) {
                                resultCallback.Listener(true, key, fileName, imgEx);
                            }
                        } else {
                            if (resultCallback != null) {
                                // On failure the intended key is still passed, so callers can tell
                                // a failed upload from a missing token by the non-empty path.
                                resultCallback.Listener(false, key, fileName, imgEx);
                            }
                            XLogger.dTag("qiniu", "Upload Fail");
                            // Only this variant reports failures as an event, sending the response
                            // details.
                            GlobalRequest.reportEvent("qiniu", info.toString());
                        }
                        // Logged for both outcomes, after the listener has run.
                        XLogger.dTag("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, null);
    }

    public void uploadFile(Context _context, String _qnPath, final String fileName) {
        context = _context;
        ThridPlatformToken platformToken = UserUtils.getPlatformToken();
        // These are the same token checks as the extension variant, split into two branches that
        // give identical results.
        if (platformToken == null) {
            if (uploadListener != null) {
                uploadListener.onResult(false, "", fileName);
            }
            return;
        } else if (platformToken.getQiniu().getToken() == null) {
            if (uploadListener != null) {
                uploadListener.onResult(false, "", fileName);
            }
            return;
        }
        String date = DataString.getDataString(1);
        String uploadFileName = date + MD5Utils.md5("" + System.currentTimeMillis()).toUpperCase();
        String key = platformToken.getQiniu().getPath() + _qnPath + "/" + uploadFileName + ".jpg";

        UploadManager uploadManager = UploadInit.getInstance(_context).createUploadManager();
        uploadManager.put(fileName, key, platformToken.getQiniu().getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            XLogger.dTag("qiniu", "Upload Success");
                            if (uploadListener != null) {
                                uploadListener.onResult(true, key, fileName);
                            }
                        } else {
                            if (uploadListener != null) {
                                uploadListener.onResult(false, key, fileName);
                            }
                            XLogger.dTag("qiniu", "Upload Fail");
                        }
                        XLogger.dTag("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, null);

    }

}
