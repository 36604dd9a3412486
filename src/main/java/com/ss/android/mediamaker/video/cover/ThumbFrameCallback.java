/*
 * Receives the strip thumbnails one at a time from the editor. It appends each non-null bitmap to
 * the controller's list and posts an adapter refresh to the UI thread.
 */
package com.ss.android.mediamaker.video.cover;

import android.graphics.Bitmap;

import com.ss.android.media.editor.VideoEditor;

class ThumbFrameCallback implements VideoEditor.FrameCallback {
    final ThumbLoader loader;
    final int expectedCount;
    final VideoEditor player;

    ThumbFrameCallback(ThumbLoader loader, int expectedCount, VideoEditor player) {
        this.loader = loader;
        this.expectedCount = expectedCount;
        this.player = player;
    }

    @Override
    public void onFrame(Bitmap bitmap, int cursor, int width, int height) {
        // Cursor is compared zero-based: with 6 expected frames the callback unregisters at cursor
        // 5.
        if (cursor == expectedCount - 1) {
            player.setFrameCallback(null);
        }
        if (bitmap != null) {
            loader.controller.bitmaps.add(bitmap);
            loader.controller.activity.runOnUiThread(new NotifyRunnable(this));
        }
    }
}
