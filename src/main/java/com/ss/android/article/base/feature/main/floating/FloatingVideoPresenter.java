/*
 * Coordinates the floating small video window with the activity lifecycle. It implements
 * FloatingPlayListener, updates its own floating state, forwards each callback to an inner
 * listener and logs start, close and click events with the current playback position. While
 * floating, it registers a WeakLifecycleCallbacks wrapper with the application; the wrapper
 * forwards resumes of non-host activities and stops of host activities to a
 * FloatingLifecycleCallbacks, which closes the window. The presenter holds the only strong
 * reference to that callback, so the application's registration does not keep the presenter alive.
 * Static helpers let a FloatingHost context ask whether its presenter allows the small window now.
 */
package com.ss.android.article.base.feature.main.floating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.video.api.IXGVideoController;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: FloatingVideoPresenter
 * <p>
 * Description: 视频悬浮窗Presenter，用于处理悬浮窗和Activity的生命周期等之间的协调工作
 */
public class FloatingVideoPresenter implements FloatingPlayListener {

    /**
     * 这个变量是用于避免hold一个Activity的引用
     */
    private WeakLifecycleCallbacks lifecycleWrapper;

    /**
     * Receives each FloatingPlayListener call after the presenter has handled it; may be null, in
     * which case calls are only logged or dropped.
     */
    private FloatingPlayListener listener;

    /**
     * Kept here as a strong reference because lifecycleWrapper holds it only weakly; without this
     * field the callback could be collected and lifecycle events would stop closing the window.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;


    /**
     * 是否悬浮窗
     */
    private boolean floating;
    /**
     * Null is tolerated: canPlay and canPlayArticle then report false and buildLogParams returns
     * an empty object.
     */
    private PlayerStateProvider  playerStateProvider; // used to get the player states

    public FloatingVideoPresenter(FloatingPlayListener listener,
                                  PlayerStateProvider playerStateProvider) {
        // Created before the wrapper because the wrapper needs this instance to reference.
        this.lifecycleCallbacks = new FloatingLifecycleCallbacks(this);
        this.listener = listener;
        this.playerStateProvider = playerStateProvider;
        this.lifecycleWrapper = new WeakLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 点击视频之后第一次调到这里，所以设置是否悬浮的对于信息流给予一定的控制
     */
    private int autoPlayState = -1;

    public boolean shouldAutoPlay() {
        // The setting is read once and cached: -1 means not yet read, so later changes to the
        // switch or feed flags are not seen by this presenter.
        if (this.autoPlayState == -1) {
            this.autoPlayState = AppSettings.getInstance().littleWindowSwitch.get();
            // Either the feed cell style or feed preload forces 0, so the small window stays off
            // even when the switch setting is 1.
            if (FeedCellUtils.isStyleEnabled()) {
                this.autoPlayState = 0;
            }
            // 信息流预加载功能打开时，关闭小窗
            if (AppData.getInstance().hasFeedPreload()) {
                this.autoPlayState = 0;
            }
        }

        // Needs both the cached value 1 and a player that is playing now; for example, switch 1
        // with a paused player gives false.
        return this.autoPlayState == 1 && canPlay();
    }

    /**
     * 是否能够播放视频
     */
    private boolean canPlay() {

        if (playerStateProvider != null) {
            return playerStateProvider.isPlaying();
        }

        return false;
    }

    public boolean isFloating() {
        return floating;
    }

    /**
     * Unregistering first keeps at most one registration: repeated setFloating(true) calls do not
     * stack callbacks, and setFloating(false) leaves none, so lifecycle-driven closes happen only
     * while floating.
     */
    public void setFloating(boolean floating) {
        this.floating = floating;
        BaseApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycleWrapper);
        if (floating) {
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleWrapper);
        }
    }


    public boolean canPlayArticle(Article article) {

        if (playerStateProvider != null) {
            return playerStateProvider.canPlayArticle(article);
        }

        return false;
    }

    @Override
    public void onFloatingStart(int position) {
        setFloating(true);
        if (listener != null) {
            listener.onFloatingStart(position);
        }
        // Position 1000 is logged as list and every other value as detail.
        AppLogger2.onEvent("floating_screen_play_start",
                EventParamsBuilder.append(buildLogParams(), new String[]{"position", position == 1000 ? "list" : "detail"}));
    }

    @Override
    public void onFloatingPause() {
        setFloating(false);
        if (listener != null) {
            listener.onFloatingPause();
        }
    }

    @Override
    public void onFloatingClose(int type) {
        // Stops lifecycle watching before logging, so a close started by the lifecycle callback
        // does not fire again on later events; the type is logged as close_by_hand, and lifecycle
        // closes pass 0.
        setFloating(false);
        JSONObject jsonObject = buildLogParams();
        try {
            jsonObject.put("close_by_hand", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.onEvent("floating_screen_play_close", jsonObject);

        if (listener != null) {
            listener.onFloatingClose(type);
        }
    }

    @Override
    public void onArticleClick(Article article) {
        // A null article is ignored entirely: neither forwarded nor logged.
        if (article != null) {
            if (listener != null) {
                listener.onArticleClick(article);
            }
            AppLogger2.onEvent("floating_screen_play_click",
                    EventParamsBuilder.append(buildLogParams(), new String[]{"position", "list"}));
        }
    }

    @Override
    public void onFloatingResume() {
        if (listener != null) {
            listener.onFloatingResume();
        }
    }

    @Override
    public void onFloatingStateChanged(int playerstate) {
        if (listener != null) {
            listener.onFloatingStateChanged(playerstate);
        }
    }

    /**
     * Adds percent and position only when a provider and controller exist, and item and group ids
     * only when the controller has an article; on a JSON error the stack trace is printed and
     * whatever was put so far is returned.
     */
    private JSONObject buildLogParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (playerStateProvider != null && playerStateProvider.getVideoController() != null) {
                IXGVideoController videoController = playerStateProvider.getVideoController();
                jsonObject
                        .put("video_pct", UrlUtils.getPercent(videoController.getCurrentPosition(), videoController.getDuration()));
                jsonObject.put("video_time", videoController.getCurrentPosition());
                Article article = videoController.getArticle();
                if (article != null) {
                    jsonObject.put("item_id", article.mItemId);
                    jsonObject.put("group_id", article.mGroupId);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 一个静态方法判断当前是否应该打开小窗
     */
    public static boolean isFloatingActive(Context context) {
        // Only a context implementing FloatingHost can enable the small window; any other context,
        // or a host returning a null presenter, yields false.
        if (context instanceof FloatingHost) {
            FloatingVideoPresenter presenter = ((FloatingHost) context).getFloatingPresenter();
            if (presenter != null) {
                return presenter.shouldAutoPlay();
            }
        }
        return false;
    }

    /** Same as isFloatingActive (the context's presenter allows the small window now). */
    public static boolean isFloatingAvailable(Context context) {
        return isFloatingActive(context);
    }

    /** Same as isFloatingActive. */
    public static boolean isFloatingMode(Context context) {
        return isFloatingActive(context);
    }

    /** Whether the small window is showing; the same as isFloating. */
    public boolean isShowing() {
        return isFloating();
    }

    /**
     * Title: WeakLifecycleCallbacks
     * <p>
     * Description: 通过弱引用转发Activity的生命周期回调
     */
    private static class WeakLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

        /**
         * 这个变量是用于避免hold一个Activity的引用
         */
        WeakReference<Application.ActivityLifecycleCallbacks> callbacksRef;

        public WeakLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
            callbacksRef = new WeakReference<>(activityLifecycleCallbacks);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Resumes are forwarded only for non-host activities, so opening another screen closes
            // the window while the host returning does not.
            if (!(activity instanceof FloatingHost)) {
                if (callbacksRef != null) {
                    // If the real callback has been collected, the event is dropped silently.
                    Application.ActivityLifecycleCallbacks realCallbacks = callbacksRef.get();
                    if (realCallbacks != null) {
                        realCallbacks.onActivityResumed(activity);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // Stops are forwarded only for FloatingHost activities, so the window closes when the
            // host stops.
            if (activity instanceof FloatingHost) {
                if (callbacksRef != null) {
                    Application.ActivityLifecycleCallbacks realCallbacks = callbacksRef.get();
                    if (realCallbacks != null) {
                        realCallbacks.onActivityStopped(activity);
                    }
                }
            }
        }
    }
}
