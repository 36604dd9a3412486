/*
 * Routes a push message to one of three presentations. Messages that are null, have an empty title
 * or content, or have a non-positive duration are dropped. When the DeviceUtils package check
 * fails, a system notification that opens FantasyActivity is posted, but only if the message asks
 * for one. Otherwise the top activity gets either a direct FantasyActivity launch or a
 * FloatTipDialog bubble. One weakly held dialog is shared across calls and reused while its
 * activity stays on top, and its cancel and dismiss listeners clear it.
 */
package com.ss.android.article.base.feature.tip;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.FantasyActivity;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.feature.push.PushMessage;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.EventReporter;
import com.ss.android.common.util.DeviceUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class FloatTipManager {
    /**
     * Weak, so a dismissed or abandoned dialog and its activity can be collected; showTip writes
     * it and the cancel and dismiss listeners set it to null.
     */
    static WeakReference<FloatTipDialog> currentDialog;

    public static void showTip(PushMessage message) {
        if (message == null
                || TextUtils.isEmpty(message.title)
                || TextUtils.isEmpty(message.content)
                || message.duration <= 0) {
            return;
        }
        if (!DeviceUtils.isPackageAllowed(BaseApplication.getInstance())) {
            if (message.showNotification > 0) {
                // Any failure while building or posting is logged and swallowed; a null message.id
                // makes hashCode throw, so no notification appears in that case.
                try {
                    Context context = BaseApplication.getInstance();
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setContentTitle(message.title);
                    builder.setContentText(message.content);
                    builder.setTicker(message.title).setAutoCancel(true);
                    // Above KITKAT_WATCH (API 20) status_icon_l is used, otherwise status_icon.
                    builder.setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ?
                            R.drawable.status_icon_l : R.drawable.status_icon);
                    // LED green, on 1000 ms and off 2500 ms; priority 1 is
                    // NotificationCompat.PRIORITY_HIGH.
                    builder.setLights(Color.GREEN, 1000, 2500);
                    builder.setPriority(1);
                    Drawable largeIcon = context.getResources().getDrawable(R.drawable.status_large_icon);
                    // Only a BitmapDrawable gives a bitmap directly; other drawable types leave
                    // the notification without a large icon.
                    if (largeIcon instanceof BitmapDrawable) {
                        builder.setLargeIcon(((BitmapDrawable)largeIcon).getBitmap());
                    }

                    //点击通知跳转到FantasyActivity
                    Notification notification = builder.build();
                    Intent intent = new Intent(context, FantasyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from_notification", true);
                    intent.putExtra("enter_from", "click_news_notify");
                    // The id's hash is both the request code and the notification id, so a repeat
                    // of the same message replaces its earlier notification, and
                    // FLAG_UPDATE_CURRENT refreshes the PendingIntent extras; distinct ids with
                    // equal hashes also replace each other.
                    int notifyId = message.id.hashCode();
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pendingIntent;
                    final NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify("FloatTipManager", notifyId, notification);
                    if (Logger.debug()) {
                        Logger.d("FloatTipManager", "has show notification: " + notifyId + ", " + message.id);
                    }
                } catch (Throwable t) {
                    Logger.throwException(t);
                }
            }
        } else {
            Activity activity = ActivityStack.getTopActivity();
            // Nothing is shown when no activity is on top or when the top one is already an
            // AbsFantasyActivity.
            if (activity != null && !(activity instanceof AbsFantasyActivity)) {
                if (activity.getWindowManager() != null
                        && activity.getWindowManager().getDefaultDisplay() != null) {
                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    // 横屏不出气泡
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                        Logger.w("FloatTipManager", "横屏不出气泡");
                        return;
                    }
                }
                // autoEnter > 0 skips the bubble and opens FantasyActivity directly with source
                // tag click_auto.
                if (message.autoEnter > 0) {
                    FantasyActivity.start(activity, 0L, "click_auto");
                } else {
                    // A dialog stays bound to the activity it was created on, so it is reused
                    // only while that activity is still on top.
                    FloatTipDialog dialog = currentDialog != null ? currentDialog.get() : null;
                    if (dialog != null && dialog.getOwnerActivity() != activity) {
                        // Its dismiss callback would come late and clear the new dialog's reference.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        dialog = null;
                    }
                    // A new dialog is owned by the current activity and wired to the listeners
                    // that clear currentDialog and open FantasyActivity on a body tap.
                    if (dialog == null) {
                        dialog = new FloatTipDialog(activity);
                        dialog.setOwnerActivity(activity);
                        currentDialog = new WeakReference<>(dialog);
                        dialog.setOnCancelListener(new FloatTipCancelListener());
                        dialog.setOnDismissListener(new FloatTipDismissListener());
                        dialog.setContentClickListener(new BubbleClickListener());
                    }
                    // On a reused, visible dialog this only updates the text and restarts its
                    // dismiss timer.
                    dialog.showTip(message.title, message.content, message.duration);
                    EventReporter.onEvent("hproject_pop_show", null);
                }
            }
        }
    }
}
