/*
 * Runs on its own thread to request the strip thumbnails from the shared VideoEditor. It sizes
 * each frame to the thumbnail width, with a height that keeps the attachment's aspect ratio. It
 * picks enough frames to span the screen width, registers a ThumbFrameCallback and starts
 * generation across the full duration.
 */
package com.ss.android.mediamaker.video.cover;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.media.editor.VideoEditor;
import com.zenretor.android.R;

class ThumbLoader extends Thread {
    final SeekThumbController controller;

    ThumbLoader(SeekThumbController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        super.run();
        try {
            final VideoEditor player = VideoEditor.getInstance();
            if (player.isRunning()) {
                controller.duration = player.getDuration();
                controller.frameWidth = controller.thumbWidth;
                if (controller.attachment.getWidth() != 0) {
                    // Integer arithmetic: a 1080x1920 video with thumbWidth 120 gives
                    // 1920*120/1080 = 213; a zero width skips this and leaves frameHeight
                    // unchanged.
                    controller.frameHeight = controller.attachment.getHeight() * controller.thumbWidth / controller.attachment.getWidth();
                }
                // Rounded screen-to-thumb ratio: 1080/120 gives 9 frames, and 1080/160 = 6.75
                // rounds to 7.
                int count = Math.round(1.0f * controller.screenWidth / controller.frameWidth);
                player.setFrameCallback(new ThumbFrameCallback(this,count,player));
                player.setMode(1);
                player.generateThumbnail(0, (int) player.getDuration(), count, controller.frameWidth, controller.frameHeight);
            } else {
                UIUtils.showToast(controller.thumbList.getContext(), 0, R.string.parse_error);
            }
        } catch (Throwable e) {
            if (Logger.debug()) {
                // In debug builds any failure is rethrown as an uncaught exception on this thread;
                // otherwise it is ignored and no thumbnails appear.
                throw new IllegalStateException(e);
            }
        }
    }
}
