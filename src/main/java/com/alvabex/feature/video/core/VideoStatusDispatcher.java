/*
 * Sends video playback events to every IVideoStatusListener registered with it. Each dispatch
 * method calls the one matching callback on all listeners held in the container and passes its
 * arguments through unchanged. Most methods first write a debug log line when Logger.debug() is
 * on. dispatchProgress writes no log line, and dispatchPlayComplete logs without that check. No
 * event is remembered between calls, so a listener added after an event never receives it.
 */
package com.alvabex.feature.video.core;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IVideoStatusListener;

public class VideoStatusDispatcher {
    /**
     * Created in the constructor and never reassigned; addListener and removeListener pass
     * straight through to this WeakContainer.
     */
    private WeakContainer<IVideoStatusListener> listeners;

    public VideoStatusDispatcher() {
        this.listeners = new WeakContainer<>();
    }

    public void addListener(IVideoStatusListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(IVideoStatusListener listener) {
        this.listeners.remove(listener);
    }

    public void dispatchVideoPrepared() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoPrepared");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoPrepared();
        }
    }

    /**
     * Article and groupId are forwarded as given and are not checked for null here, so each
     * listener handles that case itself.
     */
    public void dispatchVideoSetDataSource(Article article, long groupId) {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoSetDataSource");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoSetDataSource(article, groupId);
        }
    }

    public void dispatchVideoPause() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoPause");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoPause();
        }
    }

    public void dispatchVideoResume() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoResume");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoResume();
        }
    }

    public void dispatchVideoSeekStart(long msec) {
        if (Logger.debug()) {
            // The position is appended without a separator, so msec 1500 logs as
            // "onVideoSeekStart1500".
            Logger.d("VideoStatusDispatcher", "onVideoSeekStart" + msec);
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoSeekStart(msec);
        }
    }

    public void dispatchVideoSeekComplete() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoSeekComplete");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoSeekComplete();
        }
    }

    public void dispatchVideoRelease() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onVideoRelease");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onVideoRelease();
        }
    }

    public void dispatchReplay() {
        if (Logger.debug()) {
            Logger.d("VideoStatusDispatcher", "onReplay");
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onReplay();
        }
    }

    /**
     * Writes no log line, unlike the other dispatchers, so each progress update reaches listeners
     * without any logging work.
     */
    public void dispatchProgress(long position, long duration) {
        for (IVideoStatusListener listener : this.listeners) {
            listener.onProgressUpdate(position, duration);
        }
    }

    public void dispatchFullScreen(boolean fullScreen) {
        if (Logger.debug()) {
            // The flag is joined the same way, so true logs as "onFullScreentrue".
            Logger.d("VideoStatusDispatcher", "onFullScreen" + fullScreen);
        }
        for (IVideoStatusListener listener : this.listeners) {
            listener.onFullScreen(fullScreen);
        }
    }

    public void dispatchPlayComplete() {
        // Logged on every call, whether or not Logger.debug() is enabled.
        Logger.d("VideoStatusDispatcher", "onPlayComplete");
        for (IVideoStatusListener listener : this.listeners) {
            listener.onPlayComplete();
        }
    }

}
