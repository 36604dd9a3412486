/*
 * Captures a window or view as a JPEG on external storage and reports the result to a weakly held
 * callback. saveView starts a ScreenshotCaptureTask in the background, which draws the view, calls
 * saveBitmap and posts the path. Errors arrive through postError. Both kinds of message go to a
 * WeakHandler bound to the main looper, so onSaved and onFailed run on the main thread.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * @desc: 截图 保存sdcard目录下
 */
public class ScreenshotSaver implements WeakHandler.MessageCallback {

  public void saveWindow(Window window) {
    if (window == null) {
      postError("window is null");
      return;
    }
    saveView(window.getDecorView());
  }

  public void saveView(View view) {
    if (view == null) {
      postError("view is null");
      return;
    }

    // Returns at once; the outcome arrives later through the callback.
    new BackgroundTask(new ScreenshotCaptureTask(this, view),
        "ScreenShot-Thread", true).start();
  }

  //view保存为sdcard目录下
  String saveBitmap(Bitmap bmp) {
    // Names the file after the current time in milliseconds, as fantasy_<millis>.jpg in the
    // external storage root. On any failure the error is posted and null is returned. A non-null
    // bitmap is always recycled here, so callers must not use it afterwards.
    String path = null;
    if (bmp != null) {
      try {
        path = Environment.getExternalStorageDirectory().getPath()
            + File.separator
            + "fantasy_"
            + System.currentTimeMillis()
            + ".jpg";
        FileOutputStream out = new FileOutputStream(path);
        try {
          bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
          // Closing in finally releases the stream even when compress throws.
          out.close();
        }
      } catch (Throwable e) {
        postError(e.getMessage());
        path = null;
      } finally {
        bmp.recycle();
      }
    }

    return path;
  }

  private static final int HANDLE_RESULT = 0x40;
  private static final int HANDLE_ERROR = 0x80;

  WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

  private void postError(String msg) {
    Message message = Message.obtain();
    message.what = HANDLE_ERROR;
    message.obj = msg;
    handler.sendMessage(message);
  }

  @Override public void handleMsg(Message msg) {
    switch (msg.what) {
      case HANDLE_ERROR:
        if (listenerRef != null) {
          ScreenshotSaverCallback listener = listenerRef.get();
          if (listener != null) {
            listener.onFailed((String) msg.obj);
          }
        }
        break;
      case HANDLE_RESULT:
        if (listenerRef != null) {
          ScreenshotSaverCallback listener1 = listenerRef.get();
          if (listener1 != null) {
            listener1.onSaved((String) msg.obj);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Stays null until setCallback is called, and the reference is weak. Messages that arrive before
   * setCallback, or after the callback has been collected, are dropped.
   */
  private WeakReference<ScreenshotSaverCallback> listenerRef;

  public void setCallback(ScreenshotSaverCallback callback) {
    listenerRef = new WeakReference<ScreenshotSaverCallback>(callback);
  }

  public interface ScreenshotSaverCallback {
    //save成功
    void onSaved(String path);

    //save失败
    void onFailed(String error);
  }
}
