/*
 * Wraps a reflectively created ITTEditor as a process-wide singleton that opens one media file,
 * reports its duration and size, and produces thumbnails. open starts the engine, registers an
 * EditorListener and starts a HandlerThread. Thumbnails requested through generateThumbnail come
 * back through that listener and are posted to FrameHandler, which turns them into ARGB_8888
 * bitmaps on that thread and passes them to the FrameCallback. editorHandle names the opened file
 * in every engine call, so open must run before the getters, generateThumbnail and close.
 */
package com.ss.android.media.editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.media.recorder.VideoRecorder;
import com.ss.ttm.mm.editor.ITTEditor;

import java.nio.ByteBuffer;

public class VideoEditor {

    private static VideoEditor instance;
    private boolean running;
    private FrameCallback frameCallback;

    /**
     * Set by createObject in open and stays 0 before that.
     */
    private int editorHandle;
    private ITTEditor editor;

    private HandlerThread notifyThread;
    /**
     * Package-visible so EditorListener can post frames to it; null until open.
     */
    Handler notifyHandler;

    private VideoEditor() {
        try {
            // If the class cannot be loaded or instantiated, editor stays null and the public
            // methods do nothing, return 0, or return false from open.
            editor = (ITTEditor) Class.forName("com.ss.ttm.mm.editor.TTMEditor").newInstance();
        } catch (Throwable e) {
            Logger.throwException(e);
        }
    }

    /**
     * The instance is created on the first call under the class lock, and every later call returns
     * the same object, even after close.
     */
    public static VideoEditor getInstance() {
        synchronized (VideoEditor.class) {
            if (instance == null) {
                synchronized (VideoRecorder.class) {
                    instance = new VideoEditor();
                }
            }
            return instance;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns false only when no engine object exists; results of the engine calls themselves are
     * not checked.
     */
    public boolean open(String path) {
        boolean succ = true;
        if (editor != null) {
            editor.create();
            editor.open();
            // Engine int key 13 is set to 1 only when the hardware decoder setting is enabled, and
            // this happens before start.
            if (AppSettings.getInstance().editorHardwareDecoder.isEnabled()) {
                editor.setIntValue(13, 1);
            }
            editor.start();
            editor.setEditorListener(new EditorListener(this));
            editorHandle = editor.createObject(path, 0);
            running = true;
            // Each open starts a new thread named after the path and replaces notifyHandler with a
            // handler on that thread's looper.
            notifyThread = new HandlerThread("handle ttEditor notify" + path);
            notifyThread.start();
            notifyHandler = new FrameHandler(notifyThread.getLooper());
        } else {
            succ = false;
        }
        return succ;
    }

    private class FrameHandler extends Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        int w = data.getInt("width");
                        int h = data.getInt("height");
                        int index = data.getInt("index");
                        byte[] tmpByte = data.getByteArray("bitmap_data");
                        if (tmpByte != null && w > 0 && h > 0) {
                            // The byte array must hold at least width × height × 4 bytes. For
                            // example, 160×90 needs 57,600 bytes, or copyPixelsFromBuffer throws.
                            Bitmap theThumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            theThumb.copyPixelsFromBuffer(ByteBuffer.wrap(tmpByte));
                            // The callback is read when the frame is delivered, so
                            // setFrameCallback may be called at any time; frames that arrive while
                            // it is null are dropped.
                            if (frameCallback != null) {
                                frameCallback.onFrame(theThumb, index, w, h);
                            }
                        }
                    }
                }
            }
        }
    }
    
    public long getDuration() {
        return editor != null ? editor.getTotalDuration(editorHandle) : 0;
    }

    public int getWidth() {
        return editor != null ? editor.getWidth(editorHandle) : 0;
    }

    public int getHeight() {
        return editor != null ? editor.getHeight(editorHandle) : 0;
    }

    /**
     * Tears down in reverse order of open and then quits the notify thread; running becomes false
     * even when no engine exists.
     */
    public void close() {
        if (editor != null) {
            editor.removeObject(editorHandle);
            editor.stop();
            editor.close();
            editor.release();
            if (notifyThread != null) {
                notifyThread.quit();
            }
        }
        running = false;
    }

    /**
     * Returns at once, and frames arrive later through FrameCallback with the index the engine
     * supplies.
     */
    public void generateThumbnail(int start, int end, int count, int width, int height) {
        if (editor != null) {
            editor.generateThumbnail(editorHandle, start, end, count, width, height);
        }
    }

    public void setFrameCallback(FrameCallback cb) {
        this.frameCallback = cb;
    }

    public interface FrameCallback {
        public void onFrame(Bitmap bitmap, int pos, int width, int height);
    }

    public void setMode(int mode) {
        if (editor != null) {
            // The mode is passed to the engine unchanged under int key 15.
            editor.setIntValue(15, mode);
        }
    }
}
