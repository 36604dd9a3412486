/*
 * A Runnable posted to the main handler by VideoAdPreDrawListener; running it dispatches the
 * shared AppData.preDrawEvent on the EventBus.
 */
package com.alvabex.feature.feed.template;

import com.ss.android.common.event.EventBus;
import com.ss.android.newmedia.AppData;

class VideoAdPreDrawTask implements Runnable {
    final VideoAdPreDrawListener listener;

    VideoAdPreDrawTask(VideoAdPreDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EventBus.dispatch(AppData.preDrawEvent);
    }
}
