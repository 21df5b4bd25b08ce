/*
 * Uploads the bytes behind a content Uri to /upload and reports through UploadCallback:
 * beginUpload first, then progress percentages on the main thread, then either uploadFinished with
 * the server's answer or uploadFailed.
 */
package com.drabetro.client.manager;

import android.content.Context;
import android.net.Uri;

import com.drabetro.client.ui.mine.UserInfoPresent;
import com.drabetro.common.FileUtils;

public class UploadAvatarService {
    private final Context context;

    private UploadAvatarService(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance, so calls share no state.
     */
    public static UploadAvatarService getInstance(Context context) {
        return new UploadAvatarService(context);
    }

    public void resumeUpload(Uri uri, UploadCallback callback) {
        callback.beginUpload();
        // The Uri is opened and read on the request's worker thread, so a read error becomes a
        // null answer and ends in uploadFailed.
        UserInfoPresent.request(context, "/upload", () -> FileUtils.readBytes(context.getContentResolver().openInputStream(uri)), callback::onProgressUpdate, url -> {
            if (url == null) {
                callback.uploadFailed();
            } else {
                callback.uploadFinished(url);
            }
        });
    }

    public interface UploadCallback {
        void onProgressUpdate(int progress);

        void uploadFinished(String url);

        void uploadFailed();

        void beginUpload();
    }
}
