/*
 * Drives "play the next video" for feed lists and detail pages. It picks the next video, runs a
 * three-second countdown on a main-thread handler, and hands the item to the AutoPlayListener when
 * the countdown ends or the user clicks. tryFeedAutoPlay and tryDetailAutoPlay choose the next
 * cell and call scheduleAutoPlay, which sends MSG_ID_COUNT_DOWN; handleMsg passes each message to
 * playItem, which ticks the item's countDown once a second while the media layout accepts it. The
 * countdown path shares currentItem, controllerRef and autoPlayAllowed with the pause and resume
 * paths. Those paths are driven by scrolling, keyboard visibility and the detail page's activity,
 * focus and list position. Static helpers send the next_auto and play_stop_auto events, and
 * checkFeedAutoPlay starts inline play of feed cells scrolled into view.
 */
package com.ss.android.module.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.feature.model.ArticleHolder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.detail.VideoStyleConfig;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.feed.FeedStateRestorer;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频自动播放的管理类，负责播放及倒计时等相关状态管理
 */
public final class AutoPlayCoordinator implements CallbackHandler.MessageCallback {

    /**
     * Read once at class load; it gates the debug logging here and in AutoPlayViewCallback.
     */
    static final boolean debugEnabled = Logger.debug();

    static final String TAG = "AutoPlayCoordinator";

    /**
     * This is the only message what-value this handler uses; each such message is one countdown
     * tick that carries its AutoPlayItem in obj.
     */
    private static final int MSG_ID_COUNT_DOWN = 1;

    // 自动播放倒计时的秒数
    private static final int MAX_COUNTDOWN = 3;

    /**
     * One candidate for auto-play: the next cell, its positions, and a countdown that playItem
     * lowers once per second until it reaches 0 and the item goes to the listener.
     */
    public static final class AutoPlayItem implements ArticleHolder {
        /**
         * 当前项在列表中的index
         */
        public int listIndex;

        /**
         * 下一项在列表中的index
         */
        public int nextIndex;

        /**
         * 下一个在相关视频中的index，没有则为-1
         */
        public int relatedIndex;

        /**
         * True in detail mode when related articles were supplied; stop reports then use position
         * subv_hashtag.
         */
        public boolean hasNextArticle;

        /**
         * 是否是列表模式
         */
        public boolean listModeItem;

        /**
         * 当前的进度:
         * 正常倒计时：>0
         * 暂停：-10
         * 不经倒计时直接播放：-11
         */
        public int countDown;

        /**
         * 下一个要播放的cell
         */
        public final CellRef cell;

        /**
         * Set by scheduleAutoPlay to the coordinator's callback; getItemPairFromView returns a
         * pair only while this still resolves.
         */
        public WeakReference<ViewCallback> viewCallbackRef;

        /**
         * Set by onPlayClick. A clicked item skips the rest of its countdown and the keyboard
         * pause, and its event type gets the click_ prefix.
         */
        public boolean clicked;

        /**
         * Starts a normal countdown of MAX_COUNTDOWN (3) seconds.
         */
        public AutoPlayItem(CellRef cell) {
            this(cell, MAX_COUNTDOWN);
        }

        public AutoPlayItem(CellRef cell, int countDown) {
            this.cell = cell;
            this.countDown = countDown;
        }

        public boolean isCountDownPaused() {
            return countDown == COUNTDOWN_PAUSED;
        }

        @Override
        public Article getArticle() {
            return cell.article;
        }
    }

    /**
     * Actions coming from the countdown overlay; the coordinator attaches one AutoPlayViewCallback
     * to each item it schedules.
     */
    public static interface ViewCallback {
        /**
         * 切换全屏时的回调
         * @param isFullScreen 是否全屏
         * @param autoPlayItem TAG
         */
        void onFullScreenSwitch(boolean isFullScreen, AutoPlayItem autoPlayItem);

        /**
         * 全屏状态发生切换的回调, 如果这个为true，则不需要处理当前的计时器暂停
         * @param isFullScreen 是否全屏
         */
        void onFullScreenChanged(boolean isFullScreen);

        void onPlayClick(View coverView, AutoPlayItem autoPlayItem);

        /**
         * forceDismiss true means the close button was used; the implementation then also cancels
         * auto-play on the controller.
         */
        void onCancelCountDown(View coverView, AutoPlayItem autoPlayItem, boolean forceDismiss);
    }

    /**
     * onPlayItem is called from playItem after autoPlayNum has been incremented; with no listener
     * set, a finished countdown plays nothing.
     */
    public static interface AutoPlayListener {
        /**
         * 开始播放的回调
         */
        void onPlayItem(AutoPlayItem item);
    }

    /**
     * Sentinel value for countDown; -11 marks an item played directly, with no countdown.
     */
    private static final int COUNTDOWN_PAUSED = -10;

    /**
     * Used as the list height in scrollToAutoPlayItem when positive; otherwise the list's own
     * height is used.
     */
    int visibleHeight;
    /**
     * While true, checkFeedAutoPlay does nothing; scheduleScrollCheck sets it and
     * ResetScrollFlagTask clears it 500 ms later.
     */
    boolean scrollPending;

    /**
     * The item whose countdown is running or paused, or null when none is pending; pause, resume
     * and stop act only on this item.
     */
    AutoPlayItem currentItem;
    private AutoPlayListener listener;
    /**
     * Number of items handed to the listener since the last reset. Stop reports send this count
     * and are skipped while it is 0.
     */
    private int autoPlayNum = 0;
    /**
     * Played items. findNextRelatedCell uses them to skip group ids already shown, and
     * checkBreakAutoPlay reads hasNextArticle from the last one.
     */
    final List<AutoPlayItem> playedItems = new ArrayList<>();

    private int pendingPosition = -1;

    /**
     * Fixed at construction; it selects list-mode rules in scheduleAutoPlay and is copied to each
     * item's listModeItem.
     */
    final boolean listMode;
    /**
     * Set to Integer.MAX_VALUE, so the play-count limits and the trimming of playedItems take
     * effect only after that many plays.
     */
    private final int maxAutoPlayNum;
    private final Context appContext;
    private final AppData articleSettings;

    /**
     * 延迟倒计时的消息
     */
    private final CallbackHandler handler;

    /**
     * 播放该videoView所在的IXGVideoController对象
     */
    WeakReference<IXGVideoController> controllerRef;

    /**
     * A single callback instance shared by every item this coordinator schedules.
     */
    private final ViewCallback viewCallback;

    // 列表的ScrollState是否在top
    private boolean listAtTop = true;
    // 该页面是否是活跃的, 例如Detail页，用户进去可见为true，退出为false
    private boolean detailActive = true;
    // 该页面的窗口是否是focus的，例如detail页，当activity不是top activity，则为false
    private boolean detailFocused = true;
    /**
     * Result of the last updateAutoPlayState, also cleared by pauseCountDown and set by
     * resumeCountDown. In detail mode, false makes scheduleAutoPlay start a new item paused.
     */
    private boolean autoPlayAllowed = true;

    /**
     * The handler uses the main looper, so ticks and layout updates run on the UI thread.
     * controllerRef starts as an empty weak reference, so get() can be called before any
     * controller is set.
     */
    public AutoPlayCoordinator(boolean listMode) {
        this.listMode = listMode;
        handler = new CallbackHandler(Looper.getMainLooper(), this);
        controllerRef = new WeakReference<IXGVideoController>(null);
        viewCallback = new AutoPlayViewCallback(this);
        articleSettings = AppData.getInstance();
        appContext = BaseApplication.getInstance();
        maxAutoPlayNum = Integer.MAX_VALUE;
    }

    public void setListener(AutoPlayListener listener) {
        this.listener = listener;
    }

    /**
     * 检查下一个CellRef是否可以自动播放
     * @param lastCell 当前CellRef
     * @param nextCell 下一个CellRef
     * @param listMode 是不是列表模式
     * @return 如果可以播放，返回true，否则返回false
     */
    public boolean canAutoPlayNext(CellRef lastCell, CellRef nextCell, boolean listMode) {
        // Fails once the play limit is reached, or when either cell or its article is missing.
        if (autoPlayNum >= maxAutoPlayNum || lastCell == null || lastCell.article == null
                || nextCell == null || nextCell.article == null) {
            return false;
        }
        boolean canPlay = false;
        // The parameter, not the field, picks the rule. List mode needs the setting, a login and
        // valid video info on the next article; detail mode checks only the setting, the login and
        // the video style flag.
        if (listMode) {
            canPlay = isAutoPlayAvailable() && nextCell.article != null && nextCell.article.isVideoInfoValid();
        } else {
            canPlay = canAutoPlayDetail();
        }

        return canPlay;
    }

    /**
     * 重置自动播放状态
     */
    public void resetAutoPlay() {
        if (debugEnabled) {
            Logger.d(TAG, "AutoPlayCoordinator.clearAutoPlayNum:" + autoPlayNum);
        }
        // The count is cleared before stopAutoPlay, so the stop below sends no break report.
        autoPlayNum = 0;
        playedItems.clear();
        stopAutoPlay();
    }

    public int getAutoPlayNum() {
        return autoPlayNum;
    }

    /**
     * 停止自动播放
     */
    public void stopAutoPlay() {
        // countDown above 0, or paused, means the user left before the next video started; an item
        // that already played has countDown 0 and reports nothing.
        if (currentItem != null && (currentItem.countDown > 0 || currentItem.isCountDownPaused())) {
            reportAutoPlayStop(this, currentItem.hasNextArticle, "break", null);
        }
        currentItem = null;
        // Removing the queued ticks is what halts the countdown; the layout is then handed a null
        // item.
        handler.removeMessages(MSG_ID_COUNT_DOWN);
        if (controllerRef != null) {
            stopAutoPlayFor(controllerRef.get());
        }
    }

    /**
     * 暂停倒计时
     */
    public void pauseCountDown() {
        if (currentItem != null) {
            // Clearing this also makes later detail-mode schedules start paused, until
            // resumeCountDown or updateAutoPlayState allows play again.
            autoPlayAllowed = false;
            handler.removeMessages(MSG_ID_COUNT_DOWN);
            // playItem never decrements a paused item, and a later resume restarts it from
            // MAX_COUNTDOWN.
            currentItem.countDown = COUNTDOWN_PAUSED;

            if (debugEnabled) {
                Logger.d(TAG, "AutoPlayCoordinator.pauseCountDown:");
            }

            // 更新UI
            canPlayItem(currentItem, controllerRef.get());
        }
    }

    /**
     * 暂停倒计时后恢复倒计时
     */
    public void resumeCountDown() {
        if (currentItem != null) {
            IXGVideoController videoController = controllerRef.get();
            // Resumes only when the current video has finished and is on screen; otherwise the
            // pending item is dropped.
            if (videoController != null && videoController.isPlayComplete() && videoController.isVideoVisible()) {
                autoPlayAllowed = true;
                AutoPlayItem item = this.currentItem;
                handler.removeMessages(MSG_ID_COUNT_DOWN);
                // A paused item restarts the full 3 seconds; a running one keeps its remaining
                // count.
                if (item.countDown == COUNTDOWN_PAUSED) {
                    item.countDown = MAX_COUNTDOWN;
                }

                if (debugEnabled) {
                    Logger.d(TAG, "AutoPlayCoordinator.resumeCountDown:");
                }
                // Sent with no delay, so the first tick lowers 3 to 2 at once and later ticks
                // follow each second; playback starts about 3 seconds after resuming.
                handler.obtainMessage(MSG_ID_COUNT_DOWN, item).sendToTarget();
            } else {
                currentItem = null;
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case MSG_ID_COUNT_DOWN:
                // Cleared before playItem, which sets it again only if the countdown goes on.
                currentItem = null;

                if (msg.obj instanceof AutoPlayItem) {
                    playItem((AutoPlayItem) msg.obj);
                }
                break;
        }
    }

    /**
     * Records the controller and attaches the view callback to the item. With autoPlay false, the
     * item plays at once with countDown -11, which skips the countdown and its next_auto event.
     */
    private void scheduleAutoPlay(IXGVideoController controller, AutoPlayItem item,
                                  boolean autoPlay) {
        if (item == null) {
            return;
        }
        handler.removeMessages(MSG_ID_COUNT_DOWN);
        controllerRef = new WeakReference<IXGVideoController>(controller);
        item.viewCallbackRef = new WeakReference<ViewCallback>(viewCallback);
        if (autoPlay) {
            currentItem = item;
            // && binds tighter than ||. The item starts paused, through a posted
            // PauseCountDownTask, when the soft keyboard is visible, or in detail mode when
            // auto-play is disallowed and the controller is not in list play. Otherwise the first
            // tick is sent right away.
            if (!listMode && !autoPlayAllowed && !controller.isListPlay() || hasWindowFocus()) {
                handler.post(new PauseCountDownTask(this));
            } else {
                handler.obtainMessage(MSG_ID_COUNT_DOWN, item).sendToTarget();
            }
        } else {
            currentItem = null;
            item.countDown = -11;
            playItem(item);
        }
    }

    /**
     * Returns whether the soft keyboard is visible in the top activity's window; it passes null
     * when there is no top activity.
     */
    boolean hasWindowFocus() {
        Activity activity = ActivityStack.getTopActivity();
        return KeyboardHelper.isKeyboardVisible(activity != null ? activity.getWindow() : null);
    }

    /**
     * 倒计时处理，倒计时结束或被点击时开始播放
     */
    void playItem(AutoPlayItem item) {
        // A tick whose controller has been collected is dropped without effect.
        IXGVideoController controller = controllerRef.get();
        if (controller == null || item == null) {
            return;
        }

        handler.removeMessages(MSG_ID_COUNT_DOWN);

        // While the keyboard is visible, a counting item is paused instead of advancing; clicked
        // and direct-play items go through.
        if (hasWindowFocus() && !item.clicked && item.countDown != -11) {
            currentItem = item;
            pauseCountDown();
            return;
        }

        // Example: countDown 3 becomes 2 on the first tick, 1 after one second and 0 after two,
        // and the tick at three seconds takes the play branch. A paused item is re-sent each
        // second without being decremented.
        if ((item.countDown > 0 || item.countDown == COUNTDOWN_PAUSED) && !item.clicked) {
            // If the layout refuses the item, no further tick is sent and the countdown ends
            // silently.
            if (canPlayItem(item, controller)) {
                if (item.countDown != COUNTDOWN_PAUSED) {
                    item.countDown--;
                }
                currentItem = item;
                handler.sendMessageDelayed(handler.obtainMessage(MSG_ID_COUNT_DOWN, item),
                        1000);
            }
        } else {
            currentItem = null;
            if (listener != null) {
                // Counted before the callback, so listener code reading getAutoPlayNum already
                // sees this play.
                autoPlayNum++;
                listener.onPlayItem(item);
                // Direct plays (-11) send no next_auto event; the others send play_ or click_
                // followed by the controller's tag.
                if (item.countDown != -11) {
                    reportAutoPlayEvent(item,
                            (item.clicked ? "click_" : "play_") + controller.getAutoPlayTag());
                }
                // Marks the item as played, so a later stopAutoPlay reports no break for it.
                item.countDown = 0;

                // 超过最大数则删除第一个，保持大小固定
                if (maxAutoPlayNum > 0 && playedItems.size() >= maxAutoPlayNum) {
                    playedItems.remove(0);
                }
                // Items without an article are not recorded, so findNextRelatedCell cannot match
                // them.
                if (item.cell != null && item.cell.article != null) {
                    playedItems.add(item);
                }

                // Each play sets the active and focused flags back to true; autoPlayAllowed is not
                // recomputed here.
                resetDetailState();
            }
        }
    }

    /**
     * 检查自动播放修饰的IMediaLayout是否可以播放
     * @return true:可以播放
     */
    private boolean canPlayItem(AutoPlayItem item, IXGVideoController controller) {
        // The item goes to the layout only after playback has completed, otherwise null. The
        // result is the layout's answer, or false when there is no controller or layout.
        if (controller == null) {
            return false;
        }
        AutoPlayItem target = controller.isPlayComplete() ? item : null;
        IMediaLayout layout = controller.getMediaLayout();
        return layout != null && layout.updateAutoPlayItem(target);
    }

    /**
     * 停止
     */
    private void stopAutoPlayFor(IXGVideoController controller) {
        // Hands the layout a null item.
        canPlayItem(null, controller);
    }

    /**
     * 统计：上报next_auto事件
     * @param item          当前的自动播放项
     * @param autoPlayType  next_auto事件的type
     */
    public static void reportAutoPlayEvent(AutoPlayItem item, String autoPlayType) {
        if (item == null || item.cell == null || item.cell.article == null
                || TextUtils.isEmpty(autoPlayType)) {
            return;
        }
        // position is list or detail; auto_type is unauto for a paused item and auto otherwise.
        JSONObject jsonObject = EventParamsBuilder.create("position",
                item.listModeItem ? "list" : "detail", "auto_type",
                item.isCountDownPaused() ? "unauto" : "auto");

        // play类型不需要auto_type参数
        if (autoPlayType != null && autoPlayType.startsWith("play")) {
            jsonObject.remove("auto_type");
        }

        // Example: click_abc gives click_stream_related_video for a list item and click_related in
        // detail. A type with no underscore after index 0 is used whole as the event name.
        int pos = autoPlayType.indexOf("_");
        final String eventName = pos > 0 ?
                (autoPlayType.substring(0, pos) + (item.listModeItem ? "_stream_related_video"
                        : "_related")) : autoPlayType;

        HashTag.addHashTagInfo(item.cell.article, jsonObject);
        EventTracker.onEvent(BaseApplication.getInstance(), "next_auto", eventName, item.cell.article.mGroupId, 0, jsonObject);
    }

    /**
     * 统计：创建一个用来记录播放事件相关的参数
     * @param autoPlay          自动播放管理对象
     * @param isAutoPlay        是否自动播放: true为自动播放，false点击播放
     */
    public static JSONObject buildAutoPlayParams(AutoPlayCoordinator autoPlay, boolean isAutoPlay) {
        // is_auto_play is auto or click. Auto plays also get play_before, the current autoPlayNum,
        // or 0 when there is no coordinator.
        JSONObject jsonObject = EventParamsBuilder.putAll(null, new String[]{"is_auto_play",
                isAutoPlay ? "auto" : "click"});
        if (isAutoPlay) {
            return EventParamsBuilder.putAll(jsonObject, new String[]{"play_before", ""
                    + (autoPlay != null ? autoPlay.getAutoPlayNum() : 0)});
        }

        return jsonObject;
    }

    /**
     * 统计：上报停止自动播放，已自动播放的次数为0时不上报
     * @param autoPlay 自动播放管理类
     * @param hasNext  非列表模式下为true时position为subv_hashtag，并附带hashTag信息
     */
    public static void reportAutoPlayStop(AutoPlayCoordinator autoPlay, boolean hasNext,
                                          String reason,
                                          HashTag hashTag) {
        if (autoPlay == null) {
            return;
        }
        int autoPlayNum = autoPlay.getAutoPlayNum();
        if (autoPlayNum <= 0) {
            return;
        }

        // position is list in list mode; in detail it is subv_hashtag when there is a next
        // article, else detail. The hashtag is added only together with hasNext.
        JSONObject jsonObject = EventParamsBuilder.create("position",
                autoPlay.listMode ? "list" : hasNext ? "subv_hashtag" : "detail", "off_type",
                reason);

        if (hasNext && hashTag != null) {
            HashTag.addHashTagInfo(hashTag, jsonObject);
        }
        EventTracker.onEvent(BaseApplication.getInstance(), "play_stop_auto", "off", autoPlayNum, 0, jsonObject);
    }

    /**
     * 给jsonObject增加自动播放次数的统计参数
     * @param autoPlay  AutoPlayCoordinator
     * @param jsonObject 回传的参数
     * @return 原来的参数上又增加了自动播放次数的参数返回
     */
    public static JSONObject addAutoNumParams(AutoPlayCoordinator autoPlay, JSONObject jsonObject) {
        // Returns the input unchanged, possibly null, when the coordinator is null or nothing has
        // played. Otherwise it creates the object if needed and adds auto_num.
        if (autoPlay != null) {
            int autoNum = autoPlay.getAutoPlayNum();
            if (autoNum > 0) {
                jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
                EventParamsBuilder.putAll(jsonObject, new String[]{"auto_num", autoNum + ""});
            }
        }
        return jsonObject;
    }

    /**
     * 视频未播放完成时，上报中断自动播放
     */
    public static void checkBreakAutoPlay(IXGVideoController controller, AutoPlayCoordinator autoPlay) {
        if (controller == null || autoPlay == null) {
            return;
        }

        AppSettings appSettings = AppSettings.getInstance();
        // Only an unfinished video with auto-next enabled counts as a break.
        if (!appSettings.isAutoPlayNextEnabled() || controller.isPlayComplete()) {
            return;
        }

        boolean hasNext = false;
        // hasNext is taken from the most recently played item.
        if (!autoPlay.playedItems.isEmpty()) {
            AutoPlayItem item = autoPlay.playedItems.get(autoPlay.playedItems.size() - 1);
            hasNext = item != null && item.hasNextArticle;
        }

        reportAutoPlayStop(autoPlay, hasNext, "break", null);
    }

    public void setVisibleHeight(int height) {
        visibleHeight = height;
    }

    /**
     * Requires the auto-play-next setting and a logged-in user; this is the list-mode check.
     */
    public boolean isAutoPlayAvailable() {
        AppSettings appSettings = AppSettings.getInstance();
        return appSettings.isAutoPlayNextEnabled() && LoginHelper.isLoggedIn();
    }

    /**
     * 首页/频道列表等tab下自动播放视频
     * @param controller 当前使用的videoController
     * @param feedView
     * @param cellRefs          列表数据
     * @param currentRef        上次播放的cell
     * @param currentPosition   上次播放的cell在列表中的位置信息
     * @param autoPlay          false:检查  true:自动播放
     * @return true:可播放  false:不可播放
     */
    public boolean tryFeedAutoPlay(IXGVideoController controller, FeedView feedView,
                                   final List<CellRef> cellRefs,
                                   final CellRef currentRef,
                                   int currentPosition, boolean autoPlay) {
        // nextIndex is relative to the caller's position, while relatedIndex indexes the list
        // after filtering.
        int nextIndex = currentPosition + 1;
        int relatedIndex = -1;
        boolean isAutoPlayAvailable = isAutoPlayAvailable();
        CellRef nextCellRef = null;
        boolean canPlay = false;
        if (autoPlayNum < maxAutoPlayNum && controller != null && controller.getMediaLayout() != null
                && feedView != null && isAutoPlayAvailable) {
            if (!CollectionUtils.isEmpty(cellRefs)) {
                // 过滤掉非视频cell，并统一视频样式
                markVideoCells(cellRefs);
                // 找到与lastRef相邻的下一个cell
                relatedIndex = currentRef == null ? 0 : cellRefs.indexOf(currentRef) + 1;
                // Example: filtered [A, B, C] with currentRef B gives relatedIndex 2 and next cell
                // C; with C as currentRef the index is 3 and there is no next cell. A currentRef
                // missing from the filtered list gives index 0.
                if (relatedIndex >= 0 && relatedIndex < cellRefs.size()) {
                    nextCellRef = cellRefs.get(relatedIndex);
                }
            }
            // A null currentRef makes this false, so no cell is picked without a previous one.
            canPlay = canAutoPlayNext(currentRef, nextCellRef, true);
        }

        if (autoPlay) {
            if (canPlay) {
                // With autoPlay false the method only answers. With true it schedules the
                // countdown, or, when nothing can play, clears the layout and reports over.
                controllerRef = new WeakReference<>(controller);
                AutoPlayItem item = new AutoPlayItem(nextCellRef);
                item.listIndex = currentPosition;
                item.nextIndex = nextIndex;
                item.relatedIndex = relatedIndex;
                item.listModeItem = listMode;
                scheduleAutoPlay(controller, item, true);
                return true;
            } else {
                stopAutoPlayFor(controller);
                if (isAutoPlayAvailable) {
                    reportAutoPlayStop(this, false, "over", null);
                }
            }
        }
        return canPlay;
    }

    /**
     * Changes the caller's list. It drops null cells and cells without a valid video or a large
     * image, and sets the kept ones to video style 10 with a 16:9 proportion.
     */
    private void markVideoCells(List<CellRef> cellRefs) {
        if (cellRefs != null) {
            Iterator<CellRef> iterator = cellRefs.iterator();
            while (iterator.hasNext()) {
                CellRef cellRef = iterator.next();
                if (cellRef == null || cellRef.article == null || !cellRef.article.isVideoInfoValid()
                        || cellRef.article.mLargeImage == null) {
                    iterator.remove();
                } else {
                    cellRef.videoStyle = 10;
                    cellRef.article.video_proportion = 16.0 / 9.0;
                    cellRef.article.video_proportion_article = 16.0 / 9.0;
                }
            }
        }
    }

    /**
     * 在滑动的时候, 会暂停自动播放
     *
     * @param listView
     */
    public void onRecyclerScroll(RecyclerView listView) {
        // Pauses only while the list is actually moving and an item is pending.
        if (currentItem != null && isAutoPlayAvailable() && listView != null
                && listView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            pauseCountDown();
        }
    }

    /**
     * 将item滚动到列表的可见位置
     * @param controller
     * @param listView
     * @param currentItem
     * @param autoPlay
     * @param cellRefs
     */
    public static void scrollToAutoPlayItem(IXGVideoController controller,
                                            ExtendRecyclerView listView,
                                            AutoPlayItem currentItem,
                                            AutoPlayCoordinator autoPlay,
                                            List<CellRef> cellRefs) {
        if (listView == null || currentItem == null || currentItem.cell == null || autoPlay == null
                || CollectionUtils.isEmpty(cellRefs) || controller == null) {
            return;
        }
        // Adapter positions include header views, so list indices are shifted by the header count.
        int headerViewSize = listView.getHeaderViewsCount();
        int itemPos = currentItem.listIndex + headerViewSize;
        int nextPos = currentItem.nextIndex + headerViewSize;
        RecyclerView.ViewHolder viewHolder = listView.findViewHolderForAdapterPosition(itemPos);
        int listHeight = autoPlay.visibleHeight > 0 ? autoPlay.visibleHeight : listView.getHeight();

        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_play_next", true);
        bundle.putInt("auto_play_next_related", currentItem.relatedIndex);

        if (viewHolder != null) {
            // Scrolls only when the holder accepts the bundle through restoreState.
            if (viewHolder instanceof FeedStateRestorer && ((FeedStateRestorer) viewHolder).restoreState(bundle)) {
                // 让该item尽量完整地显示在列表可见区域内
                int viewTop = viewHolder.itemView.getTop();
                int viewBottom = viewHolder.itemView.getBottom();
                // Example with list height 1000: top 200 and bottom 1300 scroll by 300 to show the
                // bottom; top -50 scrolls by -50 to show the top; top 100 and bottom 900 give 0.
                int diff = viewTop >= 0 ? (viewBottom > listHeight ? (viewBottom - listHeight)
                        : 0) : viewTop;

                listView.smoothScrollBy(0, diff);
            }
        } else if (controller.isListPlay()) {
            // When the item is off screen and the controller plays in the list, this
            // smooth-scrolls to nextPos - 1. That is itemPos when nextIndex is listIndex + 1, as
            // tryFeedAutoPlay sets it, and the holder's state is restored once the scroll ends.
            listView.smoothScrollToPosition(nextPos - 1, new FeedAutoPlayScrollCallback(listView, nextPos - 1, bundle));
        }
    }

    /**
     * 调度未来的检查
     * @param position
     */
    public void scheduleScrollCheck(int position) {
        // Through scrollPending, checkFeedAutoPlay does nothing for the next 500 ms.
        pendingPosition = position;
        scrollPending = true;
        BaseApplication.getMainHandler().postDelayed(new ResetScrollFlagTask(this), 500);
    }

    public void clearPendingPosition() {
        pendingPosition = -1;
    }

    /**
     * 获取item可自动播放的高度阈值
     * @param holder
     * @return
     */
    private int getPlayableHeight(RecyclerView.ViewHolder holder) {
        // Falls back to half the item height when the holder is not a FeedItemView or the lookup
        // throws.
        try {
            if (holder instanceof FeedItemView) {
                return ((FeedItemView) holder).getViewType();
            }
        } catch (Exception e) {
            // can be ignored
            return holder.itemView.getHeight() / 2;
        }
        return holder.itemView.getHeight() / 2;
    }

    /**
     * 自动播放新的视频
     * @param listView          列表
     * @param initialPosition   起始位置
     * @param count
     */
    public void checkFeedAutoPlay(ExtendRecyclerView listView,
                                  int initialPosition,
                                  int count,
                                  String categoryName,
                                  IXGVideoController controller) {
        // Exits while a scroll check is pending, when logged out, or when the video-ad auto-play
        // setting is off.
        if (!LoginHelper.isLoggedIn() || listView == null || scrollPending
                || !AppSettings.getInstance().videoAdAutoPlayAllowed.isEnabled()) {
            return;
        }
        // In the follow tab, the section header height is added to how far the first item is
        // scrolled off.
        boolean isListTab = "subv_user_follow".equals(categoryName);
        int topDiff = isListTab ? DimenUtils.getDimensionPixelSize(R.dimen.tab_follow_section_item_height) : 0;
        // Example with 2 headers: position 1 becomes 3, while position 2 stays 2.
        initialPosition = initialPosition < listView.getHeaderViewsCount() ? initialPosition
                + listView.getHeaderViewsCount() : initialPosition;

        FeedModule module = ModuleContainer.getModule(FeedModule.class);

        if (module != null) {
            // 只检查起始位置及其下一个item
            for (int i = 0; i < 2; i++) {
                if (controller == null) {
                    return;
                }

                RecyclerView.ViewHolder viewHolder = listView.findViewHolderForAdapterPosition(initialPosition + i);
                if (viewHolder != null && viewHolder.itemView != null) {
                    int playableHeight = getPlayableHeight(viewHolder);
                    int top = viewHolder.itemView.getTop();
                    if (i == 0) {// 如果在第一个,但itemView的顶部滚动出屏幕很多,还是算别的了
                        // Example: with playable height 300 and topDiff 0, the top may be up to 99
                        // px off screen; at -120 the item counts as scrolled away.
                        if (-top + topDiff <= playableHeight * 0.33F) {
                            // 如果可以自动播放, 且是feed里的
                            if (module.isCellViewHolder(viewHolder) && !controller.isVideoPlaying()) {
                                autoPlayOnScroll(viewHolder, listView);
                            }
                        } else {
                            // 如果当前cell已经划走了, 停止定位里的播放
                            if (module.isCellViewHolder(viewHolder) && controller.isVideoPlaying()) {
                                Article article = controller.getPlayingArticle();
                                Article current = module.getArticle(viewHolder);
                                // Releases the media only when the playing article matches this
                                // cell's group and item ids.
                                if (current != null && article != null
                                        && current.mGroupId == article.mGroupId
                                        && current.mItemId == article.mItemId) {
                                    controller.releaseMedia(true);
                                }
                            }
                            // Goes on to check the next item.
                            continue;
                        }
                    } else {
                        // 如果是下面的, 而且是feed里的, 就自动播放
                        if (module.isCellViewHolder(viewHolder) && !controller.isVideoPlaying()) {
                            autoPlayOnScroll(viewHolder, listView);
                        } else {
                            continue;
                        }
                    }
                    // Stops after the first item handled. The second item is checked only when the
                    // first had scrolled away or had no holder.
                    break;
                }
            }
        }
    }

    private void autoPlayOnScroll(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
        if (viewHolder == null || recyclerView == null) {
            return;
        }

        if (viewHolder instanceof FeedItemView) {
            CellRef cellRef = ((FeedItemView) viewHolder).getCellRef();
            // Holders that are not FeedItemView are not filtered here.
            if (cellRef == null || !cellRef.shouldAutoPlayVideoInFeed()) {
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_play_on_scroll", true);

        // Runs 100 ms later through the list's own message queue.
        recyclerView.postDelayed(new DeferredHolderBind(this, viewHolder, bundle), 100);
    }

    private boolean canAutoPlayDetail() {
        AppSettings appSettings = AppSettings.getInstance();
        // Detail auto-play also needs the new video style to be off.
        return appSettings.isAutoPlayNextEnabled() && LoginHelper.isLoggedIn() && !VideoStyleConfig.isNewVideoStyle();
    }

    public boolean tryDetailAutoPlay(IXGVideoController controller, Article article, ArticleDetailInfo detailInfo, List<Article> relatedData) {
        boolean detailAvailable = canAutoPlayDetail();
        boolean canPlay = false;
        CellRef nextCell = null;

        // Needs detail auto-play enabled, a live media layout, an article and at least one source
        // of related videos.
        if (detailAvailable && autoPlayNum < maxAutoPlayNum && controller != null && controller.getMediaLayout() != null
                && article != null && (
                        detailInfo != null && !CollectionUtils.isEmpty(detailInfo.relatedVideos)
                                || !CollectionUtils.isEmpty(relatedData))) {
            nextCell = findNextRelatedCell(article, detailInfo, relatedData, playedItems);
            canPlay = nextCell != null;
        }
        // Non-empty relatedData serves as the "has next" flag for both the item and the stop
        // report.
        boolean recomVideo = !CollectionUtils.isEmpty(relatedData);

        if (!canPlay) {
            stopAutoPlayFor(controller);
            if (detailAvailable) {
                // Reports over with the first related article's hashtag.
                reportAutoPlayStop(this, recomVideo, "over",
                        recomVideo && relatedData != null && relatedData.size() > 0 ? relatedData.get(0).hashTag : null);
            }
            return false;
        } else {
            AutoPlayItem item = new AutoPlayItem(nextCell);
            item.hasNextArticle = recomVideo;
            item.listModeItem = listMode;
            scheduleAutoPlay(controller, item, true);
            return true;
        }
    }

    /**
     * 检查相关视频中是否有可自动播放的下一项
     * @param lastRef       上次播放的cellRef
     * @param detailInfo    相关视频数据封装
     * @param relatedData   相关数据
     * @return true:可以自动播放下一项
     */
    public boolean checkRelatedAutoPlay(CellRef lastRef, ArticleDetailInfo detailInfo,
                                        List<Article> relatedData) {
        // && binds tighter than ||, so the related-data condition fails only when both
        // detailInfo's videos and relatedData are empty.
        if (autoPlayNum >= maxAutoPlayNum || lastRef == null || (
                detailInfo == null || CollectionUtils.isEmpty(detailInfo.relatedVideos))
                && CollectionUtils.isEmpty(relatedData)) {
            return false;
        }

        boolean canPlay = false;
        if (canAutoPlayDetail()) {
            CellRef nextCell = findNextRelatedCell(lastRef.article, detailInfo, relatedData, playedItems);
            if (nextCell != null) {
                // Checks the settings and null articles again through canAutoPlayNext in detail
                // mode.
                canPlay = canAutoPlayNext(lastRef, nextCell, false);
            }
        }

        return canPlay;
    }

    private void updateAutoPlayState() {
        // Allowed only when the detail list is at the top and the page is both active and focused.
        // Nothing happens unless this value changes, and then only a pending item is paused or
        // resumed.
        boolean autoPlayAllowed =
                listAtTop && detailActive && detailFocused;
        if (this.autoPlayAllowed != autoPlayAllowed) {
            this.autoPlayAllowed = autoPlayAllowed;
            // 暂停或者恢复
            if (currentItem != null) {
                if (autoPlayAllowed) {
                    resumeCountDown();
                } else {
                    pauseCountDown();
                }
            }
        }
    }

    /**
     * 调用该方法时，detail的列表滚动状态已经改变
     * @param listView
     */
    public void updateDetailScrollState(ExtendRecyclerView listView) {
        if (listView == null) {
            return;
        }

        // At top means position 0 is the first visible one with its top not above the list, or the
        // list has no children.
        boolean atTop = listView.getFirstVisiblePosition() <= 0 && (listView.getChildCount() <= 0
                || listView.getChildAt(0).getTop() >= 0);
        if (this.listAtTop != atTop) {
            if (debugEnabled) {
                Logger.d(TAG, "AutoPlayCoordinator.updateDetailListViewScrollState:" + atTop);
            }
            this.listAtTop = atTop;
            updateAutoPlayState();
        }
    }

    public void setDetailActive(boolean active) {
        if (detailActive != active) {
            if (debugEnabled) {
                Logger.d(TAG, "AutoPlayCoordinator.setDetailIsActive:" + active);
            }
            detailActive = active;
            // Only deactivation, or a change with no pending item, re-evaluates; becoming active
            // while an item is pending leaves the countdown as it is.
            if (!active || currentItem == null) {
                updateAutoPlayState();
            }
        }
    }

    public void setDetailFocused(boolean focused) {
        if (detailFocused != focused) {
            if (debugEnabled) {
                Logger.d(TAG, "AutoPlayCoordinator.setDetailIsFocused:" + focused);
            }
            detailFocused = focused;
            // Uses the same rule as setDetailActive, here for window focus.
            if (!focused || currentItem == null) {
                updateAutoPlayState();
            }
        }
    }

    private void resetDetailState() {
        detailActive = true;
        detailFocused = true;
    }

    /**
     * relatedData不为空时取lastArticle之后的一项；否则从detailInfo中取第一个可播放且没有播放过的视频
     * @param detailInfo     相关视频数据封装
     * @param relatedData    相关数据
     * @param playedMarks    已播放过的视频
     * @return nextArticle
     */
    public static <T extends ArticleHolder> CellRef findNextRelatedCell(Article lastArticle,
                                                                        ArticleDetailInfo detailInfo,
                                                                        List<Article> relatedData,
                                                                        List<T> playedMarks) {
        // relatedData takes precedence and ignores playedMarks. It returns the article after
        // lastArticle, matched by item key, or the first one when lastArticle is not found.
        // Example: size 3 with the match at 1 returns index 2, and a match at 2 returns null.
        if (!CollectionUtils.isEmpty(relatedData)) {
            int index = -1;
            for (int i = 0; i < relatedData.size(); i++) {
                if (StringUtils.equal(relatedData.get(i).getItemKey(), lastArticle.getItemKey())) {
                    index = i;
                    break;
                }
            }

            if (index + 1 < relatedData.size()) {
                return new CellRef("", 0, relatedData.get(index + 1));
            }

            return null;
        }

        // Otherwise returns the first playable related video whose group id is not in playedMarks,
        // skipping cell types 2, 3 and 4.
        if (detailInfo != null && !CollectionUtils.isEmpty(detailInfo.relatedVideos)) {
            for (ArticleCellData cellData : detailInfo.relatedVideos) {
                if (cellData == null || cellData.article == null
                        || !CellRefUtils.isPlayableVideo(cellData.article)
                        || cellData.type == 2
                        || cellData.type == 3
                        || cellData.type == 4) {
                    continue;
                }

                boolean duplicate = false;
                if (playedMarks != null) {
                    for (ArticleHolder playedMark : playedMarks) {
                        Article playedArticle = playedMark.getArticle();
                        if (playedArticle != null && playedArticle.mGroupId == cellData.article.mGroupId) {
                            duplicate = true;
                            break;
                        }
                    }
                }

                if (!duplicate) {
                    // 数据源有效即可，不用传入cellRef, 所以传入空即可
                    return new CellRef("", 0, cellData.article);
                }
            }
        }

        return null;
    }

    public static Pair<AutoPlayItem, ViewCallback> getItemPairFromView(View view) {
        Pair<AutoPlayItem, ViewCallback> pair = null;
        // Returns null for a missing or hidden view, a tag that is not an AutoPlayItem, or an item
        // whose callback has been collected.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Object object = view.getTag();
        if (object instanceof AutoPlayItem) {
            AutoPlayItem item = (AutoPlayItem) object;
            if (item.viewCallbackRef != null && item.viewCallbackRef.get() != null) {
                pair = Pair.create(item, item.viewCallbackRef.get());
            }
        }

        return pair;
    }

    // ---- Other names callers use for the members above ----

    /** The detail page resumed (true) or paused (false); the same as setDetailActive. */
    public void setResumed(boolean resumed) {
        setDetailActive(resumed);
    }

    /** The detail window gained or lost focus; the same as setDetailFocused. */
    public void setWindowFocused(boolean focused) {
        setDetailFocused(focused);
    }

    /** The listener told when an item starts playing; the same as setListener. */
    public void setPlayInfoListener(AutoPlayListener listener) {
        setListener(listener);
    }

    /**
     * Same as resetAutoPlay.
     */
    public void reset() {
        resetAutoPlay();
    }

    /**
     * Same as pauseCountDown.
     */
    public void pause() {
        pauseCountDown();
    }

    /**
     * Same as stopAutoPlay.
     */
    public void cancelAutoPlay() {
        stopAutoPlay();
    }

    /** The detail list scrolled; the same as updateDetailScrollState. */
    public void checkAutoPlay(ExtendRecyclerView listView) {
        updateDetailScrollState(listView);
    }

    /**
     * Same as isAutoPlayAvailable.
     */
    public boolean isAutoPlayEnabled() {
        return isAutoPlayAvailable();
    }

    /** The list moved to this position; the same as scheduleScrollCheck. */
    public void setCurrentPosition(int position) {
        scheduleScrollCheck(position);
    }
}
