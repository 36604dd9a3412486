/*
 * A one-shot pre-draw listener: on the view's first pre-draw it posts a VideoAdPreDrawTask to the
 * main handler and removes itself. Returning true lets that draw go ahead.
 */
package com.alvabex.feature.feed.template;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ss.android.common.app.BaseApplication;

class VideoAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VideoAdTemplate template;
    final View view;

    VideoAdPreDrawListener(VideoAdTemplate template, View view) {
        this.template = template;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        BaseApplication.getMainHandler().post(new VideoAdPreDrawTask(this));
        // Removal makes the post happen once per listener instance.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
