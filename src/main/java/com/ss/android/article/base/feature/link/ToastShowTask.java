/*
 * Opens a URL through DownloadUtils and picks one of two paths by device manufacturer. When the
 * manufacturer name contains the matched text, it first adds a small toast-styled overlay window
 * and posts ToastRemoveTask, which opens the URL and removes the overlay. On other devices it
 * opens the URL directly, and all failures are swallowed.
 */
package com.ss.android.article.base.feature.link;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.zenretor.android.R;

final class ToastShowTask implements Runnable {

    /**
     * Also read by ToastRemoveTask, which opens it on the overlay path.
     */
    final String url;


    ToastShowTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // The name is lower-cased before matching, so any casing counts.
            if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                Context context = BaseApplication.getInstance();
                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                final View toastView = LayoutInflater.from(context).inflate(R.layout.oppo_window_toast, null);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.TRANSLUCENT;
                params.windowAnimations = android.R.style.Animation_Toast;
                params.type = 20005;
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                params.setTitle("Toast");

                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                // Raises the overlay 60 dp above the bottom edge; at a display density of 3.0 that
                // is 180 px.
                params.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                try {
                    wm.addView(toastView, params);
                } catch (Exception ex) {
                    if (Logger.debug()) {
                        ex.printStackTrace();
                    }
                    try {
                        wm.removeViewImmediate(toastView);
                    } catch (Throwable e) {

                    }
                }
                BaseApplication.getMainHandler().post(new ToastRemoveTask(this, wm, toastView));
            } else {
                DownloadUtils.openUrlDefault(BaseApplication.getInstance(), SchemeUtils.resolveSnssdkScheme(url));
            }
        } catch (Throwable e) {
        }
    }
}
