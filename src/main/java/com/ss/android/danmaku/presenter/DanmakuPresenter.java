/*
 * Drives the danmaku overlay of a video player. The player's callbacks keep videoCurTime,
 * pauseTime and playing current, and PresenterDanmakuTimer reads them back through getCurrentTime
 * so the overlay's clock follows the video. Danmaku arrive in time windows: progress updates and
 * seeks call queryData, which starts a QueryDataThread running createDataLoader, and
 * DanmakuResponseListener stores each accepted window in lastStartTime and lastDanmakuEndTime and
 * clears requesting. showDanmakuItem opens a like/bury bar that setDiggState resolves, and
 * sendDanmaku shows a new item at once before SendDanmakuThread posts it. Progress updates also
 * time a like guide and a preset hint shown at most once an hour.
 */
package com.ss.android.danmaku.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.danmaku.a.x;
import com.ss.android.danmaku.danmaku.loader.DanmakuLoader;
import com.ss.android.danmaku.danmaku.loader.factory.DanmakuLoaderFactory;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DrawingCache;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;
import com.ss.android.danmaku.danmaku.parser.DataSource;
import com.ss.android.danmaku.danmaku.loader.IllegalDataException;
import com.ss.android.danmaku.danmaku.model.android.DanmakuContext;
import com.ss.android.danmaku.edit.DanmakuBarView;
import com.ss.android.danmaku.edit.DanmuEditBlock;
import com.ss.android.danmaku.edit.DanmuEditView;
import com.ss.android.danmaku.fetch.DanmakuFetcher;
import com.ss.android.danmaku.fetch.url.DanmakuUrlBuilder;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.danmaku.DanmakuTag;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.video.api.presenter.BaseVideoPresenter;
import com.zenretor.android.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DanmakuPresenter extends BaseVideoPresenter implements DanmakuPlayer {

    static final boolean DEBUG = Logger.debug();
    /**
     * True while a window fetch is outstanding. queryData and DanmakuResponseListener.onStart set
     * it and onResult clears it, which keeps onVideoProgress from starting overlapping unforced
     * requests.
     */
    final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by onSuspend and cleared by setArticle, seeks and progress updates. While true,
     * showDanmakuItem refuses and sendDanmaku times new items at videoDuration.
     */
    private boolean suspended;
    private Handler handler;
    private WeakHandler.MessageCallback handlerCallback;
    private DanmakuItem currentDanmaku;
    private boolean hidden = false;
    /**
     * lastStartTime to lastDanmakuEndTime is the window, in video ms, of the last accepted
     * response. onVideoProgress refetches once the video leaves it or reaches 70% of it.
     */
    volatile long lastDanmakuEndTime;
    volatile long lastStartTime;
    x danmakuView;
    /**
     * Last video position in ms reported by the player; getCurrentTime extrapolates from it.
     */
    long videoCurTime;
    long videoDuration;
    boolean playing;
    BaseDanmakuParser dataSource;
    DanmakuLoader parser;
    long groupId;
    long itemId;
    Article article;
    DanmuEditBlock controlView;
    DanmakuBarView continueView;
    String lastDanmakuText;
    /**
     * Wall-clock time of the last failed response; unforced queries are skipped for 10 s after it.
     */
    volatile long lastErrorTime;
    /**
     * Uptime at which onVideoProgress last reported videoCurTime, or 0 when getCurrentTime must
     * not extrapolate.
     */
    private long pauseTime;
    private DanmakuViewProvider videoContainer;
    private DanmakuModule danmakuService;
    private AppSettingsService appConfig;
    /**
     * Wall-clock time the preset hint was last shown, loaded from and saved to app settings. Hint
     * text is only taken and shown after an hour has passed.
     */
    long lastShownTime;

    DanmakuContext danmakuContext;
    public final int appearViewWidth = (int) BaseApplication.getInstance().getResources()
            .getDimension(R.dimen.danmaku_appear_view_width);
    public final int appearViewHeight = (int) BaseApplication.getInstance().getResources()
            .getDimension(R.dimen.danmaku_appear_view_height);
    /**
     * 0 means no like guide is pending and 1 means it was already shown. 2 means it is scheduled
     * to appear once playback passes lastLikeTime.
     */
    int guideState = 0;
    long lastLikeTime = 0;
    /**
     * Target of the latest seek, or -1. The next progress update clears it, and sendDanmaku uses
     * it as the offset for items posted before then.
     */
    private long seekTime = -1;
    /**
     * One listener is given to every DanmakuFetcher created, so its stored request id spans all
     * fetches.
     */
    private BaseDanmakuParser.Listener responseListener = new DanmakuResponseListener(this);
    private boolean fullscreen = false;

    public DanmakuPresenter(DanmakuViewProvider videoContainer) {
        // The handler is built before the null check, so every instance has one. With a null
        // videoContainer, the services, views and danmakuContext stay null.
        initHandler();
        this.videoContainer = videoContainer;
        if (videoContainer == null) {
            return;
        }
        danmakuService = ModuleContainer.getService(DanmakuModule.class);
        appConfig = ModuleContainer.getService(AppSettingsService.class);
        // danmakuView is only assigned in bindViews, after the services are looked up, so code
        // behind a danmakuView null check runs only after this point.
        bindViews();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, DimenUtils.dipToPx(1f))
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.1f).setMaximumLines(maxLinesPair)
                .setMarginTop(DimenUtils.dipToPx(12f)).setScaleTextSize(0.6f).preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(DimenUtils.dipToPx(6f));

        danmakuContext.setDanmakuSync(new PresenterDanmakuTimer(this));
        // Restores the last hint time, so the one-hour spacing carries over to a new presenter.
        lastShownTime = appConfig.getDanmakuHintShownTime();
    }

    private void initHandler() {
        handlerCallback = new DanmakuMessageHandler(this);
        // The handler runs on the main looper, so DanmakuMessageHandler receives its messages on
        // the UI thread.
        handler = new WeakHandler(Looper.getMainLooper(), handlerCallback);
    }

    /**
     * Each view is wired only if the container supplies the expected type. A missing one leaves
     * its field null, and every use of it is skipped.
     */
    private void bindViews() {
        View danmuView = videoContainer.getContentView();
        if (danmuView instanceof x) {
            danmakuView = (x) danmuView;
            danmakuView.setOnDanmakuClickListener(new TopDanmakuClickListener(this));
        }

        View controlView = videoContainer.getMaskView();
        if (controlView instanceof DanmuEditView) {
            this.controlView = (DanmuEditBlock) controlView;
            this.controlView.setSendDanmuListener(new DanmakuSendListener(this));
            this.controlView.setSwitchChangeListener(new DanmakuSwitchListener(this));
        }

        View continueView = videoContainer.getFooterView();
        if (continueView instanceof DanmakuBarView) {
            this.continueView = (DanmakuBarView) continueView;
            this.continueView.setPresenter(this);
            this.continueView.setOnDanmakuCoutinueListener(new DanmakuDiggListener(this));
        }
    }

    /**
     * Opens the like/bury bar for a danmaku at touch point x, or returns false without effect when
     * there is no view or the presenter is suspended. If a bar is already showing for this item,
     * it is torn down first. All pending handler messages are dropped, so only the new 5 s message
     * remains.
     */
    boolean showDanmakuItem(DanmakuItem danmaku, float x, float y) {
        if (danmakuView == null || suspended) {
            return false;
        }
        if (continueView != null) {
            continueView.resetDiggView();
        }
        if (danmaku.diggShowing) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            danmaku.setDiggShowing(false);
            danmakuView.releaseDanmaku(danmaku);
        }
        currentDanmaku = danmaku;
        if (!danmakuView.isPaused()) {
            danmaku.setDiggShowing(true);
            danmakuView.holdDanmaku(danmaku);
        }
        int appearPosition = getAppearPosition(danmaku, x);

        // Positions 1, 4 and 5 are the lower placements from getAppearPosition and anchor the bar
        // at the item's top edge. Upper placements and -1 anchor it at the bottom edge.
        float baseX;
        if (appearPosition == 1
                || appearPosition == 5
                || appearPosition == 4) {
            baseX = danmaku.getTop() + danmaku.paddingTop;
        } else {
            baseX = danmaku.getBottom() - danmaku.paddingBottom;
        }
        JSONObject jsonObject = new JSONObject();
        if (controlView != null) {
            EventParamsBuilder.appendParams(jsonObject, "position", controlView.isVideoPlaying() ? "list" : "detail", "video_time",
                    "" + videoCurTime, "video_pct", "" + controlView.getVideoPct(), "danmaku_id", "" + currentDanmaku.danmakuId);
        }
        EventTracker.onEvent(BaseApplication.getInstance().getApplicationContext(), "danmaku", "digg_and_bury_show",
                groupId, 0L, jsonObject);
        if (continueView != null) {
            continueView.showDiggView(x, baseX, appearPosition, danmaku.getTop() + danmaku.paddingTop,
                    danmaku.getLeft(), 16.0f * danmakuContext.getScaleTextSize(), danmaku.text, danmaku.textColor);
        }
        // Message 1 is posted after 5000 ms. onPause, onVideoStop, onSuspend and setFullscreen
        // post the same message at once.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
        return true;
    }

    /**
     * Applies a like (0) or bury (1) to the item the bar was opened for; other values only clear
     * the bar state. A request is sent and diggCount changes only when the vote changes, while the
     * event is logged every time. Switching from like to bury takes the earlier like off as well,
     * e.g. diggCount 5 after a like drops to 3.
     */
    void setDiggState(int diggState) {
        if (currentDanmaku == null) {
            return;
        }
        if (diggState == 0) {
            if (currentDanmaku.actionStatus != 1) {
                startLikeThread(currentDanmaku.danmakuId, currentDanmaku.userId, currentDanmaku.deviceId, true, groupId, itemId);
                currentDanmaku.diggCount++;
            }
            this.onDanmakuResult(currentDanmaku.danmakuId, true, "player");
            currentDanmaku.actionStatus = 1;
            releaseDanmaku(currentDanmaku);
            currentDanmaku.textColor = BaseApplication.getInstance().getResources().getColor(R.color.material_red2);
            if (danmakuView != null) {
                danmakuView.invalidateDanmakus();
            }
        } else if (diggState == 1) {
            if (currentDanmaku.actionStatus != 2) {
                startLikeThread(currentDanmaku.danmakuId, currentDanmaku.userId, currentDanmaku.deviceId, false, groupId, itemId);
                if (currentDanmaku.actionStatus == 1) {
                    currentDanmaku.diggCount--;
                }
                currentDanmaku.diggCount--;
            }
            this.onDanmakuResult(currentDanmaku.danmakuId, false, "player");
            currentDanmaku.actionStatus = 2;
            releaseDanmaku(currentDanmaku);
            currentDanmaku.textColor = BaseApplication.getInstance().getResources().getColor(R.color.material_blue2);
            if (danmakuView != null) {
                danmakuView.invalidateDanmakus();
            }
        }
        clearCurrentDanmaku();
    }

    @Override
    public void onDanmakuResult(long danmakuId, boolean diggState, String section) {
        JSONObject jsonObject = new JSONObject();
        if (controlView != null) {
            EventParamsBuilder.appendParams(jsonObject, "position", controlView.isVideoPlaying() ? "list" : "detail", "video_pct",
                    "" + controlView.getVideoPct());
        }
        AppLogger2.onEvent(diggState ? "danmaku_digg" : "danmaku_bury", EventParamsBuilder.appendParams(jsonObject, "group_id", ""
                + groupId, "danmaku_id", "" + danmakuId, "video_time", "" + videoCurTime, "section",
                ActivityUtils.nullToDefault(section, "")));
    }

    /**
     * Resets only when the bar is marked showing; otherwise currentDanmaku is kept. The handler
     * needs no null check because the constructor always creates one.
     */
    private void clearCurrentDanmaku() {
        if (currentDanmaku != null && currentDanmaku.diggShowing) {
            handler.removeCallbacksAndMessages(null);
            currentDanmaku.setDiggShowing(false);
            currentDanmaku = null;
        }
    }

    /**
     * Gives up this item's share of its drawing cache. The cache is destroyed only when no other
     * reference remains, and the item is detached from it in both cases.
     */
    private void releaseDanmaku(DanmakuItem danmaku) {
        if (danmaku == null) {
            return;
        }
        DrawingCache extraData = danmaku.cache;
        if (extraData != null) {
            extraData.decreaseReference();
            if (extraData.hasReferences()) {
                danmaku.cache = null;
                return;
            }
            extraData.destroy();
            danmaku.cache = null;
        }
    }

    /**
     * Each vote starts its own DanmakuActionRequest, and no result comes back to the caller.
     */
    public static void startLikeThread(long danmakuId, long userId, long deviceId, boolean diggState, long groupId, long itemId) {
        DanmakuActionRequest likeThread = new DanmakuActionRequest("danmaku_like_thread", diggState, danmakuId, userId, deviceId, groupId, itemId);
        likeThread.start();
    }

    /**
     * Picks one of six bar placements. 0, 2 and 3 are for items whose top lies within the bar
     * height plus 10 dp, and 1, 4 and 5 for lower ones. Within each group, x within half a bar
     * width of the right edge gives 2 or 4, within half a bar width of the left edge gives 3 or 5,
     * and anything else gives 0 or 1. For example, width 1080 and bar width 300 with x = 1000
     * leaves 80 < 150, giving 2 or 4. Returns -1 without a bar view.
     */
    private int getAppearPosition(DanmakuItem danmaku, float x) {
        if (danmaku == null || continueView == null) {
            return -1;
        }
        boolean isTop;

        if (danmaku.getTop() < appearViewHeight + DimenUtils.dipToPx(10f)) {
            isTop = true;
        } else {
            isTop = false;
        }
        if (isTop) {
            if (continueView.getWidth() - x < BaseApplication.getInstance().getResources().getDimension(R.dimen.danmaku_appear_view_width) / 2) {
                return 2;
            } else if (BaseApplication.getInstance().getResources().getDimension(R.dimen.danmaku_appear_view_width) / 2 > x) {
                return 3;
            } else {
                return 0;
            }
        } else {
            if (continueView.getWidth() - x < appearViewWidth / 2) {
                return 4;
            } else if (appearViewWidth / 2 > x) {
                return 5;
            } else {
                return 1;
            }
        }
    }

    /**
     * A null article keeps the previous ids and duration but still resets and prepares again. The
     * duration is stored in ms from the article's seconds, and hidden follows whether the module
     * reports danmaku for the article.
     */
    @Override
    public void setArticle(Article article, long currentTime) {
        if (article != null) {
            itemId = article.mItemId;
            groupId = article.mGroupId;
            this.article = article;
            videoDuration = article.mVideoDuration * 1000;
            if (danmakuService != null) {
                hidden = !danmakuService.hasDanmaku(article);
            }
        }
        suspended = false;
        prepareDanmaku(currentTime);
        // Clearing pauseTime stops getCurrentTime from extrapolating until the next progress
        // update.
        pauseTime = 0;
    }

    /**
     * Resets the shown count and the window, then builds a fresh loader starting 5 s before
     * currentTime (never below 0) and hands it to the view. With the window reset to 0..0 and no
     * recorded error, the first onVideoProgress triggers a fetch.
     */
    private void prepareDanmaku(long currentTime) {
        if (danmakuView == null) {
            return;
        }
        if (danmakuContext != null) {
            danmakuContext.shownCount.set(0);
        }
        createDataLoader(Math.max(0, currentTime - 5000), true);
        // A guide already recorded in settings sets state 1, so batches from the initial load skip
        // the guide logic.
        if (appConfig != null && appConfig.isDanmakuLikeGuideShown()) {
            guideState = 1;
        }

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.showFPS(false);
        danmakuView.removeAllDanmakus(true);
        danmakuView.prepare(dataSource, danmakuContext);

        lastDanmakuEndTime = 0;
        lastStartTime = 0;
        lastErrorTime = 0;
    }

    /**
     * playing is set even when hidden, so the timer's sync state follows the player. If the view
     * is not prepared yet, a DanmakuDrawCallback is registered instead of starting.
     */
    @Override
    public void onPlay() {
        playing = true;
        if (hidden || danmakuView == null) {
            return;
        }
        if (danmakuView.isPrepared()) {
            startPlayback();
        } else {
            danmakuView.setCallback(new DanmakuDrawCallback(this));
        }
    }

    /**
     * Nothing starts without a data source, which only createDataLoader assigns.
     */
    void startPlayback() {
        if (hidden || dataSource == null) {
            return;
        }
        danmakuView.start();
    }

    // Extrapolates the last reported video time by the time passed since then, up to one second.
    long getCurrentTime() {
        // For example, videoCurTime 30000 reported 400 ms ago gives 30400. Reported 1500 ms ago it
        // gives 30000, because longer gaps add nothing, and pauseTime 0 also adds nothing.
        long pauseDelay = 0;
        long curTime = videoCurTime;
        if (pauseTime > 0) {
            pauseDelay = android.os.SystemClock.uptimeMillis() - pauseTime;
        }
        if (pauseDelay < 1000) {
            curTime += pauseDelay;
        }
        return curTime;
    }

    /**
     * The extrapolated time is frozen into videoCurTime before pauseTime is cleared, so the paused
     * overlay keeps the position it had reached.
     */
    @Override
    public void onPause() {
        playing = false;
        if (danmakuView == null) {
            return;
        }
        if (!danmakuView.isPaused()) {
            videoCurTime = getCurrentTime();
            pauseTime = 0;
            danmakuView.pause();
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Keeps the overlay's visibility in step with hidden. If the overlay was paused, it is
     * realigned to the video before resuming.
     */
    @Override
    public void onVideoPlaying() {
        if (danmakuView == null) {
            return;
        }
        if (hidden) {
            if (danmakuView.isShown()) {
                danmakuView.hide();
            }
        } else {
            if (!danmakuView.isShown()) {
                danmakuView.show();
            }
        }
        playing = true;
        if (danmakuView.isPaused()) {
            forceSyncTimer(getCurrentTime());
            danmakuView.resume();
        }
    }

    /**
     * Clears all items and the bar state, even when hidden. A pending guide (state 2) is dropped,
     * and a negative target stops after the clearing. Otherwise both window ends collapse to
     * targetTime, so the next progress update refetches, and seekTime keeps the target for sends
     * made before then.
     */
    @Override
    public void onVideoSeekToStart(long targetTime) {
        if (danmakuView == null) {
            return;
        }
        suspended = false;
        danmakuView.removeAllDanmakus(true);
        if (hidden) {
            return;
        }
        if (continueView != null) {
            continueView.dismiss();
        }

        if (guideState == 2) {
            guideState = 0;
        }

        danmakuView.releaseDanmaku(null);
        if (targetTime < 0) {
            return;
        }
        lastDanmakuEndTime = targetTime;
        lastStartTime = targetTime;
        lastErrorTime = 0;
        if (DEBUG) {
            Logger.d("DanmakuPresenter", "onVideoSeekToStart: time = " + targetTime);
        }
        seekTime = targetTime;
        // When the overlay is not paused, it seeks and a forced query starts 5 s before the
        // target, bypassing both the error backoff and any outstanding request. When paused, the
        // overlay is only hidden.
        if (!danmakuView.isPaused()) {
            danmakuView.seekTo(Long.valueOf(targetTime));
            queryData(true, Math.max(targetTime - 5000, 0L));
        } else {
            danmakuView.hide();
        }
    }

    /**
     * Zeroing videoCurTime and pauseTime makes getCurrentTime return 0 until the next progress
     * update.
     */
    @Override
    public void onVideoStop() {
        playing = false;
        if (danmakuView == null) {
            return;
        }
        if (continueView != null) {
            continueView.dismiss();
        }
        videoCurTime = 0;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        danmakuView.stop();
        pauseTime = 0;
        seekTime = -1;
    }

    /**
     * Rewinds through the same path as a seek to 0. onVideoSeekToStart sets seekTime to 0, which
     * is then reset to -1 here.
     */
    @Override
    public void onVideoReset() {
        videoCurTime = 0;
        if (danmakuView != null) {
            danmakuView.seekTo(0L);
        }
        onVideoSeekToStart(0);
        pauseTime = 0;
        seekTime = -1;
    }

    /**
     * Refreshes the time base for getCurrentTime and lifts suspension and the seek target before
     * the hidden check, so these stay current even while danmaku are hidden.
     */
    @Override
    public void onVideoProgress(long time, long duration) {
        videoCurTime = time;
        videoDuration = duration;
        pauseTime = android.os.SystemClock.uptimeMillis();
        suspended = false;
        seekTime = -1;
        if (hidden || danmakuView == null) {
            return;
        }

        // The guide appears once playback passes lastLikeTime. State 1 is then saved, so it does
        // not come back.
        if (guideState == 2 && time > lastLikeTime && continueView != null) {
            Logger.d("DanmakuPresenter", "show like guide");
            guideState = 1;
            appConfig.setDanmakuLikeGuideShown(true);
            continueView.showLikeGuide();
        }

        // Refetches when the video is before the window or has reached 70% of it. For example,
        // window 0..60000 refetches from 42000 and requests from max(time, 60000) = 60000. Seeking
        // back to 10000 in window 30000..90000 requests from 10000. A collapsed window refetches
        // on every update.
        if (!requesting.get() && (time < lastStartTime ||
                time >= lastStartTime + (lastDanmakuEndTime - lastStartTime) * 0.7f)) {
            queryData(false, time < lastStartTime ? time : Math.max(time, lastDanmakuEndTime));
        }

        // The preset hint needs 5 s of play, a non-empty preset text, a non-fullscreen player and
        // an hour since it was last shown. The new time is saved before the hint is shown.
        if (time > 5000 && controlView != null && !TextUtils.isEmpty(lastDanmakuText) && !isFullscreen() &&
                System.currentTimeMillis() - lastShownTime > 3600 * 1000) {
            lastShownTime = System.currentTimeMillis();
            appConfig.setDanmakuHintShownTime(lastShownTime);
            controlView.showPresetWord(lastDanmakuText);
        }
    }

    /**
     * ignoreTime forces a fetch past the 10 s error backoff and any outstanding request; unforced
     * calls respect both. requesting is set before the thread starts, so the next progress update
     * cannot start another fetch.
     */
    private void queryData(boolean ignoreTime, long requestTime) {
        if (!ignoreTime && System.currentTimeMillis() - lastErrorTime <= 10000) {
            if (DEBUG) {
                Logger.d("DanmakuPresenter", "queryData: interrupt this request because the last request exception.");
            }
            return;
        }
        if (requesting.get() && !ignoreTime) {
            return;
        }
        if (DEBUG) {
            Logger.d("DanmakuPresenter", "queryData: startTime = " + requestTime + ", force = " + ignoreTime);
        }

        requesting.set(true);
        QueryDataThread thread = new QueryDataThread(this, "DanmakuQueryDataThread", requestTime);
        thread.start();
    }

    /**
     * Called with init true from prepareDanmaku and with init false from QueryDataThread. Without
     * a list URL, an EmptyDanmakuLoader is returned. Otherwise the parser loads the URL and its
     * data source is handed to the fetcher. init replaces the parser and loader, while non-init
     * calls reuse them and create each only when absent.
     */
    BaseDanmakuParser createDataLoader(long startTime, boolean init) {
        if (DEBUG) {
            Logger.d("DanmakuPresenter", "createDataLoader:startTime = " + startTime
                    + ", videoCurTime = " + videoCurTime + ", lastDanmakuEndTime = " + lastDanmakuEndTime + ", fromInit = " + init);
        }

        // The longer of the article's duration in ms and the last reported duration is passed to
        // new loaders as the video length.
        long maxVideoDuration = Math.max(article != null ? article.mVideoDuration * 1000 : 0, videoDuration);
        String listUrl = DanmakuUrlBuilder.buildUrl(ApiUrls.DANMAKU_LIST, startTime, -1L, itemId);
        if (listUrl == null) {
            if (init || dataSource == null) {
                dataSource = new EmptyDanmakuLoader(this, itemId, maxVideoDuration);
            }
            return dataSource;
        }
        if (init || parser == null) {
            parser = DanmakuLoaderFactory.create(DanmakuLoaderFactory.DEFAULT_SOURCE);
        }
        try {
            // A load failure is only printed, and the fetcher then receives whatever data source
            // the parser holds.
            parser.load(listUrl);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        if (init || dataSource == null) {
            dataSource = new DanmakuFetcher(itemId, maxVideoDuration);
            dataSource.setListener(responseListener);
        }
        DataSource data = parser.getDataSource();
        dataSource.setDataSource(data);
        return dataSource;
    }

    /**
     * Seeks the overlay only when its clock drifts from targetTime by more than 0.6 of the scroll
     * duration, e.g. over 2400 ms for a 4000 ms duration, so small drift is left alone. Returns
     * targetTime unchanged either way, so callers can use it inline.
     */
    private long forceSyncTimer(long targetTime) {
        if (danmakuView == null || danmakuContext == null) {
            return targetTime;
        }
        long currentTime = danmakuView.getCurrentTime();
        if (Math.abs(currentTime - targetTime) > danmakuContext.getScrollDuration() * 0.6f) {
            danmakuView.seekTo(targetTime);
            if (DEBUG) {
                Logger.d("DanmakuPresenter", "DanmakuPresenter.forceSyncTimerIfNeeded:" + targetTime);
            }
        }
        return targetTime;
    }

    /**
     * Shows a new danmaku locally at once and posts it in the background. The item is placed 200
     * ms after the synced time, and the server offset is the pending seek target or 100 ms before
     * the synced time. For example, at 30000 ms the item appears at 30200 and is sent with offset
     * 29900. When suspended, the video end is used as the time.
     */
    public void sendDanmaku(DanmakuTag tag) {
        if (danmakuView == null || danmakuContext == null || tag == null || TextUtils.isEmpty(tag.label)) {
            return;
        }
        // itemId is copied now, so the send uses the article current at this call.
        final long threadItemId = itemId;
        final String text = tag.label;
        final long syncTime = suspended ? forceSyncTimer(videoDuration) : forceSyncTimer(getCurrentTime());
        DanmakuItem danmaku = danmakuContext.mDanmakuFactory.createDanmaku(danmakuContext, text, 200L + syncTime);
        if (danmaku == null) {
            return;
        }
        long offsetTime = seekTime >= 0 ? seekTime : syncTime - 100L;
        danmakuView.addDanmaku(danmaku);
        // The article's count is raised before the server replies, whatever that reply turns out
        // to be.
        increaseDanmakuCount();
        SendDanmakuThread thread = new SendDanmakuThread(this, "SendDanmakuThread", offsetTime, text, threadItemId, danmaku);
        thread.start();
    }

    private void increaseDanmakuCount() {
        if (article != null) {
            article.mDanmakuCount++;
        }
    }

    /**
     * Passing false hides the overlay and dismisses the bar, and true shows it. hidden also stops
     * playback start and progress handling.
     */
    public void setDanmakuHidden(boolean shown) {
        if (!shown) {
            this.hidden = true;
            if (danmakuView != null) {
                danmakuView.hide();
                if (continueView != null) {
                    continueView.dismiss();
                }
            }
        } else {
            this.hidden = false;
            if (danmakuView != null) {
                danmakuView.show();
            }
        }
    }

    @Override
    public void setDanmakuVisible(boolean visible) {
        if (danmakuView != null) {
            danmakuView.setDanmakuVisible(visible);
        }
    }

    @Override
    public void setDanmakuShown(boolean full) {
        this.setFullscreen(full);
    }

    @Override
    public void setFullscreen(boolean full) {
        fullscreen = full;
        if (danmakuView != null) {
            danmakuView.setFullscreen(full);
        }
        if (controlView != null) {
            controlView.setFullscreen(full);
        }
        // Any queued message 1 is removed before a new one is posted, so this path leaves only one
        // pending.
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public boolean isInListMode() {
        return controlView != null ? controlView.isVideoPlaying() : false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Suspending jumps the overlay to the video end when the duration is known, and sendDanmaku
     * then times items there. The next progress update, seek or article lifts the suspension.
     */
    @Override
    public void onSuspend() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        suspended = true;
        seekTime = -1;
        if (danmakuView != null && videoDuration > 0) {
            danmakuView.seekTo(videoDuration);
        }
        if (continueView != null) {
            continueView.dismiss();
        }
    }

    /**
     * Counts items shown since the last prepareDanmaku reset, or 0 without a context.
     */
    @Override
    public int getDanmakuCount() {
        return danmakuContext == null ? 0 : danmakuContext.shownCount.get();
    }
}
