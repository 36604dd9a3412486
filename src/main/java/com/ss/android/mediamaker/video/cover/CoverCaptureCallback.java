/*
 * Handles the one frame that the shared VideoEditor delivers after a cover capture. It unregisters
 * itself, writes the bitmap into the picker's cache directory under the given name, deletes the
 * attachment's previous cover file and points the attachment at the new one. The callback then
 * gets result code 1. If saving fails, and only when a callback is set, the bitmap is recycled and
 * code 2 is reported.
 */
package com.ss.android.mediamaker.video.cover;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.media.editor.VideoEditor;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.util.ImageUtils;

import java.io.File;

class CoverCaptureCallback implements VideoEditor.FrameCallback {
    final CoverPicker picker;
    final VideoEditor player;
    final String fileName;
    final VideoAttachment attachment;
    final ResultCallback callback;

    CoverCaptureCallback(CoverPicker picker, VideoEditor player, String fileName, VideoAttachment attachment, ResultCallback callback) {
        this.picker = picker;
        this.player = player;
        this.fileName = fileName;
        this.attachment = attachment;
        this.callback = callback;
    }

    @Override
    public void onFrame(Bitmap bitmap, int cursor, int width, int height) {
        // Cleared first so that later frames from the shared editor no longer reach this one-shot
        // callback.
        player.setFrameCallback(null);
        // Success needs a frame, a successful save and an attachment; a null attachment counts as
        // failure even when the file was written.
        if (bitmap != null && ImageUtils.saveBitmap(bitmap, picker.cacheDir, fileName) && attachment != null) {
            if (!TextUtils.isEmpty(attachment.getCoverPath())) {
                final File file = new File(attachment.getCoverPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            // Plain concatenation works because cacheDir ends with a slash, e.g.
            // <cache>/ssvideo/cover_pick12345.
            attachment.setCoverPath(picker.cacheDir + fileName);
            if (callback != null) {
                callback.onResult(1, null, null);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else if (callback != null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            callback.onResult(2, null, null);
        }
    }
}
