/*
 * Handles the server's reply to the request that publishes an uploaded video. The reply body is
 * parsed into a VideoPostEntity. On success the entity is marked at progress 100 and status 0, its
 * local cover image is removed and the uploader gets the response text; otherwise the uploader is
 * told of error 2.
 */
package com.ss.android.mediamaker.upload;

import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.entity.VideoPostEntity;

import java.io.File;

class PostCallback implements d<String> {

    final SdkVideoUploadStrategy uploader;
    final MediaVideoEntity entity;

    PostCallback(SdkVideoUploadStrategy t, MediaVideoEntity e) {
        this.uploader = t;
        this.entity = e;
    }

    @Override
    public void a(b_2<String> call, ad<String> resp) {
        // A null response leaves the body empty, and it is still passed to VideoPostEntity for
        // parsing.
        String response = "";
        if (resp != null) {
            response = resp.e();
        }
        VideoPostEntity e = new VideoPostEntity(response);

        // Only error code 0 counts as success; any other code is a failed publish (2) and keeps the
        // cover file.
        if (e.getErrorCode() == 0) {
            // 标识入库的成功
            entity.setProgress(100);
            entity.setStatus(0);

            File file = new File(entity.getCoverPath());
            // The cover file is removed only after a successful publish, and the result of delete
            // is ignored.
            if (file.exists()) {
                file.delete();
            }
            uploader.onComplete(response);
        } else {
            uploader.onUploadError(2);
        }
    }

    @Override
    public void a(b_2<String> call, Throwable t) {
        // A request that fails outright is reported with the same code 2 as a rejected publish.
        uploader.onUploadError(2);
    }

}
