/*
 * Captures a cover image for a video attachment by asking the shared VideoEditor for one frame at
 * a clamped position. The constructor resolves the cache directory once. captureCover refuses to
 * run without it, records the video's size on the attachment, installs a CoverCaptureCallback that
 * saves the frame there, and then starts single-frame generation. A false return means the request
 * was rejected before starting. The saved file and the outcome arrive later through the callback.
 */
package com.ss.android.mediamaker.video.cover;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.media.editor.VideoEditor;
import com.ss.android.media.model.VideoAttachment;
import com.zenretor.android.R;

public class CoverPicker {

    private static final String TAG = CoverPicker.class.getSimpleName();

    /**
     * Ends with "/ssvideo/" when set; it stays null if the app cache dir is empty, and then every
     * capture returns false.
     */
    String cacheDir;

    public CoverPicker() {
        final String appCacheDir = com.ss.android.common.util.AppInstallUtils.getAppCacheDir(BaseApplication.getInstance());
        if (!StringUtils.isEmpty(appCacheDir)) {
            cacheDir = appCacheDir + "/ssvideo/";
        }
    }

    /**
     * Saves the frame at {@code position} as the attachment's cover; the callback receives the result.
     */
    public boolean captureCover(Context context, final VideoAttachment attachment, int position, final ResultCallback callback) {
        if (StringUtils.isEmpty(cacheDir)) {
            Logger.d(TAG, "video cover cache dir path initial fail");
            return false;
        }
        // A millisecond timestamp suffix keeps successive captures from reusing the name of the
        // cover file that the callback deletes.
        final String fileName = "cover_pick" + System.currentTimeMillis();


        int duration;
        int width;
        int height;
        try {
            final VideoEditor player = VideoEditor.getInstance();
            if (!player.isRunning()) {
                UIUtils.showToast(context, 0, R.string.parse_error);
                return false;
            }
            duration = (int) player.getDuration();
            width = player.getWidth();
            height = player.getHeight();
            Logger.d(TAG, "mDuration = " + duration + ", mVideoWidth = " + width + ", mVideoHeight = " + height);
            if (attachment != null) {
                attachment.setHeight(height);
                attachment.setWidth(width);
            }

            // Clamps position into [0, duration]; with duration 8000, -50 becomes 0 and 9000
            // becomes 8000.
            int time = Math.max(position, 0);
            time = time > duration ? duration : time;
            // Registered before generateThumbnail so that the requested frame is delivered to this
            // callback.
            player.setFrameCallback(new CoverCaptureCallback(this,player,fileName,attachment,callback));
            player.setMode(0);
            // Equal start and end with count 1 asks for a single frame; -1 is passed for both size
            // arguments, where ThumbLoader passes frame sizes.
            player.generateThumbnail(time, time, 1, -1, -1);
        } catch (Throwable e) {
            if (Logger.debug()) {
                Logger.throwException(e);
            }
        }
        return true;
    }
}
