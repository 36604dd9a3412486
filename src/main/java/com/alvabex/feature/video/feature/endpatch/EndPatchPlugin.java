/*
 * Shows a pre-fetched ad over the player and drives its playback, logging and landing actions.
 * Event 301 clears any held ad and starts an EndPatchAdFetcher, whose callback posts the result
 * into ad on the main thread. Event 302 calls showAd, which attaches a video layer and/or an image
 * view to the top container and marks the ad enabled so it cannot be shown twice. View callbacks
 * and host events then pause, resume, launch or close it. closeAd releases media, removes the view
 * and clears ad, so all logging must happen before it.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.video.event.AutoPlayEvent;
import com.alvabex.feature.video.event.BooleanEvent;
import com.alvabex.feature.video.event.EndPatchEvent;
import com.alvabex.feature.video.event.IdEvent;
import com.alvabex.feature.video.event.RectEvent;
import com.alvabex.feature.video.event.TimeRangeEvent;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.VideoLayerHost;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.feature.ShareService;
import com.ss.android.newmedia.activity.AdFrom;

import java.util.ArrayList;
import java.util.HashMap;

public class EndPatchPlugin extends AbstractPlugin implements EndPatchUICallback {

    /**
     * Layout values copied from event 203 and passed to the video view in initView.
     */
    private int viewWidth;
    private int viewHeight;
    private int viewTop;
    private int viewLeft;

    private EndPatchLayer controller;

    EndPatchView endPatchView;

    /**
     * feedPosition follows event 201, and adPosition copies it when a fetch starts, so the
     * request, the logs and the landing for one ad all use the position in force at fetch time. 0
     * means feed; any other value means detail or text link.
     */
    private int feedPosition = 0;

    int adPosition = 0;
    boolean portraitMode = false;
    boolean fullScreen = false;

    EndPatchAd ad;

    EndPatchAdLogger logger = new EndPatchAdLogger();

    /**
     * showing is true from showController or showView until hide; paused records a pauseAd that
     * resumeAd has not yet matched.
     */
    private boolean showing;
    private boolean paused = false;

    // Landing action deferred while full screen is being left; posted on event 401 with id 1.
    private Runnable pendingAction;

    @Override
    public void register(VideoLayerHost host) {
        super.register(host);
    }

    private void setAd(EndPatchAd ad) {
        this.ad = ad;
    }

    /**
     * Only builds the parameters on the caller's thread. The request runs in the started fetcher
     * task, and the result comes back through EndPatchFetchCallback. The ids and the concern value
     * are sent as decimal strings.
     */
    private void fetchEndPatchAd(long groupId, long itemId, String label, long extra) {

        HashMap<String, String> params = new HashMap<>(5);
        adPosition = feedPosition;
        params.put("ad_from", adPosition == 0 ? "feed" : "textlink");
        params.put("group_id", String.valueOf(groupId));
        params.put("item_id", String.valueOf(itemId));
        params.put("category", label);
        params.put("concern_id", String.valueOf(extra));

        EndPatchAdFetcher fetcher = new EndPatchAdFetcher(new EndPatchFetchCallback(), params);
        fetcher.start();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * View timers restart on every resume while showing. Video playback restarts and a continue
     * event is logged only after a pauseAd, so a continue is never logged without a pause.
     */
    private void resumeAd() {
        if (isShowing()) {
            if (endPatchView != null) {
                endPatchView.startTimers();
            }
            if (paused) {
                if (controller != null && !controller.isReleased()) {
                    controller.startVideo();
                }
                if (logger != null) {
                    logger.reportPlayPause(ad, adPosition, false);
                }
            }
            paused = false;
        }
    }

    private void pauseAd() {
        if (isShowing()) {
            if (endPatchView != null) {
                endPatchView.stopTimers();
            }
            if (controller != null && !controller.isReleased()) {
                controller.pauseVideo();
            }
            if (logger != null) {
                logger.reportPlayPause(ad, adPosition, true);
            }
            paused = true;
        }
    }

    /**
     * Returns true if the video path or the image path ran, and a null context falls back to the
     * application instance. An ad with both video and an image runs both paths.
     */
    public boolean showAd(Context context) {
        boolean shown = false;

        if (canShow()) {
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            if (ad.hasVideoInfo()) {
                showController(context, ad);
                ad.isEnabled = true;
                shown = true;
            }
            if (ad.hasImage()) {
                showView(context, ad);
                shown = true;
                ad.isEnabled = true;
            }
        }

        return shown;
    }

    /**
     * Only detaches the view; the video layer's media is released by closeAd, not here.
     */
    public void hide() {
        showing = false;
        if (endPatchView != null) {
            ViewGroup topContainer = getTopContainer();
            if (topContainer != null) {
                topContainer.removeView(endPatchView);
            }
        }
    }

    /**
     * An ad becomes ineligible once shown, because showAd sets isEnabled, and a logged-out user
     * never sees it.
     */
    private boolean canShow() {
        return LoginHelper.isLoggedIn() && ad != null && !ad.isEnabled && (ad.hasVideoInfo() || ad.hasImage());
    }

    private void showController(Context context, EndPatchAd ad) {
        hide();
        showing = true;
        initController(context, ad);
        if (controller != null) {
            controller.onError(ad);
        }
        if (logger != null) {
            logger.reportShow(this.ad, adPosition);
        }
    }

    private void showView(Context context, EndPatchAd ad) {
        hide();
        showing = true;
        initView(context, ad);
        if (endPatchView != null) {
            endPatchView.bind(ad, adPosition);
        }
        if (logger != null) {
            logger.reportShow(this.ad, adPosition);
        }
    }

    @Override
    public ArrayList<Integer> getEventTypes() {
        return eventTypes;
    }

    private ArrayList<Integer> eventTypes = new ArrayList<Integer>() {
        {
            add(101);
            add(104);
            add(103);
            add(204);
            add(301);
            add(302);
            add(201);
            add(202);
            add(203);
            add(401);
        }
    };

    /**
     * Returns true only when the event was consumed: 101 while showing, 204 while a full-screen ad
     * view is showing, and 302 when showAd displayed something. Events 201, 202, 203 and 401 are
     * cast without a type check, so they must carry AutoPlayEvent, BooleanEvent, RectEvent and
     * IdEvent respectively.
     */
    @Override
    public boolean handleEvent(EventType event) {
        boolean handled = false;

        if (event != null) {

            if (event.getEventId() == 101) {
                // While showing, the break is logged and the ad is closed without the host close
                // action. Otherwise a fetched ad that was never shown is discarded.
                if (isShowing()) {
                    if (logger != null) {
                        logger.reportBreak(ad, adPosition);
                    }
                    closeAd(false);
                    handled = true;
                } else {
                    ad = null;
                }
            }

            if (event.getEventId() == 104) {
                if (isShowing()) {
                    pauseAd();
                }
            }

            if (event.getEventId() == 103) {
                if (isShowing()) {
                    resumeAd();
                }
            }

            if (event.getEventId() == 204) {
                if (fullScreen && isShowing() && (endPatchView != null)) {
                    endPatchView.resume();
                    handled = true;
                }
            }

            if (event.getEventId() == 301) {
                if (event instanceof TimeRangeEvent) {
                    // The old ad is cleared before the fetch, so it cannot be shown while the new
                    // request is pending. Start and end are sent as the group and item ids.
                    ad = null;
                    TimeRangeEvent model = (TimeRangeEvent) event;
                    if (model != null) {
                        fetchEndPatchAd(model.getStart(), model.getEnd(), model.getLabel(), model.getExtra());
                    }
                }
            }

            if (event.getEventId() == 302) {
                handled = showAd(getContext());
            }

            if (event.getEventId() == 201) {
                AutoPlayEvent model = (AutoPlayEvent) event;
                if (model != null) {
                    // Auto-play enabled means feed position 0 with no back control; disabled means
                    // position 1 in portrait mode.
                    portraitMode = !model.isEnabled();
                    feedPosition = model.isEnabled() ? 0 : 1;
                    if (endPatchView != null) {
                        endPatchView.setBackVisible(portraitMode);
                    }
                }
            }

            if (event.getEventId() == 202) {
                BooleanEvent model = (BooleanEvent) event;
                if (model != null) {
                    // The host's full-screen flag is stored without logging, unlike a change
                    // reported by the video view's own listener.
                    fullScreen = model.getFlag();
                    if (endPatchView != null) {
                        endPatchView.setFullScreen(model.getFlag());
                        endPatchView.setBackVisible(portraitMode || model.getFlag());
                    }
                }
            }

            if (event.getEventId() == 203) {
                RectEvent model = (RectEvent) event;
                if (model != null) {
                    viewWidth = model.getLeft();
                    viewHeight = model.getTop();
                    viewTop = model.getBottom();
                    viewLeft = model.getRight();
                }
            }

            if (event.getEventId() == 401) {
                IdEvent model = (IdEvent) event;
                // Only id 1 releases the deferred landing action. It is posted to the main looper
                // and then cleared, so it runs at most once.
                if (model != null && model.getId() == 1) {
                    if (pendingAction != null) {
                        new Handler(Looper.getMainLooper()).post(pendingAction);
                    }
                    pendingAction = null;
                }
            }
        }

        return handled;
    }

    @Override
    public void onPlayClick(View view) {
        if (fullScreen && (endPatchView != null)) {
            endPatchView.resume();
        } else if (getHost() != null) {
            getHost().handleAction(1001);
        }
    }

    @Override
    public void onCloseClick(View view) {
        if (logger != null) {
            logger.reportClose(ad, adPosition);
        }
        closeAd(true);
    }

    @Override
    public void onAdOver() {
        if (logger != null) {
            logger.reportOver(ad, adPosition);
        }
        closeAd(true);
    }

    @Override
    public void onTouchToggle(View view) {
        if (endPatchView != null) {
            if (fullScreen) {
                endPatchView.resume();
            } else {
                endPatchView.pause();
            }
        }
    }

    @Override
    public void onAdClick(View view) {
        launchAd(true);
        if (logger != null) {
            logger.reportClick(ad, true, adPosition);
        }
    }

    @Override
    public void onAdBarClick() {
        launchAd(false);
        if (logger != null) {
            logger.reportClick(ad, false, adPosition);
        }
    }

    /**
     * Needs a valid ad. When a video view is present, playback is paused first. In full screen the
     * landing is stored as pendingAction and resume is called on the view instead of launching
     * now. In every other case the landing runs at once on the calling thread.
     */
    private void launchAd(boolean isAdClick) {
        if (ad != null && ad != null && ad.isValid()) {

            if (endPatchView != null && endPatchView.getVideoView() != null) {
                if (controller != null) {
                    controller.pauseVideo();
                }
                if (fullScreen) {
                    pendingAction = new EndPatchLandingRunnable(isAdClick);
                    endPatchView.resume();
                    return;
                }
            }

            new EndPatchLandingRunnable(isAdClick).run();
        }
    }

    /**
     * Order matters: in full screen the view's resume runs first, and media is released before the
     * view is removed. ad is cleared last, so callers log before calling this. Only user actions
     * send host action 1006.
     */
    private void closeAd(boolean isUserAction) {
        if (fullScreen && (endPatchView != null)) {
            endPatchView.resume();
        }
        if (controller != null) {
            controller.releaseMedia();
        }
        hide();
        if (isUserAction) {
            if (getHost() != null) {
                getHost().handleAction(1006);
            }
        }
        paused = false;
        ad = null;
    }

    /**
     * initView runs first because the layer is bound to the view's video view below. The layer and
     * its completion listener are created once and reused, and releaseMedia drops any earlier
     * media before the new bind.
     */
    private void initController(Context context, EndPatchAd item) {
        initView(context, item);
        if (controller == null) {
            controller = new EndPatchLayer();
            controller.setCompleteListener(new EndPatchOverListener(this));
        }
        if (this.controller != null) {
            this.controller.releaseMedia();
        }
        this.controller.setViewHost(logger);
        this.controller.setVideoView(endPatchView.getVideoView());
    }

    private void initView(Context context, EndPatchAd item) {
        if (endPatchView == null) {
            endPatchView = new EndPatchView(context);
        }
        endPatchView.setBackVisible(portraitMode);
        endPatchView.setEndPatchUICallback(this);
        endPatchView.bind(item, adPosition);
        endPatchView.getVideoView().setFullScreenCallback(new EndPatchFullScreenListener(this));

        if ((endPatchView.getVideoView() != null)) {
            endPatchView.getVideoView().setVideoLayout(viewWidth, viewHeight, viewTop, viewLeft);
        }

        if ((endPatchView.getVideoView() != null)
                && (getTopContainer() != null)) {
            endPatchView.getVideoView().setVideoRootView((ViewGroup) getTopContainer().getParent());
        }

        // Full screen that is already active at show time is logged here, because the full-screen
        // listener logs only on a change.
        endPatchView.onFullScreenChanged(fullScreen);
        if (fullScreen) {
            if (logger != null) {
                logger.reportFullscreen(ad, adPosition);
            }
        }

        ViewGroup topContainer = getTopContainer();
        if (topContainer != null) {
            // A view can have only one parent, so the reused view is detached from any earlier
            // container before it is added.
            UIUtils.detachFromParent(endPatchView);
            topContainer.addView(endPatchView);
        }
    }

    /**
     * Uses openUrl when it is set, else webUrl. It reads ad only when run, so a deferred action
     * that runs after closeAd does nothing.
     */
    protected class EndPatchLandingRunnable implements Runnable {
        private boolean dismissAfter = false;

        public EndPatchLandingRunnable(boolean dismissAfter) {
            this.dismissAfter = dismissAfter;
        }

        @Override
        public void run() {
            if (ad != null) {
                String url = null;
                if (TextUtils.isEmpty(ad.openUrl)) {
                    url = ad.webUrl;
                } else {
                    url = ad.openUrl;
                }

                if (!TextUtils.isEmpty(url)) {
                    // HTTP links for app ads go to shareContent, which receives webUrl rather than
                    // the chosen url and position code 1 for feed or 2 otherwise. Every other url
                    // goes to startDownload.
                    if (TtUtils.isHttpUrl(url) && ad.isAppAd()) {
                        Context context = getContext();
                        if (context == null) {
                            Logger.e("GoLandingCmd", "go app landing failed");
                        } else {
                            ShareService shareService = ModuleContainer.getService(ShareService.class);
                            shareService.shareContent(context, ad.webTitle, ad.webUrl, ad.downloadUrl,
                                    ad.appName, ad.adId, ad.logExtra, ad.packageName,
                                    adPosition == 0 ? 1 : 2);
                        }
                    } else {
                        ShareService shareService = ModuleContainer.getService(ShareService.class);
                        shareService.startDownload(getContext(), url, ad.packageName,
                                ad.logExtra, ad.adId, AdFrom.END_PATCH_AD.mIntValue);
                    }
                }
            }
        }
    }

    /**
     * Called from the fetcher's run. A null result is ignored, leaving ad as event 301 cleared it.
     * The EndPatchEvent is dispatched from the calling thread, while ad itself is written on the
     * main looper.
     */
    class EndPatchFetchCallback implements EndPatchAdFetcher.AdFetchListener {

        private EndPatchFetchCallback() {
        }

        @Override
        public void onAdFetched(final EndPatchAd item) {
            if (item != null) {
                if (getHost() != null) {
                    getHost().dispatchEvent(new EndPatchEvent(item));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setAd(item);
                    }
                });
            }
        }
    }

}
