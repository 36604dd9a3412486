/*
 * Connects a video controller to its on-screen media layout. setupView has to run first: it keeps
 * the context weakly, builds the MediaLayoutContainer once, gives its video view to the base
 * controller, attaches the full-screen adapter and the touch listener, and sends CodeEvent 200.
 * Other methods answer layout queries from mediaView and send coded events for play, pause and
 * clarity count.
 */
package com.alvabex.feature.video.core.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.alvabex.feature.video.core.view.base.VideoController;
import com.alvabex.feature.video.core.mediaview.MediaLayoutContainer;
import com.alvabex.feature.video.event.CodeEvent;
import com.alvabex.feature.video.event.IdEvent;

import java.lang.ref.WeakReference;

public class VideoViewController extends VideoController {

    protected MediaLayoutContainer mediaView;
    protected ViewGroup container;
    private WeakReference<Context> contextRef;

    protected void setupView(Context context, ViewGroup container) {
        contextRef = new WeakReference<>(context);
        this.container = container;
        // Repeated setupView calls reuse the existing layout but rebind the container, the context
        // and both listeners.
        if (mediaView == null) {
            mediaView = new MediaLayoutContainer(context, container);
        }
        setVideoView(mediaView.getVideoView());
        getVideoView().setFullScreenCallback(new FullScreenAdapter(this));
        dispatchEvent(new CodeEvent(200));
        // The touch listener is attached only when the layout has a plugin root.
        if (mediaView != null && mediaView.getPluginRoot() != null) {
            mediaView.getPluginRoot().setOnTouchListener(new TouchListener(this));
        }
    }

    public boolean isViewReady() {
        return mediaView != null && mediaView.getVideoView().isReady();
    }

    // True while the context passed to setupView is still alive.
    protected boolean resetSurfaceView() {
        return contextRef != null && contextRef.get() != null;
    }

    @Override
    public void releaseMedia() {
        super.releaseMedia();
        // Hides the layout after the base release, and skips the hide when setupView never ran.
        if (mediaView != null) {
            mediaView.hide();
        }
    }

    protected void runPendingTasks() {
    }

    protected void clearPendingTasks() {
        dispatchEvent(new CodeEvent(207));
    }

    /**
     * TouchListener uses this result to decide whether pending tasks survive a press and whether
     * the touch is consumed.
     */
    protected boolean unregisterNetReceiver() {
        return isFullScreen();
    }

    public void setClarityCount(int count) {
        dispatchEvent(new IdEvent(count));
    }

    public void requestPlay() {
        dispatchEvent(new CodeEvent(104));
    }

    public void requestPause() {
        dispatchEvent(new CodeEvent(103));
    }

    @Override
    public ViewGroup getTopContainer() {
        return mediaView != null ? mediaView.getPluginRoot() : null;
    }

    @Override
    public ViewGroup getBottomContainer() {
        return mediaView != null ? mediaView.getExtendRoot() : null;
    }

    @Override
    public Context getContext2() {
        // Null before setupView has run and once the context is gone.
        return !resetSurfaceView() ? null : contextRef.get();
    }
}
