/*
 * Feed cell holder for app download ads. setupMoreClick reads the ad from cellRef.appAdv18 and,
 * for display type 2, builds the large image, cover title, ad button, ad label and source name
 * before wiring root clicks. performAdClick hands clicks to the ad's own handler, passing the
 * download model and listener only when the in-app download manager is enabled. onFeedEvent
 * registers that listener for the current download model's id and then unbinds the ad button.
 * Download status callbacks are posted onto rootLayout as DownloadStatusTask, and
 * getDownloadFailReason turns a download id into a reason string.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManager2;

public class AppAdHolder extends FeedAdViewHolder {

    /**
     * A single listener instance is used both for ad clicks and for registration in onFeedEvent,
     * so both paths deliver status changes to this holder.
     */
    public final DownloadListener2 downloadListener = new DownloadListener2();
    /**
     * onFeedEvent registers the listener only while this is non-null; when it is null and the
     * in-app download manager is enabled, handleAdClick receives a null model.
     */
    public DownloadInfo downloadModel;
    public AppAdv18 adData;
    private final View.OnClickListener clickListener2;

    public AppAdHolder(Context context, View view) {
        super(context, view);

        // Attached to moreButton in bindRootClick, in addition to whatever the base class binds
        // there.
        clickListener2 = new AdMoreClickListener(this);
    }

    @Override
    protected void setupMoreClick() {
        if (null == cellRef) {
            return;
        }
        adData = cellRef.appAdv18;
        // An ad with an invalid display type skips the base setup, the layout and the title
        // styling entirely.
        if (adData == null || !adData.isAppAdDisplayTypeValid()) {
            return;
        }
        super.setupMoreClick();
        // Only display type 2 builds the ad layout; any other valid type gets only the title
        // overlay and style below.
        switch (adData.mDisplayType) {
            case 2:
                showAdLayout();
                break;
            default:
                break;
        }
        FeedStyleUtils.applyTitleOverlay(context, largeImage, coverTitle, coverTopShadow);
        FeedStyleUtils.applyTitleStyle(context, coverTitle, true);
    }

    /**
     * Views are created before the image and title are set into them, and bindRootClick runs last
     * so moreButton is bound after the base root click setup.
     */
    private void showAdLayout() {
        initLargeImage();
        initCoverViews();
        initBottomViews();
        updateImage(adData.mImgInfo);
        UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
        UIUtils.setText(coverTitle, adData.mTitle);
        setupSizeListener();

        bindRootClick();
    }

    @Override
    protected void setupSizeListener(){
        super.setupSizeListener();
        UIUtils.setViewVisibility(adButton, View.VISIBLE);
        UIUtils.setViewVisibility(adLabel, View.VISIBLE);
        if (cellRef != null) {
            adButton.bindAd(adData, cellRef.rawAdData);

            // Name precedence is source, then app name, then an empty string, so a stale name from
            // an earlier bind never remains.
            if (!StringUtils.isEmpty(adData.mSource)) {
                pgcNameView.setText(adData.mSource);
            } else if (!StringUtils.isEmpty(adData.mAppName)){
                pgcNameView.setText(adData.mAppName);
            } else {
                pgcNameView.setText("");
            }
            // The head shows the first character of the name, for example "Abc" gives "A"; the
            // emptiness check keeps subSequence(0, 1) from running on an empty name.
            if (followHeadView != null && pgcNameView != null && !TextUtils.isEmpty(pgcNameView.getText())) {
                followHeadView.setText(pgcNameView.getText().subSequence(0, 1));
            }
            ViewUtils.addPressAlphaEffect(pgcNameView);
            pgcNameView.setOnClickListener(clickListener);
        }
    }

    private void stopAdDisplay() {
        // Requires non-null cellRef and adData; only a positive ad id, display type 2 and a
        // visible button cause the unbind and hide the label.
        if (cellRef.adId > 0 && adData.mDisplayType == 2
                && adButton != null && adButton.getVisibility() == View.VISIBLE) {
            adButton.unbind();
            UIUtils.setViewVisibility(adLabel, View.GONE);
        }
    }

    @Override
    protected void resizeLargeImage() {
        if (largeImage != null && adData != null && adData.mImgInfo != null && adData.mImgInfo.isValid()) {
            int maxImgWidth = UIUtils.getScreenWidth(context);
            // Height keeps the image's aspect ratio at full screen width; with a 1080 px screen
            // and a 640x360 image, 1080 * 360 / 640 truncates to 607. Multiplying before dividing
            // avoids losing precision to integer division.
            int largeImgHeight = maxImgWidth * adData.mImgInfo.mHeight / adData.mImgInfo.mWidth;

            setViewSize(largeImage, 0, largeImgHeight);
        }
    }

    @Override
    protected int getDisplayType() {
        // Returns 0 when no ad has been bound yet.
        return null != adData ? adData.mDisplayType : 0;
    }

    @Override
    public void onAdClick(View v) {
        // Clicks arriving through onAdClick always use source value 1.
        performAdClick(1);
    }

    void performAdClick(int source) {
        if (null != adData) {
            // The click time is stamped on the ad before handleAdClick runs, so the handler sees
            // it.
            adData.mClickTimeStamp = System.currentTimeMillis();
            if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
                adData.handleAdClick(context, true, source, downloadModel, downloadListener, 1);
            } else {
                adData.handleAdClick(context, true, source, null, null,1);
            }

            // Recorded only when an ad exists; a click with no ad data changes nothing.
            appHelper.setVideoLastClickTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void bindRootClick() {
        super.bindRootClick();
        setClick(moreButton, clickListener2);
    }

    @Override
    public void onFeedEvent() {
        super.onFeedEvent();
        // Any exception from registration is swallowed so that stopAdDisplay below still runs.
        try {
            if (null != downloadListener && null != downloadModel) {
                DownloadListenerManager.getInstance(context).registerListener(downloadModel.id, downloadListener);
            }
        } catch (Exception e) {
            // ignore
        }

        stopAdDisplay();
    }

    @Override
    public boolean isCellView(View v) {
        // Returns false for every view.
        return false;    // 不处理click
    }

    /**
     * Receives download callbacks for this holder; the id from setDownloadId is kept, while the
     * extra numeric arguments of status changes are ignored.
     */
    class DownloadListener2 implements DownloadConfig {

        final AppAdHolder adHolder = AppAdHolder.this;
        long downloadId;

        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(final DownloadInfo model, final int statusCodeQuery, final long br,
                                    final long te, long id) {
            // View.post defers the task to the UI thread's message queue, so DownloadStatusTask
            // can touch views even when the callback arrives on another thread.
            rootLayout.post(new DownloadStatusTask(this, model, statusCodeQuery));
        }

    }

    /**
     * Reads the reason column only when the first row's status is 16; otherwise, or when there is
     * no row, reason stays -1 and the result is "-1". Known codes map to fixed names, and any
     * other code becomes its decimal text, for example 1003 gives "1003". The cursor is closed
     * before the mapping.
     */
    public String getDownloadFailReason(long id) {
        DownloadManager2.Query query = new DownloadManager2.Query();
        query.setFilterById(new long[]{id});
        String result = "";
        Cursor cursor = DownloadManager2.getInstance(context).query(query);

        int reason = -1;
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            if (status == 16) {
                reason = cursor.getInt(cursor.getColumnIndex("reason"));
            }
        }
        cursor.close();

        switch (reason) {
            case 1000:
                result = "ERROR_UNKNOWN";
                break;
            case 1001:
                result = "ERROR_FILE_ERROR";
                break;
            case 1002:
                result = "ERROR_UNHANDLED_HTTP_CODE";
                break;
            case 1004:
                result = "ERROR_HTTP_DATA_ERROR";
                break;
            case 1005:
                result = "ERROR_TOO_MANY_REDIRECTS";
                break;
            case 1006:
                result = "ERROR_INSUFFICIENT_SPACE";
                break;
            case 1007:
                result = "ERROR_DEVICE_NOT_FOUND";
                break;
            case 1008:
                result = "ERROR_CANNOT_RESUME";
                break;
            case 1009:
                result = "ERROR_FILE_ALREADY_EXISTS";
                break;
            case 1010:
                result = "ERROR_BLOCKED";
                break;
            default:
                result += reason;
                break;

        }
        return result;
    }
}
