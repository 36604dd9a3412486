package com.ss.android.module.detail;

import com.ss.android.article.base.page.PageVisibilityListener;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.module.video.api.IXGVideoController;

/**
 * Exposes an activity's video view, container, fullscreen state and controller.
 * DetailRouter.getVideoHost returns one for a given activity.
 */
public interface VideoHost {
    void handleResultIntent(Pair<Intent, ?> pair);

    View getVideoView();

    FrameLayout getVideoContainer();

    boolean isFullscreen();

    void setActivityListener(LifecycleCallbacks listener);

    void setVideoController(IXGVideoController controller);

    IXGVideoController getVideoController();

    /** Whether the host's video detail is on screen now. */
    boolean isShowing();

    /** The device's back key while the video detail is on screen: it closes. */
    void onBackPressed();

    /** The listener is told when the detail page becomes visible or hidden. */
    void setPageVisibilityListener(PageVisibilityListener listener);


    interface CellCallback {
        void onCellClick(CellRef itemData);
    }
}
