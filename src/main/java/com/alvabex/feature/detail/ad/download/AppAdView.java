/*
 * Large-picture detail ad view that binds a BaseAd, sizes its picture from the screen width, and
 * shows download state in a ProgressTextView. bindAd stores the package name and logger, and for
 * AppAdv18 ads it creates an AppAdController. Attaching to a window hands this view to the
 * controller as its listener, which starts a download-info query; detaching clears that listener.
 * onProgress posts a ProgressUpdateRunnable, while onStatusChanged updates the widgets directly.
 * Both paths set downloadStatus, which DownloadClickListener logs on each button tap.
 */
package com.alvabex.feature.detail.ad.download;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.detail.ad.AdDownloadLogger;
import com.alvabex.feature.detail.appad.controller.AppAdController;
import com.alvabex.feature.detail.widget.ProgressTextView;
import com.alvabex.feature.detail.widget.ad.BaseAdView;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadInfo;
import com.ss.android.image.Image;
import com.ss.android.module.detail.MixedAd;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAdView extends BaseAdView implements DownloadStatusListener {
    ProgressTextView progressView;
    private TextView nameView;
    private TextView infoView;
    private TextView labelView;
    private View contentView;
    private NightModeAsyncImageView picView;

    /**
     * Assigned only in bindAppAd. It stays null for other ad types, which makes taps fall back to
     * opening the ad link.
     */
    AppAdController controller;

    private int imageWidth;
    private int imageHeight;

    private long adId;
    private JSONObject logExtra;
    String packageName;
    AdDownloadLogger eventReporter;
    /**
     * Last download code handled here (1, 2, 4, 8, 16), plus 32 for a finished download whose
     * package is already installed. It starts at 1.
     */
    int downloadStatus = 1;

    public AppAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundResource(R.drawable.detail_ad_bg);
        picView = (NightModeAsyncImageView) findViewById(R.id.ad_pic);
        nameView = (TextView) findViewById(R.id.ad_tv_name);
        infoView = (TextView) findViewById(R.id.ad_tv_info);
        progressView = (ProgressTextView) findViewById(R.id.ad_tv_download);
        // Hidden until bindAppAd shows it, so views without a controller show no download button.
        progressView.setVisibility(View.GONE);
        labelView = (TextView) findViewById(R.id.ad_label_info);
        contentView = findViewById(R.id.download_area);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_detail_ad_large_pic;
    }

    /**
     * A non-positive width or height leaves that side of the current layout params unchanged.
     * Nothing happens if the picture has no layout params yet.
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = picView.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            picView.setLayoutParams(params);
        }
    }

    /**
     * Fits the picture to the screen width minus the padding on both sides and keeps the source
     * aspect ratio. For example, a 1080 px screen, 15 px padding and a 690x388 image give width
     * 1050 and height 1050*388/690 = 590. It also writes imageWidth. A zero source dimension
     * returns 0 and leaves imageWidth unchanged.
     */
    private int calcImageHeight(int width, int height) {
        int imageHeight = 0;
        if (width != 0 && height != 0) {
            final float offset = getResources().getDimension(R.dimen.detail_ad_layout_padding);
            imageWidth = getResources().getDisplayMetrics().widthPixels - (int) offset * 2;
            imageHeight = imageWidth * height / width;
        }
        return imageHeight;
    }

    public void setAdImage(Image image) {
        picView.setImage(image);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int previousStatus, long totalBytes, long downloadedBytes) {
        // View.post queues the update so the widgets change on the UI thread. previousStatus
        // becomes the runnable's status.
        post(new ProgressUpdateRunnable(this, downloadedBytes, totalBytes, previousStatus, downloadInfo));
    }

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        float progress = (float) downloadInfo.currentBytes / downloadInfo.totalBytes;
        downloadStatus = downloadInfo.status;
        switch (downloadInfo.status) {
            case 1:
            case 2:
                progressView.setStatus(ProgressTextView.Status.DOWNLOADING);
                progressView.setProgress(progress);
                break;
            case 4:
                progressView.setStatus(ProgressTextView.Status.PAUSING);
                progressView.setProgress(progress);
                break;
            case 8:
                // An installed package shows FINISH_OPEN and reports 32 instead of 8.
                if (AppInstallUtils.isInstalled(getContext(), packageName)) {
                    progressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                    downloadStatus = 32;
                } else {
                    progressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
                break;
            case 16:
                progressView.setStatus(ProgressTextView.Status.FAILURE);
                break;
        }
        // Logged for every code, including ones the switch ignores. eventReporter must already
        // have been set by bindAd.
        eventReporter.onDownloadEvent("detail_download_ad", downloadStatus);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        Resources resources = getResources();
        nameView.setTextColor(resources.getColorStateList(R.color.ssxinzi1));
        infoView.setTextColor(resources.getColorStateList(R.color.ssxinheihui3));
        labelView.setTextColor(resources.getColorStateList(R.color.ssxinzi8));
        int bg = ColorUtils.getNightModeResId(R.drawable.detail_ad_bg, isNightMode);
        setBackgroundResource(bg);
        contentView.setBackgroundResource(bg);
        progressView.refreshAppearance();
        picView.setNightMode(isNightMode);
    }

    public void refreshDownload() {
        if (controller != null) {
            controller.bindAd();
        }
    }

    public void bindAd(final BaseAd ad) {
        // A null ad leaves the view without a click listener or logger.
        if (ad == null) {
            return;
        }
        adId = ad.mId;
        try {
            // A malformed log extra is only printed, and logExtra keeps its earlier value.
            logExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        packageName = ad.mPackage;
        eventReporter = new AdDownloadLogger(getContext(), ad);
        if (ad instanceof AppAdv18) {
            bindAppAd((AppAdv18) ad);
        } else if (ad instanceof MixedAd) {
            bindNativeAd((MixedAd) ad);
        }
        // The listener reads owner.controller when tapped, not when it is created here.
        setOnClickListener(new AdClickListener(this, ad));
    }

    private void bindAppAd(AppAdv18 ad) {
        // This view becomes the controller's listener only once it is attached to a window.
        controller = new AppAdController(getContext(), ad);
        progressView.setVisibility(View.VISIBLE);
        infoView.setText(ad.mTitle);
        progressView.setOnClickListener(new DownloadClickListener(this));
        nameView.setText(ad.mAppName);
        if (ad.mImgInfo != null) {
            imageHeight = calcImageHeight(ad.mImgInfo.mWidth, ad.mImgInfo.mHeight);
            // imageWidth was just set by calcImageHeight. A zero image dimension yields height 0,
            // which setImageSize ignores.
            setImageSize(imageWidth, imageHeight);
            setAdImage(ImageInfo.createImage(ad.mImgInfo));
        }
    }

    private void bindNativeAd(MixedAd ad) {}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            // setListener also calls controller.bindAd, so every attach queries the current
            // download state again.
            controller.setListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            // With its listener cleared, the controller drops query results and progress
            // callbacks.
            controller.unbindListener();
        }
    }
}
