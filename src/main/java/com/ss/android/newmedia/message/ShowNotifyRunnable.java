/*
 * Shows the notify view by sliding its content down from one content-height above its place with
 * an overshoot. It then schedules the auto-dismiss after showDuration and logs a show event. The
 * push sound plays here only when system notifications are disabled.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.view.animation.OvershootInterpolator;

import com.ss.android.common.util.NotificationUtils;

class ShowNotifyRunnable
    implements Runnable
{

    final PushNotifyView owner;

    ShowNotifyRunnable(PushNotifyView view)
    {
        owner = view;
    }

    @Override
    public void run()
    {
        // A height of 0 gives a start offset of 0, so the content appears without sliding.
        owner.contentView.setTranslationY(-owner.contentView.getHeight());
        owner.contentView.animate().translationY(0.0F).setInterpolator(new OvershootInterpolator()).setDuration(300L).start();
        owner.handler.postDelayed(owner.dismissRunnable, owner.showDuration);
        Context context = owner.getContext();
        MessageEventLogger.logEvent(context, "news_notify_anim_push_show", owner.messageId, owner.messageSource, owner.extra);
        if (!NotificationUtils.isNotificationEnabled(context))
            PushSoundManager.getInstance(context).play(owner.message);
    }
}
