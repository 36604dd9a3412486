/*
 * Shows a splash ad over the app when the splash manager has a valid one, then closes itself after
 * a display time or when the user acts. start launches it, and onCreate checks the ad delay and
 * the intent's capability bit before showSplashAd picks an ad and routes it by adStyle to the
 * image or the video setup. Both setups post a SPLASH_AD_FINISH message on the WeakHandler, and
 * handleMsg turns it into finish; the image path also posts SPLASH_AD_LOAD_OVER, which drives the
 * GIF readiness logic. The listener classes call back into onAdClicked, onSkipClicked and
 * onGifFinished, and the flags isClicked, imageReady and pendingSkip are shared so that a click
 * stops the timed close.
 */
package com.ss.android.newmedia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.article.common.monitor.exception.ExceptionLogger;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ad.AdListeners;
import com.ss.android.ad.AdServiceProxy;
import com.ss.android.ad.SplashFrequencyManager;
import com.ss.android.ad.SplashManager;
import com.ss.android.ad.SplashVideoController;
import com.ss.android.ad.VideoCacheManager;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdActivity extends TransitionActivity implements WeakHandler.MessageCallback {
    /**
     * Does nothing on a resume, for a null context, or when the manager has no valid ad; the
     * capability extra 1 sets the bit that onCreate requires.
     */
    public static void start(Context context, boolean isResume) {
        if (isResume) {
            return;
        }
        if (context != null && SplashManager.getInstance(context).hasValidAd(false)) {
            Intent intent = new Intent(context, SplashAdActivity.class);
            // A context that is not an activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("show_type_capability", 1);
            context.startActivity(intent);
        }
    }

    private static final String TAG = "SplashAdActivity";
    /**
     * Not assigned in this class; the skip and click logs subtract it from the ad's display time.
     */
    protected long splashStartTime = 0;
    /**
     * Carries both timer messages to handleMsg; every schedule and cancel of a timer goes through
     * this handler.
     */
    final WeakHandler handler = new WeakHandler(this);

    private RelativeLayout rootLayout;
    private ImageView splashView;
    protected ImageView bannerView;
    protected ImageView adClickSmallView;
    protected LinearLayout adClickLayout;
    protected View skipView;

    private FrameLayout videoFrame;
    private ViewGroup videoLayout;

    private long splashDuration = -1;
    /**
     * Set when the GIF finishes before the load-over timer fires; onGifLoaded then closes at once
     * instead of waiting.
     */
    protected boolean pendingSkip = false;
    /**
     * Set when the load-over timer fires while a GIF is still playing; onGifFinished then closes
     * at once.
     */
    protected boolean imageReady = false;
    /**
     * Once true, the GIF callbacks stop scheduling the close; clicks, skip and URL opening set it.
     */
    protected boolean isClicked = false;

    boolean isPaused = false;
    /**
     * Start of the video display; sendClickLog reports the elapsed time since this value as
     * show_time.
     */
    protected long showVideoTime = 0;

    private long showStartTime;

    private String startType;

    private AdListeners.AdProgressListener videoAdListener;
    private SplashVideoController adVideoController;

    /**
     * Sets transType to 1 before calling super, because TransitionActivity uses it as the default
     * when the intent has no trans-type extra, and a value of 1 disables swipe.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;
        super.onCreate(savedInstanceState);

        splashDuration = AppData.getInstance().getAdDelay();
        // A non-positive ad delay disables the splash, and the activity closes before any layout
        // is inflated.
        if (splashDuration <= 0) {
            onBackPressed();
        } else {
            setContentView(R.layout.splash_activity);
            rootLayout = (RelativeLayout) findViewById(R.id.splash_root_layout);
            splashView = (ImageView) findViewById(R.id.splash_view);
            bannerView = (ImageView) findViewById(R.id.banner_view);
            adClickSmallView = (ImageView) findViewById(R.id.ad_click_small);
            adClickLayout = (LinearLayout) findViewById(R.id.ad_click);
            skipView = findViewById(R.id.skip_real);
            videoFrame = (FrameLayout) findViewById(R.id.splash_video_frame);
            videoLayout = (ViewGroup) findViewById(R.id.splash_video_layout);

            Intent intent = getIntent();
            if (intent == null) {
                onBackPressed();
                return;
            }

            // Bit 1 of show_type_capability marks image support; start sends 1, while a missing
            // extra (0) or a value such as 2 closes the activity.
            boolean hasImageAd = (intent.getIntExtra("show_type_capability", 0) & 1) == 1;
            if (!hasImageAd) {
                onBackPressed();
                return;
            }

            if (!showSplashAd()) {
                onBackPressed();
            }
        }
    }

    /**
     * Picks one ad and routes on adStyle: 0 goes to the image path, and 2 or 3 go to the video
     * path. A null ad or any other style returns false, which makes onCreate close the activity.
     */
    private boolean showSplashAd() {
        boolean show = false;
        SplashAd ad = SplashManager.getInstance(this).pickAd(true);
        if (ad != null) {
            if (ad.adStyle == 0) {
                show = showImageAd(ad);
            } else if (ad.adStyle == 3 ||
                    ad.adStyle == 2) {
                show = showVideoAd(ad);
            }
        }
        return show;
    }

    protected boolean showImageAd(SplashAd ad) {
        boolean showed = false;
        SplashManager imgManager = SplashManager.getInstance(this);
        if (ad != null) {
            SplashGifCallback callback = new SplashGifCallback(this);
            // One-element out-parameter that showSplash sets to true for a GIF; it picks the start
            // type label and rides along with the load-over message.
            Boolean[] args = new Boolean[1];
            args[0] = false;
            if (imgManager.showSplash(this, ad, bannerView, splashView, callback, args)) {
                showStartTime = SystemClock.elapsedRealtime();
                startType = args[0] ? "hot_start_pic_gif" : "hot_start_pic";

                showed = true;

                SplashFrequencyManager.getInstance().recordShow(ad);
                rootLayout.setBackgroundResource(R.drawable.splash_bg_no_image);
                // clickMode 2 shows the small icon and clickMode 1 shows the detail layout; any
                // other value hides both, although their listeners are still set.
                adClickSmallView.setVisibility(ad.clickMode == 2 ? View.VISIBLE : View.GONE);
                if (ad.clickMode == 2) {
                    adClickSmallView.setImageResource(R.drawable.ad_viewicon_splash);
                }
                adClickSmallView.setOnClickListener(new SplashAdClickListener(this, ad));
                adClickLayout.setVisibility(ad.clickMode == 1 ? View.VISIBLE : View.GONE);
                adClickLayout.setOnClickListener(new SplashAdDetailClickListener(this, ad));
                skipView.setVisibility(ad.skipMode == 1 ? View.VISIBLE : View.GONE);
                skipView.setOnClickListener(new SplashAdSkipClickListener(this, ad));
                splashView.setOnClickListener(new SplashAdDetailSkipClickListener(this, ad));

                // The close fires at the longer of the minimum and display times, and the
                // load-over check at the shorter. For example, with a minimum of 1000 ms and a
                // display time of 3000 ms, a static image closes at 1000 ms. A GIF closes at 1000
                // ms or when it finishes, whichever is later, and never later than 3000 ms.
                scheduleFinish(Math.max(ad.minDisplayTime, ad.getDisplayTime()));
                Message message = handler.obtainMessage(SPLASH_AD_LOAD_OVER, args[0]);
                handler.sendMessageDelayed(message, Math.min(ad.minDisplayTime, ad.getDisplayTime()));
            }
        }
        return showed;
    }

    /**
     * Creates a SplashVideoController inside the video frame. Style 3 plays the video above the
     * banner image, scaled to the image's height; style 2 plays it full screen. The method returns
     * whether the video, and for style 3 also the image, could be prepared.
     */
    private boolean showVideoAd(SplashAd ad) {
        Logger.d(TAG, "show Video splash ad");
        boolean show = false;

        VideoInfo videoInfo = ad.videoInfo;
        if (videoInfo == null) { // video info not found
            return show;
        }
        videoLayout.setVisibility(View.VISIBLE);
        adVideoController = new SplashVideoController(this, videoFrame);
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", ad.mLogExtra);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        videoAdListener = new SplashAdEventListener(this, videoInfo, ad);
        adVideoController.setListener(videoAdListener);
        if (ad.adStyle == 3) {
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.addRule(RelativeLayout.ABOVE, R.id.banner_view);
            videoLayout.setLayoutParams(videoLayoutParams);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The height available to the image is the screen height minus the splash height minus
            // the banner's bottom margin.
            int displayHeight = displayMetrics.heightPixels - SplashManager.getInstance(this).getSplashHeight();
            displayHeight -= (int) getResources().getDimension(R.dimen.splash_banner_margin_bottom);
            int originImageHeight = ad.imageInfo.mHeight;
            int originVideoDisplayHeight = ad.videoInfo.height;
            // Without both heights there is nothing to scale from, so style 3 returns false before
            // the image is shown.
            if(originImageHeight == 0 || originVideoDisplayHeight == 0){
                return false;
            }

            boolean imageShow = SplashManager.getInstance(this).showSplash(this, ad, bannerView, splashView, null, null);

            int width = displayMetrics.widthPixels;
            // The video height is scaled by the ratio of available height to image height and then
            // centred vertically; for example, available 1500, image 1000 and video 900 give a
            // height of 1350 and a top margin of 75.
            int height = (int) (originVideoDisplayHeight * ((float) displayHeight / originImageHeight));
            int videoMarginTop = (displayHeight - height) / 2;
            boolean videoShow = adVideoController.prepareVideo(videoInfo.videoTitle, videoInfo.videoId, null,
                    null, ad.mId, width, height, videoInfo.playTrackUrls, null, ad.mLogExtra, videoMarginTop,
                    false, false);
            if (!videoShow || !imageShow) {
                show = false;
            } else {
                show = true;
            }

            skipView.setVisibility(ad.skipMode == 1 ? View.VISIBLE : View.GONE);
            // In style 3 the skip view and a tap anywhere on the root route to their own
            // listeners, separate from the image path.
            skipView.setOnClickListener(new SplashAdJumpClickListener(this, ad));
            SplashAdLogClickListener videoClickListener = new SplashAdLogClickListener(this, videoInfo, ad);
            rootLayout.setOnClickListener(videoClickListener);

            // A successful show logs banner_show; a failed one logs show only when the video is
            // not yet in the cache.
            if (show) {
                sendAdEvent("splash_ad", "banner_show", ad.mId, extra);
            } else {
                if (!VideoCacheManager.getInstance().isCached(videoInfo.videoId)) {
                    sendAdEvent("splash_ad", "show", ad.mId, extra);
                }
            }
        } else if (ad.adStyle == 2) { // full screen video
            boolean skipEnabled = ad.skipMode == 1;
            // Full-screen video takes the layout's current width and height, with no top margin,
            // and enables skip only for skipMode 1.
            show = adVideoController.prepareVideo(videoInfo.videoTitle, videoInfo.videoId, null, null,
                    ad.mId, videoLayout.getWidth(), videoLayout.getHeight(), videoInfo.playTrackUrls,
                    null, ad.mLogExtra, 0, true, skipEnabled);
            if (show) {
                AdServiceProxy.getInstance().setDelay(System.currentTimeMillis());
            }
        }
        // The close is scheduled at the longer of the minimum and the video display times, and
        // both timing fields start from this moment.
        if (show) {
            scheduleFinish(Math.max(ad.minDisplayTime, ad.getVideoDisplayTime()));
            showStartTime = SystemClock.elapsedRealtime();
            showVideoTime = SystemClock.elapsedRealtime();
            startType = "hot_start_video";
        }
        return show;
    }

    private void sendAdEvent(String category, String action, long adId, JSONObject extra) {
        // Always passes 0 as the extra numeric value to AppLogger.
        AppLogger.onEvent(this, category, action, adId, 0, extra);
    }

    /**
     * schedule to finish activity, remove any pending finish.
     */
    final void finishSoon() {
        handler.removeMessages(SPLASH_AD_FINISH);
        Message msg = handler.obtainMessage(SPLASH_AD_FINISH);
        // Even with a zero delay, the close waits behind messages already queued instead of
        // running inside the caller.
        handler.sendMessageDelayed(msg, 0);
    }

    /**
     * Only the first click acts. It logs, then opens the ad when it has an open or web URL;
     * otherwise it closes. isClicked itself is set inside tryOpenAdUrl.
     */
    protected void handleAdClick(SplashAd ad, boolean isActionButton) {
        // open ad url, or jump to web site.
        if (!isClicked) {
            sendClickLog(ad, isActionButton);

            // first try open ad url
            if (!TextUtils.isEmpty(ad.mOpenUrl) || !TextUtils.isEmpty(ad.mWebUrl)) {
                tryOpenAdUrl(ad, ad.mOpenUrl, ad.mWebUrl, true);
            } else {
                finishSoon();
            }
        }
    }

    /**
     * ad_extra_data is a JSON string whose ad_jump is 1 when either URL is non-empty. Any JSON
     * failure still sends the event, with a null extra. isActionButton selects click or
     * banner_click.
     */
    private void sendClickLog(SplashAd ad, boolean isActionButton) {
        String tag = "splash_ad";
        JSONObject extra = null;
        JSONObject jsonObject = new JSONObject();
        try {
            extra = new JSONObject();
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                extra.putOpt("log_extra", ad.mLogExtra);
            }
            extra.put("show_time", SystemClock.elapsedRealtime() - showVideoTime);

            int isJump = StringUtils.isEmpty(ad.mWebUrl) && StringUtils.isEmpty(ad.mOpenUrl) ? 0 : 1;
            jsonObject.putOpt("ad_jump", isJump);
            extra.putOpt("ad_extra_data", jsonObject.toString());
        } catch (Exception e) {
            extra = null;
        }
        String label = isActionButton ? "click" : "banner_click";
        sendAdEvent(tag, label, ad.mId, extra);
    }

    /**
     * Cancels both timers first, so the splash does not close behind the page being opened. It
     * tries the open URL through AppSettingsService, then the in-app browser for mType 2 with an
     * http webUrl. In every other case it closes after 4000 ms.
     */
    private void tryOpenAdUrl(SplashAd ad, String openUrl, String webUrl, boolean musicMuted) {
        isClicked = true;
        finishTimers();
        try {
            boolean opened = false;
            if (!TextUtils.isEmpty(ad.mOpenUrl)) {
                AppSettingsService service = ModuleContainer.get(AppSettingsService.class);
                if (service != null) {
                    opened = service.openAdUrl(this, openUrl, null, ad.mLogExtra, 0, AdFrom.SPLASH_AD.mIntValue);
                }
                if (opened && musicMuted) {
                    resumeVideoAd();
                }
            }
            if (opened) {
                // A successful external open ends the splash at once, with no timer.
                finish();
            } else { // open ad result none, try go to web app.
                if (TextUtils.isEmpty(webUrl)) {
                    scheduleFinish(4000);
                } else {
                    // If ad url can not open, it will go to browser only if the url is http.
                    if (2 == ad.mType && TtUtils.isHttpUrl(webUrl)) {
                        openWebBrowser(ad, webUrl);
                        if (musicMuted) {
                            resumeVideoAd();
                        }
                    } else {
                        scheduleFinish(4000);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Request code 101 is matched in onActivityResult, which closes the splash once the browser
     * returns.
     */
    private void openWebBrowser(SplashAd ad, String webUrl) {
        isClicked = true;
        finishTimers();
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setData(Uri.parse(webUrl));
        if (!StringUtils.isEmpty(ad.mWebTitle)) {
            intent.putExtra("title", ad.mWebTitle);
        }
        intent.putExtra("ad_id", ad.mId);
        intent.putExtra("bundle_download_app_log_extra", ad.mLogExtra);
        intent.putExtra("orientation", ad.mOrientation);
        intent.putExtra("bundle_forbid_jump", ad.forbidJump);
        startActivityForResult(intent, 101);
    }

    /**
     * Cancels the load-over check and any pending close together.
     */
    private void finishTimers() {
        handler.removeMessages(SPLASH_AD_LOAD_OVER);
        handler.removeMessages(SPLASH_AD_FINISH);
    }

    private void resumeVideoAd() {
        if (adVideoController != null) {
            adVideoController.pause();
        }
    }

    /**
     * Message codes for the two timers, matched in handleMsg.
     */
    private static final int SPLASH_AD_LOAD_OVER = 104;
    private static final int SPLASH_AD_FINISH = 103;

    /**
     * Runs when the load-over timer fires. A GIF that is still playing marks imageReady and waits
     * for onGifFinished; a static image, or a GIF that has already finished, closes now.
     */
    private void onGifLoaded(boolean isGifImage) {
        if (!isClicked) {
            if (isGifImage && !pendingSkip) {
                imageReady = true;
            } else {
                scheduleFinish(0);
            }
        }
    }

    /**
     * Counterpart of onGifLoaded. If the load-over check has already run, it closes now; otherwise
     * it leaves pendingSkip for that check.
     */
    void onGifFinished() {
        if (!isClicked) {
            if (imageReady) {
                scheduleFinish(0);
            } else {
                pendingSkip = true;
            }
        }
    }

    /**
     * Replaces any pending close, so only the latest delay counts.
     */
    private void scheduleFinish(long delay) {
        handler.removeMessages(SPLASH_AD_FINISH);
        Message msg = handler.obtainMessage(SPLASH_AD_FINISH);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Logs the skip, then sets isClicked so the GIF callbacks stop. It cancels the load-over check
     * so it cannot reschedule, hides the skip view and closes at once.
     */
    void onSkipClicked(SplashAd ad) {
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put("show_time", ad.getDisplayTime() - splashStartTime);
            extra.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
        } catch (Exception e) {
            extra = null;
        }

        sendAdEvent("splash_ad", "skip", ad.mId, extra);

        isClicked = true;
        handler.removeMessages(SPLASH_AD_LOAD_OVER);
        UIUtils.setVisibility(skipView, View.INVISIBLE);
        scheduleFinish(0);
    }

    /**
     * An open URL is tried first, and the splash finishes when that succeeds. Otherwise mType 2
     * with an http web URL opens the browser under request 101 and pauses any video. Every other
     * case closes through the handler.
     */
    void onAdClicked(SplashAd ad, boolean isActionButton) {
        isClicked = true;
        // 发送统计
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put("show_time", ad.getDisplayTime() - splashStartTime);
            extra.put("area", isActionButton ? 0 : 1);
            extra.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
            AdLogHelper.appendCommonParams(extra);
        } catch (Exception e) {
            extra = null;
        }

        // Only image ads send the click event here. preloadUrls runs further down for the other
        // styles.
        if (ad.adStyle == 0) {
            // 只要是图片广告，不管是打开webview还是调起第三方应用，均认为点击了图片。
            AdServiceProxy.getInstance().preloadUrls(ad.mClickTrackUrl, BaseApplication.getInstance());
            AppLogger.onEvent(BaseApplication.getInstance(), "splash_ad", "click", ad.mId, 0, extra);
        }
        // Both timers are cleared so that the splash stays while the click target opens; each
        // later branch posts its own close.
        handler.removeMessages(SPLASH_AD_LOAD_OVER);
        handler.removeMessages(SPLASH_AD_FINISH);

        // jump to webview or send msg
        if (ad.adStyle != 0) {
            AdServiceProxy.getInstance().preloadUrls(ad.mClickTrackUrl, this);
        }
        // 如果存在应用的openurl，那么直接跳转openurl
        if (!StringUtils.isEmpty(ad.mOpenUrl)) {
            try {
                DownloadUtils.openUrl(this, ad.mOpenUrl, AdFrom.SPLASH_AD.mIntValue);
                finish();
                return;
            } catch (Exception e) {

            }
        }

        if (2 == ad.mType) {
            String url = ad.mWebUrl;
            if (TtUtils.isHttpUrl(url)) {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setData(Uri.parse(url));
                if (!StringUtils.isEmpty(ad.mWebTitle)) {
                    intent.putExtra("title", ad.mWebTitle);
                }
                intent.putExtra("browser_ad_channel", AdFrom.SPLASH_AD.mIntValue);
                intent.putExtra("ad_id", ad.mId);
                intent.putExtra("orientation", ad.mOrientation);
                startActivityForResult(intent, 101);

                if (adVideoController != null) {
                    adVideoController.pause();
                }
            } else {
                handler.sendEmptyMessage(SPLASH_AD_FINISH);
            }
        } else {
            handler.sendEmptyMessage(SPLASH_AD_FINISH);
        }
    }

    /**
     * Messages are dropped while isActive returns false.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!isActive()) {
            return;
        }
        switch (msg.what) {
            case SPLASH_AD_LOAD_OVER: {
                boolean isGifImage = false;
                try {
                    // A missing or non-Boolean obj throws on the cast and is treated as not a GIF.
                    isGifImage = (Boolean) msg.obj;
                } catch (Exception e) {
                    isGifImage = false;
                }
                onGifLoaded(isGifImage);

                break;
            }
            case SPLASH_AD_FINISH:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from the browser launched for the ad; returning from it closes the
        // splash.
        if (requestCode == 101) {
            handler.sendEmptyMessage(SPLASH_AD_FINISH);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Timers, the back key and results can each ask to close; this check stops finish from
        // running again while one is already under way.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // If the video is showing when the activity stops, the controller is released and a close
        // is queued, so leaving the screen ends the splash.
        super.onStop();
        if (adVideoController != null) {
            if (adVideoController.isVisible()) {
                adVideoController.release(!isPaused);
                handler.sendEmptyMessage(SPLASH_AD_FINISH);
            }
        }
    }
}
