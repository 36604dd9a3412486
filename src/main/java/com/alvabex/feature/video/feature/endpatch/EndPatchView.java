/*
 * Builds the end-patch ad screen over a video view. bind stores an ad and fills in the image,
 * button text, countdown and title, and for app ads attaches a DownloadController whose status
 * listener drives the progress button. The countdown and title-hide runnables run on a main-thread
 * handler; they start when the view is attached or its window becomes visible and stop on detach
 * or hide, and the elapsed counts kept on the ad let them resume. Clicks go through
 * TargetClickListener and RootClickListener to the EndPatchUICallback. onLayout redraws the
 * rounded backgrounds and progress shape whenever a measured height changes.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView;
import com.alvabex.feature.video.core.mediaview.videoview.VideoViewApi;
import com.alvabex.feature.video.widget.TouchTransLayout;
import com.ss.android.article.base.feature.ad.AdItemFactory;
import com.ss.android.article.base.feature.ad.DownloadController;
import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

public class EndPatchView extends TouchTransLayout {

    /**
     * Main-looper handler that runs CountDownRunnable and TitleHideRunnable, so their view updates
     * happen on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Package-private so the helper listeners and runnables can read it; null until bind.
     */
    EndPatchAd ad;
    TextView countDownText;
    private View rootView;

    private CoreVideoView videoView;
    private ImageView fullscreenIcon;
    private AsyncImageView adImage;
    /**
     * Captured once at construction and used by updateImageLayout to size the image outside
     * fullscreen.
     */
    private int screenWidth;
    private int screenHeight;
    private View closeView;
    private View fullscreenLayout;
    /**
     * Last heights seen by onLayout for the fullscreen, close and see-detail views; a change
     * triggers redrawing their rounded shapes.
     */
    private int fullscreenHeight;
    private int closeHeight;
    private int overlayColor;
    private TextView backText;
    TextView adTitleText;
    TextView seeDetailText;
    ProgressBar downloadProgress;
    int seeDetailHeight;
    int progressColor;
    int progressBgColor;
    /**
     * Fill color used when setProgressRadius rebuilds the progress layer; EndPatchDownloadListener
     * switches it between progressBgColor and progressColor.
     */
    int currentProgressColor;
    private DownloadController downloadController;
    /**
     * Stops startTimers and stopTimers from posting or removing the runnables twice when the
     * attach and visibility callbacks both fire.
     */
    private boolean timerRunning;

    public EndPatchView(Context context) {
        this(context, null, 0);
    }

    public EndPatchView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        overlayColor = context.getResources().getColor(R.color.material_black_54);
        progressBgColor = context.getResources().getColor(R.color.patch_ad_progress_bg);
        progressColor = context.getResources().getColor(R.color.patch_ad_progress_bg);
        // The bar starts in the background color, the same as the idle state set by onEmpty.
        currentProgressColor = progressBgColor;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        initViews(context);
    }

    public void bind(EndPatchAd patchAd, int screenOrientation) {
        // Replaces the ad and redraws. screenOrientation matters only for app ads: 0 gives the
        // DownloadController 10000 and any other value 10001.
        ad = patchAd;
        refreshAd(screenOrientation);
    }

    public void pause() {
        if(videoView != null) {
            videoView.enterFullScreen();
        }
    }

    public void onFullScreenChanged(boolean isFull) {
        if (videoView != null) {
            videoView.toggleFullScreen(isFull);
        }
        // Besides the video view, the image is resized and the fullscreen icon swapped so all
        // three agree on the mode.
        updateImageLayout(isFull);
        setFullScreenIcon(isFull);
    }

    public void resume() {
        if(videoView != null) {
            videoView.exitFullScreen();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if(videoView != null) {
            videoView.setFullScreen(fullScreen);
        }
    }

    public VideoViewApi getVideoView() {
        return videoView;
    }

    public void setEndPatchUICallback(EndPatchUICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    EndPatchUICallback uiCallback;

    /**
     * One listener instance serves all the target views and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new TargetClickListener(this);
    private DownloadStatusListener downloadListener = new EndPatchDownloadListener(this);

    private void initViews(Context context) {
        // Inflating with this view as the parent attaches the layout to it and returns this view,
        // so rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.plugin_end_patch, this);
        rootView.setBackgroundColor(context.getResources().getColor(R.color.material_black));
        videoView = (CoreVideoView) rootView.findViewById(R.id.video_media_view);
        videoView.setIsRoot(false);
        closeView = rootView.findViewById(R.id.close);
        fullscreenLayout = rootView.findViewById(R.id.fullscreen_layout);
        countDownText = (TextView) rootView.findViewById(R.id.countDownTv);
        seeDetailText = (TextView) rootView.findViewById(R.id.see_detail);
        downloadProgress = (ProgressBar) rootView.findViewById(R.id.download_app_progress);
        fullscreenIcon = (ImageView) rootView.findViewById(R.id.fullscreen);
        adImage = (AsyncImageView) rootView.findViewById(R.id.image);
        backText = (TextView) rootView.findViewById(R.id.patch_back);
        adTitleText = (TextView) rootView.findViewById(R.id.ad_title);

        // Taps are caught by the *_target views rather than by the visible close, detail and
        // fullscreen views.
        rootView.findViewById(R.id.close_target).setOnClickListener(clickListener);
        rootView.findViewById(R.id.see_detail_target).setOnClickListener(clickListener);
        rootView.findViewById(R.id.fullscreen_layout_target).setOnClickListener(clickListener);
        rootView.setOnClickListener(new RootClickListener(this));

        backText.setOnClickListener(clickListener);

        // A failed font load is only logged, and the countdown keeps its default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "290-cai978.ttf");
            if (tf != null) {
                countDownText.setTypeface(tf);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void refreshAd(int screenOrientation) {
        if (ad != null) {
            // The image is shown only when there is no valid video and the image has a loaded
            // mImage; otherwise it is hidden.
            boolean imageVisible = ad.videoInfo == null || !ad.videoInfo.isValid();
            imageVisible = imageVisible && ad.image != null && ad.image.mImage != null;
            if (imageVisible) {
                adImage.setImage(ad.image.mImage);
                UIUtils.setViewVisibility(adImage, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(adImage, View.GONE);
            }
            // An empty button text keeps the label the layout already has.
            if (!TextUtils.isEmpty(ad.buttonText)) {
                seeDetailText.setText(ad.buttonText);
            }
            updateCountDownWidth(ad.displayTime);
            if (countDownText != null) {
                // The first text shows the full display time, so 5 shows "05".
                countDownText.setText(formatTime(ad.displayTime));
            }
            // Downloads are set up only for ads that are both valid and app ads.
            if (ad != null && ad.isValid() && ad.isAppAd()) {
                handleDownload(screenOrientation);
            }
            // This is the same condition the title branches in startTimers and stopTimers use, so
            // the hide runnable runs only for a title that was shown.
            if (!TextUtils.isEmpty(ad.title) && ad.titleDisplayTime > 0) {
                adTitleText.setVisibility(VISIBLE);
                adTitleText.setText(ad.title);
            }
        }
    }

    /**
     * Called from TargetClickListener for app ads; it does nothing until handleDownload has
     * created a controller.
     */
    final void startDownload() {
        if (downloadController != null) {
            downloadController.handleAction(2);
        }
    }

    private void handleDownload(int screenOrientation) {
        // A controller is reused only for the same ad id, and then it is just resumed; a different
        // ad gets a new controller bound to downloadListener.
        if (downloadController == null || downloadController.getId() != ad.adId) {
            downloadController = new DownloadController(getContext(),
                    AdItemFactory.create(ad.adId, ad.packageName, ad.appName, ad.downloadUrl, ad.logExtra, ad.clickTrackUrls, ad.openUrl),
                    screenOrientation == 0 ? 10000 : 10001, downloadListener);
        } else {
            downloadController.onResume();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimers();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Attach, detach and window visibility all lead into startTimers or stopTimers, and
        // timerRunning absorbs the repeated calls.
        if (visibility == View.VISIBLE) {
            startTimers();
        } else {
            stopTimers();
        }
    }

    private final Runnable countDownRunnable = new CountDownRunnable(this);

    private final Runnable titleHideRunnable = new TitleHideRunnable(this);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shapes are redone only when a measured height changes, because each corner radius is
        // half of that height.
        if (closeHeight != closeView.getHeight()) {
            closeHeight = closeView.getHeight();
            setRoundedBackground(closeView, overlayColor);
        }
        if (fullscreenHeight != fullscreenLayout.getHeight()) {
            fullscreenHeight = fullscreenLayout.getHeight();
            setRoundedBackground(fullscreenLayout, overlayColor);
        }
        if (seeDetailHeight != seeDetailText.getHeight()) {
            seeDetailHeight = seeDetailText.getHeight();
            // The progress bar takes the detail button's height and a matching pill shape.
            setProgressRadius(downloadProgress, seeDetailHeight);
        }
    }

    public View getView() {
        return rootView;
    }

    public void setBackVisible(boolean visible) {
        UIUtils.setViewVisibility(backText, visible ? View.VISIBLE : View.GONE);
    }

    // Reserve room for a count made of wide digits so the text does not shift while counting down
    private void updateCountDownWidth(int displayTime) {
        if (displayTime > 0 && countDownText != null) {
            Paint paint = countDownText.getPaint();
            if (paint != null) {
                int max = displayTime;
                StringBuilder builder = new StringBuilder(2);
                // One "8" is added per decimal digit of displayTime: 15 gives "88" and 5 gives
                // "8". The do-while guarantees at least one digit.
                do {
                    builder = builder.append("8");
                    max /= 10;
                } while (max > 0);
                String maxStr = builder.toString();
                // Rounded up so the minimum width is never narrower than the measured text.
                final int width = (int) Math.ceil(paint.measureText(maxStr));
                countDownText.setMinWidth(width);
            }
        }
    }

    public void stopTimers() {
        if (timerRunning) {
            timerRunning = false;
            if (ad == null) return;
            // Removing the pending tick freezes countdownElapsed on the ad, and stopTiming banks
            // the play time so far.
            handler.removeCallbacks(countDownRunnable);
            ad.stopTiming();
            if (!TextUtils.isEmpty(ad.title) && ad.titleDisplayTime > 0) {
                handler.removeCallbacks(titleHideRunnable);
            }
            ad.stopTiming();
        }
        if (videoView != null) {
            // Auto-rotate is turned off whenever the timers stop and restored from isRotateEnabled
            // when they start, even when the timer flag did not change.
            videoView.disableAutoRotate();
        }
        if (downloadController != null && ad != null && ad.isValid() && ad.isAppAd()) {
            // The download controller pauses and resumes together with the timers, but only for
            // valid app ads.
            downloadController.onPause();
        }
    }

    public void startTimers() {
        if (!timerRunning) {
            timerRunning = true;
            if (ad == null) return;
            handler.removeCallbacks(countDownRunnable);
            int elapsed = ad.countdownElapsed;
            // Shows the remaining time from countdownElapsed so a resumed view continues: a
            // display time of 10 with 4 elapsed shows "06". The first tick follows one second
            // later.
            countDownText.setText(formatTime(ad.displayTime - elapsed));
            handler.postDelayed(countDownRunnable, 1000);
            ad.startTiming();
            if (!TextUtils.isEmpty(ad.title) && ad.titleDisplayTime > 0) {
                handler.removeCallbacks(titleHideRunnable);
                // Posted immediately, so the title's first counted second starts now.
                handler.post(titleHideRunnable);
            }
        }
        if (videoView != null) {
            if (videoView.isRotateEnabled()) {
                videoView.enableAutoRotate();
            } else {
                videoView.disableAutoRotate();
            }
        }
        if (downloadController != null && ad != null && ad.isValid() && ad.isAppAd()) {
            downloadController.onResume();
        }
    }

    String formatTime(int time) {
        // Pads single digits to two characters: 5 gives "05" and 12 stays "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * The given radius is used as the bar height, with corners at half of it for a pill shape, so
     * 40 px gives 20 px corners. Nothing happens until the height is positive.
     */
    void setProgressRadius(ProgressBar progressBar, int radius) {
        if (radius > 0 && progressBar != null) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            if (params != null) {
                params.height = radius;
                progressBar.setLayoutParams(params);
            }
            Drawable drawable = progressBar.getProgressDrawable();
            LayerDrawable layerDrawable = null;
            if (drawable instanceof LayerDrawable) {
                layerDrawable = (LayerDrawable) drawable;
            }
            if (layerDrawable != null) {
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setCornerRadius(radius >> 1);
                }
                Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (progress instanceof ClipDrawable) {
                    // The progress layer is rebuilt rather than recolored, which is what makes a
                    // new currentProgressColor visible.
                    GradientDrawable progressPart = new GradientDrawable();
                    progressPart.setCornerRadius(radius >> 1);
                    progressPart.setColor(currentProgressColor);
                    ClipDrawable clip = new ClipDrawable(progressPart, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    // The level is the progress fraction on ClipDrawable's 0 to 10000 scale: 50 of
                    // 100 gives 5000, and a zero max gives 0.
                    float progressFloat = progressBar.getMax() > 0 ? (float) progressBar.getProgress() / progressBar.getMax() : 0;
                    clip.setLevel((int) (progressFloat * 10000f));
                    layerDrawable.setDrawableByLayerId(android.R.id.progress, clip);
                }
                // Set again so the bar uses the replaced layer.
                progressBar.setProgressDrawable(layerDrawable);
            }
        }
    }

    /**
     * Views that are not laid out yet are skipped. An existing GradientDrawable background keeps
     * its own color and only gets the new radius; otherwise a new one is made with the given
     * color.
     */
    private void setRoundedBackground(View view, int color) {
        if (view.getHeight() > 0) {
            GradientDrawable gradientDrawable = null;
            Drawable background = view.getBackground();
            if (background instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) background;
            } else {
                gradientDrawable = new GradientDrawable();
                view.setBackgroundDrawable(gradientDrawable);
                gradientDrawable.setColor(color);
            }
            gradientDrawable.setCornerRadius(view.getHeight() >> 1);
        }
    }

    public void setFullScreenIcon(boolean isFullScreen) {
        fullscreenIcon.setImageResource(isFullScreen ? R.drawable.material_fullscreen_exit : R.drawable.material_fullscreen);
    }

    public void updateImageLayout(boolean isFullScreen) {
        if (adImage != null && ad != null && ad.hasImage()) {
            ViewGroup.LayoutParams params = adImage.getLayoutParams();
            if (params != null) {
                if (isFullScreen) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // Outside fullscreen the image spans the screen width at its aspect ratio:
                    // 1280x720 on a 1080 px wide screen gives a height of 607, capped at this
                    // view's measured height when that is non-zero.
                    float imageRatio = (float) ad.image.mWidth / ad.image.mHeight;
                    params.width = screenWidth;
                    params.height = (int) (((float) screenWidth) / imageRatio);
                    if (params.height > getMeasuredHeight() && getMeasuredHeight() != 0) {
                        params.height = getMeasuredHeight();
                    }
                }
            }
            adImage.setLayoutParams(params);
        }
    }

}
