/*
 * Meant to run on a background thread, where ScreenshotSaver starts it in a BackgroundTask. It
 * draws the view into a bitmap on the main thread, passes the bitmap to
 * ScreenshotSaver.saveBitmap, and posts any non-empty path back through the saver's handler.
 */
package com.alvabex.feature.fantasy.feature.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * @desc: 截图task
 */
class ScreenshotCaptureTask implements Runnable {

  final ScreenshotSaver saver;
  final View view;

  ScreenshotCaptureTask(ScreenshotSaver saver, View view) {
    this.saver = saver;
    this.view = view;
  }

  @Override public void run() {
    Bitmap bmp = captureOnMainThread();
    if (bmp == null) {
      return;
    }
    String path = saver.saveBitmap(bmp);
    if (!TextUtils.isEmpty(path)) {
      Message message = Message.obtain();
      // 64 equals ScreenshotSaver's HANDLE_RESULT (0x40), so handleMsg hands the path to onSaved.
      message.what = 64;
      message.obj = path;
      saver.handler.sendMessage(message);
    }
  }

  /**
   * Drawing has to happen on the main thread. The FutureTask runs inline when already on it;
   * otherwise it is posted to the main looper and get blocks this thread until it finishes. An
   * interrupt returns null, which ends run without saving, and an error while drawing is rethrown
   * unchecked.
   */
  private Bitmap captureOnMainThread() {
    Callable<Bitmap> capture = new Callable<Bitmap>() {
      @Override public Bitmap call() {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
      }
    };
    FutureTask<Bitmap> task = new FutureTask<Bitmap>(capture);
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      new Handler(Looper.getMainLooper()).post(task);
    }
    try {
      return task.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    } catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    }
  }
}
