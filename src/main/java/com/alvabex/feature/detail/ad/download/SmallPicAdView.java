/*
 * Small-picture detail ad view with a title, a source line and a text download button, where the
 * source line doubles as a progress readout. bindAd stores the package name and logger, then fills
 * the views. AppAdv18 ads get an AppAdController and a visible button; MixedAd ads load their
 * image by URL with no button; other ads just hide the button. Attaching to a window makes this
 * view the controller's listener, which starts a download-info query, and detaching clears it.
 * onProgress posts a DownloadProgressTask, while onStatusChanged rewrites both texts directly.
 */
package com.alvabex.feature.detail.ad.download;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.detail.ad.AdDownloadLogger;
import com.alvabex.feature.detail.appad.controller.AppAdController;
import com.alvabex.feature.detail.widget.ad.BaseAdView;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.ui.EllipsisTextView;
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

public class SmallPicAdView extends BaseAdView implements DownloadStatusListener {
    private NightModeAsyncImageView picView;
    private EllipsisTextView titleView;
    TextView sourceView;
    private TextView labelView;
    /**
     * Shown only for AppAdv18 ads. Its text is replaced by status strings once download events
     * arrive.
     */
    TextView downloadButton;

    /**
     * Assigned only in bindAppAd, so it is null for MixedAd and other ads.
     */
    AppAdController controller;

    String packageName;

    private int imageWidth;
    private int imageHeight;

    private long adId;
    private JSONObject logExtra;
    AdDownloadLogger eventReporter;
    /**
     * Latest download code as handled in onStatusChanged. 32 stands for a finished download whose
     * package is installed. It starts at 1.
     */
    int downloadStatus = 1;
    /**
     * App name saved by bindAppAd so the source line can return to it once a download finishes. It
     * stays empty for other ads.
     */
    String sourceText = "";

    public SmallPicAdView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundResource(R.drawable.detail_ad_bg);
        picView = (NightModeAsyncImageView) findViewById(R.id.ad_pic);
        sourceView = (TextView) findViewById(R.id.ad_tv_source);
        titleView = (EllipsisTextView) findViewById(R.id.ad_tv_title);
        labelView = (TextView) findViewById(R.id.ad_tv_label);
        downloadButton = (TextView) findViewById(R.id.ad_tv_download);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.new_detail_ad_small_pic;
    }

    /**
     * Each side is applied only when positive. Nothing happens if the picture has no layout
     * params.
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
     * Fits three pictures across the screen after a fixed 72 px margin and keeps the source aspect
     * ratio. For example, a 1080 px screen and a 228x150 image give width 336 and height
     * 336*150/228 = 221. A zero source dimension returns early and keeps the previous sizes.
     */
    private void calcImageHeight(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        imageWidth = (getResources().getDisplayMetrics().widthPixels - 72) / 3;
        imageHeight = (int) ((double) imageWidth * height / width);
    }

    public void setAdImage(Image image) {
        picView.setImage(image);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int previousStatus, long totalBytes, final long downloadedBytes) {
        // Posted so the widget changes run on the UI thread. previousStatus becomes the task's
        // status.
        post(new DownloadProgressTask(this, downloadedBytes, totalBytes, previousStatus, downloadInfo));

    }

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        String downloadText = "";
        // Default for codes the switch does not handle: the downloading text with 0 percent and an
        // empty button text.
        String source = getContext().getString(R.string.detail_appad_smallpic_source_downloading, 0);
        // Percentage truncated to an int. For example, 3,500,000 of 7,000,000 bytes gives 50.
        int progress = (int) ((double) downloadInfo.currentBytes / downloadInfo.totalBytes * 100);
        downloadStatus = downloadInfo.status;
        switch (downloadStatus) {
            case 1:
            case 2:
                downloadText = getContext().getString(R.string.detail_appad_smallpic_pause);
                source = getContext().getString(R.string.detail_appad_smallpic_source_downloading, progress);
                break;
            case 4:
                downloadText = getResources().getString(R.string.detail_appad_smallpic_resume);
                source = getContext().getString(R.string.detail_appad_smallpic_source_pausing, progress);
                break;
            // The failure string fills both the button and the source line.
            case 16:
                downloadText = getResources().getString(R.string.detail_appad_smallpic_download_failed);
                source = getContext().getString(R.string.detail_appad_smallpic_download_failed);
                break;
            case 8:
                if (AppInstallUtils.isInstalled(getContext(), packageName)) {
                    // An installed package is reported as 32 rather than 8.
                    downloadStatus = 32;
                    downloadText = getContext().getString(R.string.detail_appad_smallpic_installed);
                } else {
                    // Download success, trying to install
                    downloadText = getContext().getString(R.string.detail_appad_smallpic_download_finished);
                }
                // After finishing, the source line shows the app name saved by bindAppAd again.
                source = sourceText;
                break;
        }
        // Logged before the texts change, for every code. It needs the eventReporter set by
        // bindAd.
        eventReporter.onDownloadEvent("detail_download_ad", downloadStatus);
        sourceView.setText(source);
        downloadButton.setText(downloadText);
    }

    @Override
    public void applyNightMode(boolean isNightMode) {
        Resources resources = getResources();
        int bg = ColorUtils.getNightModeResId(R.drawable.detail_ad_bg, isNightMode);
        setBackgroundResource(bg);
        sourceView.setTextColor(resources.getColorStateList(R.color.ssxinheihui3));
        labelView.setTextColor(resources.getColorStateList(R.color.ssxinzi8));
        titleView.setTextColor(resources.getColorStateList(R.color.ssxinzi1));
        downloadButton.setTextColor(resources.getColorStateList(R.color.ssxinzi5));
        // Only the left compound drawable is set; a 0 resource clears the other three.
        downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                ColorUtils.getNightModeResId(R.drawable.download_ad_details, isNightMode), 0, 0, 0);
        picView.setNightMode(isNightMode);
    }

    public void refreshDownload() {
        if (controller != null) {
            controller.bindAd();
        }
    }

    public void bindAd(final BaseAd ad) {
        if (ad == null) {
            return;
        }
        adId = ad.mId;
        try {
            logExtra = new JSONObject(ad.mLogExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.packageName = ad.mPackage;
        eventReporter = new AdDownloadLogger(getContext(), ad);
        if (ad instanceof AppAdv18) {
            bindAppAd((AppAdv18) ad);
        } else if (ad instanceof MixedAd) {
            bindNativeAd((MixedAd) ad);
        } else {
            // Ads that are neither AppAdv18 nor MixedAd show no download button.
            downloadButton.setVisibility(View.GONE);
        }
        setOnClickListener(new AdClickListener2(this, ad));
    }

    private void bindAppAd(AppAdv18 ad) {
        controller = new AppAdController(getContext(), ad);
        downloadButton.setVisibility(View.VISIBLE);
        labelView.setText(ad.mLabel);
        downloadButton.setText(ad.mButton_text);
        sourceText = ad.mAppName;
        titleView.setText(ad.mTitle);
        sourceView.setText(sourceText);
        downloadButton.setOnClickListener(new DownloadClickListener2(this));
        if (ad.mImgInfo != null) {
            calcImageHeight(ad.mImgInfo.mWidth, ad.mImgInfo.mHeight);
            setImageSize(imageWidth, imageHeight);
            setAdImage(ImageInfo.createImage(ad.mImgInfo));
        }
    }

    private void bindNativeAd(MixedAd ad) {
        sourceView.setText(ad.sourceName);
        labelView.setText(ad.label2);
        // A zero MixedAd dimension keeps the earlier sizes, and setImageSize skips non-positive
        // values.
        calcImageHeight(ad.imageWidth, ad.imageHeight);
        setImageSize(imageWidth, imageHeight);
        picView.setUrl(ad.imageUrl);
        titleView.setText(ad.title);
        downloadButton.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            // setListener also triggers controller.bindAd, so the shown status is refreshed on
            // every attach.
            controller.setListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            // With its listener cleared, the controller ignores later query results and progress.
            controller.unbindListener();
        }
    }
}
