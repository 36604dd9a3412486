/*
 * Draws a feed ad button that, by the ad's button type "app", "action" or "web", starts an app
 * download, dials a phone number or opens a landing page, and logs show and click events. bindAd
 * turns the ad into a ButtonAd and picks colors and icon. For "app" buttons it then runs a
 * background lookup in the download manager, whose result sets the title, the progress and a
 * registered download listener. Later progress goes through DownloadListener2 onto the UI thread,
 * and clicks come in through AdButtonClickListener into handleClick. Layouts that show the same
 * app ad keep in step over the message bus, and the bound, tracked and reusedItemView flags plus
 * the clickTime and cardShowTime stamps decide when card_show and show_over are sent.
 */
package com.ss.android.article.base.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadManager2;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Subclasses change the look and logging through getInflateLayoutId, onInflated, isTrackingEnabled
 * and isCompactStyle.
 */
public class AdButtonLayout extends RelativeLayout {

    /**
     * Gets the download percent, 0 to 100, worked out when a download lookup returns.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    protected Context context;
    public ButtonAd buttonAd;
    /**
     * Download record for the current app ad. It is set only after a listener has been registered
     * under its id, and cancelDownloadQuery and the lookup result use that id to remove the
     * listener again.
     */
    DownloadInfo downloadInfo;
    protected ProgressListener progressListener;

    /**
     * Mirrors whether the progress bar is shown; setDownloading returns early when the value is
     * unchanged, so the two must stay in step.
     */
    protected boolean downloading = false;
    /**
     * Weak link to an Activity, kept once by setContextRef; getActiveContext prefers it for
     * starting downloads, dialing and opening links.
     */
    protected WeakReference<Context> contextRef;

    protected RelativeLayout rootLayout = null;
    protected ProgressBar progressBar = null;
    protected TextView titleText = null;
    protected TextView progressText = null;
    protected ImageView iconView = null;
    /**
     * The latest lookup task; each queryDownloadStatus cancels it before replacing it.
     */
    private QueryDownloadInfoTask queryTask;

    /**
     * Time of the last click made while the title showed the "open" text; canClick and
     * reportCardShow hold back for 1000 ms after it.
     */
    protected long clickTime = 0;
    /**
     * Time of the last app card_show; reportCardShow sends no other card_show within 1000 ms of
     * it.
     */
    protected long cardShowTime = 0;
    /**
     * Copied from the cell on bindCellRef; when true, card_show and show_over are both skipped.
     */
    private boolean reusedItemView = false;
    private boolean tracked = false;
    /**
     * Set once install_finish has been logged, so later lookups that find the same finished
     * install do not log it again until a new download clears it.
     */
    boolean installFinished = false;
    int mode = 0;
    /**
     * Becomes true once a download has been seen paused, running, failed, not yet installed or
     * between 1 and 99 percent; install_finish is logged only while it is true.
     */
    boolean inProgress = false;

    /**
     * One listener instance for the whole life of the view, so removeListener can find the same
     * object that addListener registered.
     */
    final DownloadListener2 downloadListener = new DownloadListener2();

    /**
     * Bus message posted on each app click; viewHash lets the sending layout ignore its own
     * message while others showing adId refresh.
     */
    private static class DownloadStatus {
        private int viewHash;
        private long adId;

        private DownloadStatus(int viewHash, long adId) {
            this.viewHash = viewHash;
            this.adId = adId;
        }
    }

    /**
     * Gets status changes from the download manager and hands each one to rootLayout.post, so
     * AdButtonUpdateTask runs on the view's UI thread whatever thread reported it.
     */
    class DownloadListener2 implements DownloadConfig {
        final AdButtonLayout layout = AdButtonLayout.this;
        /**
         * Stored from setDownloadId; the status callback gets its own id and does not read this
         * field.
         */
        long downloadId;

        @Override
        public void setDownloadId(long id) {
            downloadId = id;
        }

        @Override
        public void onDownloadStatusChanged(final DownloadInfo info, final int status,
                                    final long downloadedBytes, final long allBytes, final long downloadId) {
            rootLayout.post(new AdButtonUpdateTask(this,info, status, downloadedBytes, allBytes));
        }
    }

    /**
     * Color resource ids, reset on every bindAd from colorStates by buttonColor.
     */
    protected int textColor = R.color.material_black_54;
    protected int activeColor = R.color.material_blue2;
    protected int progressColor = R.color.material_black_54;

    // Default color state
    private int[] colorStates = {
            R.color.material_black_54,
            R.color.material_blue2,
            R.color.material_black_87
    };
    /**
     * One-based style index, kept within 1 to 3 to match colorStates; it also picks the icon
     * variant and the in-progress title color.
     */
    private int buttonColor;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    final View.OnClickListener clickListener = new AdButtonClickListener(this);

    public AdButtonLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Since the inflater is given this view as its parent, it returns this view, so rootLayout is
     * the layout itself and its click listener covers the whole button.
     */
    private void initViews(Context context) {
        this.context = context;
        if (rootLayout == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootLayout = (RelativeLayout) inflater.inflate(getInflateLayoutId(), this);
            rootLayout.setOnClickListener(clickListener);
            progressBar = (ProgressBar) rootLayout.findViewById(R.id.btn_ad_progress_bar);
            titleText = (TextView) rootLayout.findViewById(R.id.btn_ad_tv);
            iconView = (ImageView) rootLayout.findViewById(R.id.btn_ad_image);
            progressText = (TextView) rootLayout.findViewById(R.id.btn_ad_progress_tv);

            // Runs after the child lookups so subclasses can use the found views.
            onInflated();
        }
    }

    protected void onInflated() {
        // Hook for subclasses once the views are inflated.
    }

    /**
     * A layout returned by an override must hold the four ids looked up in initViews, or those
     * fields end up null.
     */
    protected int getInflateLayoutId() {
        return R.layout.button_ad_layout;
    }

    /**
     * reusedItemView must be set before bindAd, because reportCardShow reads it at the end of
     * binding.
     */
    public void bindCellRef(CellRef cellRef) {
        if (cellRef == null || cellRef.article == null) {
            unbind();
            return;
        }
        reusedItemView = cellRef.isReusedItemView;
        bindAd(cellRef.article.mBaseBtnAd, cellRef.rawAdData);
    }

    /**
     * Blue only for style 2, red for every other style.
     */
    final int getDowningTxtColor() {
        return buttonColor != 2 ? R.color.material_red2: R.color.material_blue2;
    }

    /**
     * True from a successful bindAd until unbind; reportShowOver sends nothing while it is false.
     */
    protected boolean bound = false;

    /**
     * Binds the button to the given ad; returns false when the ad cannot be shown.
     */
    public boolean bindAd(BaseAd ad, String rawAdData) {
        // Reset on every bind so that an early return in parseButtonColor cannot keep the previous
        // ad's style.
        buttonColor = 1; // Define default button color
        if (ad == null) {
            unbind();
            return false;
        }
        if (ad instanceof ButtonAd) {
            buttonAd = (ButtonAd) ad;
        } else if (ad instanceof ActionAd) {
            // Other ad kinds are wrapped in a new ButtonAd built from their display type and
            // copied fields.
            buttonAd = new ButtonAd(((ActionAd) ad).mDisplayType);
            buttonAd.copy((ActionAd) ad);
        } else if (ad instanceof AppAdv18) {
            buttonAd = new ButtonAd(((AppAdv18) ad).mDisplayType);
            buttonAd.copy((AppAdv18) ad);
        }

        parseButtonColor(rawAdData);
        // Out-of-range styles fall back to 1; for example a missing "button_color" key gives
        // optInt 0, and 0 or 4 both become 1.
        if (buttonColor - 1 >= colorStates.length || buttonColor - 1 < 0) {
            buttonColor = 1;
        }
        // For style 2, active and text colors take colorStates[1] and progress takes
        // colorStates[0]; only style 3 gives progress colorStates[2].
        activeColor = colorStates[buttonColor - 1];
        textColor = colorStates[buttonColor - 1];
        progressColor = buttonColor == 3 ? colorStates[2] : colorStates[0];

        // An ad with an id of zero or below is treated like no ad and unbinds the view.
        if (buttonAd == null || ad.mId <= 0) {
            unbind();
            return false;
        }

        // Only "app" buttons join the bus, which matches the type checks in unbind and
        // onDetachedFromWindow that leave it again.
        if ("app".equals(buttonAd.mBtnType)) {
            MessageBus.register(this);
            // Each type replaces the ad's own button text with a fixed string; getButtonIcon types
            // 1, 2 and 3 are the download, phone and visibility glyphs.
            buttonAd.mBtnAdText = context.getResources().getString(R.string.download_now);
            iconView.setImageResource(ColorUtils.getDrawableResource(getButtonIcon(1)));
        } else if ("action".equals(buttonAd.mBtnType)) {
            buttonAd.mBtnAdText = context.getResources().getString(R.string.call_now);
            iconView.setImageResource(ColorUtils.getDrawableResource(getButtonIcon(2)));
            UIUtils.setViewVisibility(progressText, View.GONE);
        } else if ("web".equals(buttonAd.mBtnType)) {
            buttonAd.mBtnAdText = context.getResources().getString(R.string.ad_label_detail);
            iconView.setImageResource(ColorUtils.getDrawableResource(getButtonIcon(3)));
            UIUtils.setViewVisibility(progressText, View.GONE);
        }

        // Without tracking, right padding becomes 6 dp.
        if (!isTrackingEnabled()) {
            int dp6 = (int) UIUtils.dip2Px(context, 6);
            setPadding(getPaddingLeft(), getPaddingTop(), dp6, getPaddingBottom());
        }

        // An "app" button becomes visible only when the download query returns. When pre-download
        // is disabled, no query runs and queryDownloadStatus shows the button at once.
        if ("app".equals(buttonAd.mBtnType)) {
            queryDownloadStatus();
        } else {
            showAdButton();
        }
        applyTextColors();
        // Runs on every successful bind, since it is what sets bound even when no event goes out.
        reportCardShow();
        return true;
    }

    /**
     * Extract button color from the raw ad data
     */
    private void parseButtonColor(String rawAdData) {
        // Colors are read from raw data only when it is present, tracking is on and the style is
        // not compact.
        if (StringUtils.isEmpty(rawAdData) || !isTrackingEnabled()) {
            return;
        }

        if (isCompactStyle()) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(rawAdData);
            // optInt gives 0 for a missing or non-numeric value, which the range check in bindAd
            // then turns into 1.
            buttonColor = jsonObj.optInt("button_color");
        } catch (Exception e) {
            Logger.v("rawAdData extract error");
        }
    }

    /**
     * type picks the glyph and buttonColor the tint; for example type 2 with style 3 gives the
     * black-87 phone icon, and an unknown type keeps the black visibility icon.
     */
    private int getButtonIcon(int type) {
        // Default icon
        int resId = R.drawable.material_ic_visibility_black;
        switch (type) {
            case 1:
                switch (buttonColor) {
                    case 1: resId = R.drawable.material_ic_file_download_black; break;
                    case 2: resId = R.drawable.material_ic_file_download_blue; break;
                    case 3: resId = R.drawable.material_ic_file_download_black_87; break;
                }
                break;
            case 2:
                switch (buttonColor) {
                    case 1: resId = R.drawable.material_ic_local_phone_black; break;
                    case 2: resId = R.drawable.material_ic_local_phone_blue; break;
                    case 3: resId = R.drawable.material_ic_local_phone_black87; break;
                }
                break;
            case 3:
                switch (buttonColor) {
                    case 1: resId = R.drawable.material_ic_visibility_black; break;
                    case 2: resId = R.drawable.material_ic_visibility_blue; break;
                    case 3: resId = R.drawable.material_ic_visibility_black_87; break;
                }
                break;
        }
        return resId;
    }

    private void applyTextColors() {
        titleText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        progressText.setTextColor(ContextCompat.getColor(getContext(), progressColor));
        ViewUtils.setPaddingRes(titleText, 8, 0, 0, 0);
    }

    /**
     * Shows root, title and icon with the ad's text; it leaves the progress text's visibility as
     * it is.
     */
    void showAdButton() {
        UIUtils.setText(titleText, buttonAd.mBtnAdText);
        titleText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        progressText.setTextColor(ContextCompat.getColor(getContext(), progressColor));
        UIUtils.setViewVisibility(rootLayout, View.VISIBLE);
        UIUtils.setViewVisibility(titleText, View.VISIBLE);
        UIUtils.setViewVisibility(iconView, View.VISIBLE);
    }

    /**
     * Bus registration is not restored when the view is attached again; only a new bindAd
     * registers it.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (buttonAd != null && "app".equals(buttonAd.mBtnType)) {
            MessageBus.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * show_over must be sent before bound is cleared, because reportShowOver returns early once
     * bound is false.
     */
    public void unbind() {
        if (buttonAd != null && "app".equals(buttonAd.mBtnType)) {
            MessageBus.unregister(this);
        }
        reportShowOver();

        // The listener removal and task cancel run only with pre-download on, the only mode that
        // starts lookups.
        if (AppData.getInstance().isPreDownloadEnabled()) {
            cancelDownloadQuery();
        }
        bound = false;
    }

    /**
     * Any older lookup is cancelled first, so an older result cannot overwrite a newer one; with
     * no bound ad the new task is stored but not run.
     */
    public void queryDownloadStatus() {
        if (AppData.getInstance().isPreDownloadEnabled()) {
            cancelDownloadQuery();
            queryTask = new QueryDownloadInfoTask();
            if (buttonAd != null) {
                AsyncTaskUtils.execute(queryTask, new String[]{buttonAd.mDownloadUrl});
            }
        } else {
            // Without pre-download no lookup runs, so the button appears at once with the text set
            // in bindAd.
            showAdButton();
        }
    }

    /**
     * downloadInfo itself stays set here; only its listener is removed.
     */
    private void cancelDownloadQuery() {
        if (downloadInfo != null) {
            if (downloadListener != null) {
                DownloadListenerManager.getInstance(context).removeListener(downloadInfo.id, downloadListener);
            }
        }
        // cancel(true) also interrupts a running lookup, and a cancelled AsyncTask does not get
        // onPostExecute.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
    }

    /**
     * Looks up the download record for the ad's URL off the UI thread, then updates the button
     * with it on the UI thread.
     */
    private class QueryDownloadInfoTask extends AsyncTask<String, Object, DownloadInfo> {
        @Override
        protected DownloadInfo doInBackground(String... urls) {
            return queryDownloadInfo(urls);
        }

        protected DownloadInfo queryDownloadInfo(String[] urls) {
            // Returns null for a null URL array, an empty first URL or a missing context.
            if (urls == null || (urls.length >= 1 && TextUtils.isEmpty(urls[0])) || context == null) {
                return null;
            }
            String u = urls[0];
            DownloadInfo result = DownloadManager2.getInstance(context).getDownloadInfo(u);
            if (result != null) {
                Logger.d("AdButtonLayout queryDownloadInfo", "result.id = " + result.id + " url = " + u
                        + " fileName = " + result.fileName);
            }
            return result;
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            onDownloadInfoResult(result);
        }

        protected void onDownloadInfoResult(DownloadInfo result) {
            super.onPostExecute(result);
            // Guards against a result that comes in after cancelDownloadQuery.
            if (isCancelled()) {
                return;
            }
            showAdButton();
            boolean updateAvailable =
                    DownloadUtils.isUpdateAvailable(context, buttonAd.mVersionCode, buttonAd.mPackage);
            try {
                // An existing download is followed only with pre-download on, a record with id 0
                // or above that is not finished, and no pending update; otherwise the title shows
                // open, update or download.
                if (AppData.getInstance().isPreDownloadEnabled() && result != null && result.id > -1
                        && !DownloadManager2.getInstance(context).isDownloadFinished(result)
                        && !updateAvailable) {
                    Logger.d("AdButtonLayout QueryDownloadInfoTask", "result.id = " + result.id
                            + " fileName = " + result.fileName);
                    String msg = null;
                    boolean inited = false;
                    // 6 without tracking and 7 with it, the same mapping dispatchAdClick uses for
                    // adEventType.
                    int clickSource = !isTrackingEnabled() ? 6 : 7;
                    DownloadListenerManager.getInstance(context).addListener(result.id, downloadListener,
                            String.valueOf(buttonAd.mId), clickSource, buttonAd.mLogExtra);
                    downloadInfo = result;
                    // Clears the progress bar first so each status below starts from the
                    // not-downloading look.
                    setDownloading(false);
                    switch (downloadInfo.status) {
                        // Statuses 1 and 2 show the pause label with the progress bar and mark the
                        // text for the in-progress color.
                        case 1:
                        case 2:
                            setDownloading(true);
                            msg = getResources().getString(R.string.feed_appad_pause);
                            if (!isTrackingEnabled() || isCompactStyle()) {
                                titleText.setBackgroundDrawable(null);
                            }
                            inProgress = true;
                            inited = true;
                            break;
                        // Status 4 shows the resume label with the progress bar.
                        case 4:
                            setDownloading(true);
                            msg = getResources().getString(
                                    R.string.feed_appad_resume);
                            if (!isTrackingEnabled() || isCompactStyle()) {
                                titleText.setBackgroundDrawable(null);
                            }
                            inProgress = true;
                            inited = true;
                            break;
                        // Status 16 shows the restart label but leaves the progress bar hidden and
                        // the normal text color, since inited stays false.
                        case 16:
                            msg = getResources().getString(
                                    R.string.feed_appad_restart);
                            inProgress = true;
                            break;
                        // Status 8 shows "open" once the app is installed, otherwise the
                        // action-complete label with the in-progress color.
                        case 8:
                            setDownloading(true);

                            if (AppInstallUtils.isAppInstalled(context, downloadInfo.fileName)) {
                                msg = getResources().getString(
                                        R.string.feed_appad_open);
                                // install_finish is sent only after this view has seen the
                                // download in progress, and the flags then flip so later lookups
                                // do not send it again.
                                if (inProgress && !installFinished) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        if (buttonAd != null) {
                                            json.put("log_extra", !TextUtils.isEmpty(buttonAd.mLogExtra)
                                                    ? buttonAd.mLogExtra : "");
                                        }
                                    } catch (Exception e) {
                                    }
                                    AdLogHelper.appendCommonParams(json);

                                    EventTracker.logEvent(context, getEventName(), "install_finish",
                                            buttonAd.mId, 0, json);
                                    installFinished = true;
                                    inProgress = false;
                                }
                            } else {
                                msg = getResources().getString(
                                        R.string.feed_appad_action_complete);
                                inProgress = true;
                                installFinished = false;
                                inited = true;
                            }
                            break;
                        // Any other status leaves msg null and inited false.
                        default:
                            break;
                    }
                    UIUtils.setText(titleText, msg);
                    // The in-progress title color applies only to statuses that set inited, and
                    // only with tracking on and the full style.
                    if (inited && isTrackingEnabled() && !isCompactStyle()) {
                        titleText.setTextColor(ContextCompat.getColor(getContext(), getDowningTxtColor()));
                    }

                    if (downloadInfo.totalBytes > 0) {
                        // Multiplying by 100 before dividing keeps precision; for example
                        // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, while
                        // dividing first would give 0.
                        int percent = (int) (downloadInfo.currentBytes * 100L / downloadInfo.totalBytes);
                        setProgress(percent);
                        if (progressListener != null) {
                            progressListener.onProgress(percent);
                        }
                    } else {
                        // With an unknown or zero total size, progress shows 0.
                        setProgress(0);
                        if (progressListener != null) {
                            progressListener.onProgress(0);
                        }
                    }
                } else {
                    // Stops following the old download and clears downloadInfo, so a later click
                    // passes null download info to handleAdClick.
                    if (downloadInfo != null) {
                        DownloadListenerManager.getInstance(context).removeListener(downloadInfo.id, downloadListener);
                    }
                    downloadInfo = null;

                    if (AppInstallUtils.isPackageInstalled(context, buttonAd.mPackage)) {
                        UIUtils.setText(titleText, getResources()
                                .getString(R.string.feed_appad_open));
                    } else {
                        UIUtils.setText(
                                titleText,
                                getResources().getString(
                                        updateAvailable ? R.string.feed_appad_update
                                                : R.string.feed_appad_download));
                    }
                    setDownloading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colors are set again only when the state really changes.
     */
    protected void setDownloading(boolean downloading) {
        if (this.downloading == downloading) {
            return;
        }

        this.downloading = downloading;
        UIUtils.setViewVisibility(progressBar, downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            titleText.setTextColor(ContextCompat.getColor(getContext(), activeColor));
        } else {
            titleText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        }
    }

    /**
     * Clicks that come in before any ad is bound do nothing.
     */
    void handleClick() {
        if (buttonAd == null) {
            return;
        }

        if ("app".equals(buttonAd.mBtnType)) {
            dispatchAdClick(2);
            // Posted after dispatchAdClick even when that returned early for lack of network.
            MessageBus.post(new DownloadStatus(hashCode(), buttonAd.mId));
        } else if ("action".equals(buttonAd.mBtnType)) {
            handleActionAd();
        } else if ("web".equals(buttonAd.mBtnType)) {
            openLandingPage();
        }
    }

    private void dispatchAdClick(int clickSource) {
        // With no network only a toast is shown and no click is handed on.
        if (!LoginHelper.isNetworkAvailable()) {
            UIUtils.showToast(context, R.string.ss_error_no_connections);
            return;
        }
        int adEventType = 7;
        if (!isTrackingEnabled()) {
            adEventType = 6;
        }
        // clickTime is stamped only when the title reads "open", which is what the 1000 ms guards
        // in canClick and reportCardShow look for.
        if (isTrackingEnabled()
                && getResources().getString(R.string.feed_appad_open).equals(titleText.getText().toString())) {
            clickTime = System.currentTimeMillis();
        }
        buttonAd.mClickTimeStamp = System.currentTimeMillis();
        // The known download record and listener are passed on only with pre-download on;
        // otherwise handleAdClick gets nulls.
        if (AppData.getInstance().isPreDownloadEnabled()) {
            buttonAd.handleAdClick(getActiveContext(), true, clickSource, downloadInfo, downloadListener, adEventType);
        } else {
            buttonAd.handleAdClick(getActiveContext(), true, clickSource, null, null, adEventType);
        }
    }

    /**
     * False only with tracking on, the title reading "open" and less than 1000 ms since clickTime;
     * for example a call 400 ms after such a click gives false, and one at 1000 ms gives true.
     */
    public boolean canClick() {
        return !(isTrackingEnabled()
                && getResources().getString(R.string.feed_appad_open).equals(titleText.getText().toString()))
                || System.currentTimeMillis() - clickTime >= 1000;
    }

    /**
     * Logs the embeded_ad click when tracking is on, then dials only for action type 1 with a
     * non-empty number; other types only log.
     */
    private void handleActionAd() {
        JSONObject json = new JSONObject();
        try {
            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
            AdLogHelper.appendCommonParams(json);
        } catch (Exception e) {
        }
        if (isTrackingEnabled()) {
            EventTracker.logEvent(context, "embeded_ad", "click", buttonAd.mId, 2, json);
        }
        switch (buttonAd.mActionType) {
            case 1:
                if (!StringUtils.isEmpty(buttonAd.mPhoneNumber)) {
                    AppLogger.logEvent(context, getEventName(), "click_call", buttonAd.mId, buttonAd.mActionType, json);
                    AppInstallUtils.dialPhone(getActiveContext(), buttonAd.mPhoneNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logging errors are caught, so the landing page still opens if building the event fails.
     */
    private void openLandingPage() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
            AdLogHelper.appendCommonParams(obj);
            if (isTrackingEnabled()) {
                EventTracker.logEvent(context, getEventName(), "click", buttonAd.mId, 0, obj);
                AppLogger.logEvent(context, getEventName(), "ad_click", buttonAd.mId, buttonAd.mActionType, obj);
            } else {
                EventTracker.logEvent(context, getEventName(), "click_landingpage", buttonAd.mId, 0, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tracker uses the fixed "embeded_ad" label and is handed to openAdLink with the ad's
        // links.
        AdAction.AdEventTracker detailAdTracker = new AdAction.AdEventTracker(context,
                "embeded_ad",
                null,
                buttonAd.mId,
                buttonAd.mLogExtra);
        AdAction.openAdLink(getActiveContext(), buttonAd.mOpenUrl, buttonAd.mWebUrl, buttonAd.mWebTitle,
                buttonAd.mOrientation, true, detailAdTracker);
    }

    /**
     * Uses the kept Activity while it is still reachable, otherwise the context given at
     * construction.
     */
    private Context getActiveContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        } else {
            return context;
        }
    }

    /**
     * Only the first Activity is kept; later calls and non-Activity contexts are ignored.
     */
    public void setContextRef(Context rawContext) {
        if (rawContext instanceof Activity && contextRef == null) {
            contextRef = new WeakReference<Context>(rawContext);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The base class always tracks; a subclass that returns false changes event types, padding,
     * color parsing and which events go out.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }

    protected boolean isCompactStyle() {
        return false;
    }

    /**
     * Only 1 to 99 marks a download in progress; 100 hides the percent text, any other value shows
     * it, and the icon is hidden in every case.
     */
    void setProgress(int percent) {
        if (percent > 0 && percent < 100) {
            inProgress = true;
        }
        if (percent != 100) {
            progressText.setText(getResources().getString(R.string.downloading_progress, percent));
        } else {
            UIUtils.setViewVisibility(progressText, View.GONE);
        }
        UIUtils.setViewVisibility(iconView, View.GONE);
        if (Logger.debug()) {
            Logger.d("AppAdPercent", "App Download Progress = " + percent);
        }
    }

    /**
     * Bus subscriber that reacts only to clicks from other layouts showing the same ad id, by
     * looking up the download again when pre-download is on.
     */
    @Subscriber
    public void syncDownloadStatus(DownloadStatus status) {
        if (buttonAd == null || !"app".equals(buttonAd.mBtnType)) {
            return;
        }
        if (status != null && status.adId == buttonAd.mId && status.viewHash != this.hashCode()) {
            if (AppData.getInstance().isPreDownloadEnabled()) {
                queryDownloadStatus();
            }
        }
    }

    /**
     * Needs a bound buttonAd; an unknown button type gives an empty name.
     */
    protected String getEventName() {
        if ("app".equals(buttonAd.mBtnType)) {
            return "feed_download_ad";
        } else if ("action".equals(buttonAd.mBtnType)) {
            return "feed_call";
        } else if ("web".equals(buttonAd.mBtnType)) {
            return "embeded_ad";
        }
        return "";
    }

    /**
     * Stamped each time card_show passes its checks; show_over's duration is measured from it.
     */
    private long showStartTime;

    protected void reportShowOver() {
        if (!isTrackingEnabled()) {
            return;
        }
        // show_over is skipped for reused views, and sent once for each binding.
        if (buttonAd == null || reusedItemView || tracked || !bound) {
            return;
        }
        // Errors while filling the JSON are dropped, so the event may go out with partial data.
        JSONObject json = null;
        try {
            json = new JSONObject();
            long duration = System.currentTimeMillis() - showStartTime;
            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
            json.put("duration", duration);
            AdLogHelper.appendCommonParams(json);
        } catch (Exception e) {
        }
        // show_over is the same for the three known types; any other type sends nothing.
        if ("app".equals(buttonAd.mBtnType)) {
            AppLogger.logEvent(context, getEventName(), "show_over", buttonAd.mId, 0, json);
        } else if ("action".equals(buttonAd.mBtnType)) {
            AppLogger.logEvent(context, getEventName(), "show_over", buttonAd.mId, 0, json);
        } else if ("web".equals(buttonAd.mBtnType)) {
            AppLogger.logEvent(context, getEventName(), "show_over", buttonAd.mId, 0, json);
        }
    }

    /**
     * card_show is held back for reused or tracked views, while video is playing or full screen,
     * within 1000 ms of an "open" click and within 1000 ms of the last app card_show.
     */
    protected void reportCardShow() {
        // Each bindAd that succeeds ends here: the button stays bound until unbind.
        bound = true;
        if (tracked || reusedItemView) {
            return;
        }
        IXGVideoController videoController =
                ModuleContainer.getService(VideoControllerProvider.class).getVideoController();
        if (isTrackingEnabled()
                && videoController != null && (videoController.isPlaying() || videoController.isFullScreen())) {
            return;
        }

        if (isTrackingEnabled()
                && getResources().getString(R.string.feed_appad_open).equals(titleText.getText().toString())
                && System.currentTimeMillis() - clickTime < 1000) {
            return;
        }

        if (isTrackingEnabled() && System.currentTimeMillis() - cardShowTime < 1000) {
            return;
        }
        showStartTime = System.currentTimeMillis();

        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("log_extra", TextUtils.isEmpty(buttonAd.mLogExtra) ? "" : buttonAd.mLogExtra);
        } catch (Exception e) {
        }
        // Called outside the try, so the common params are added even if putting log_extra failed.
        AdLogHelper.appendCommonParams(json);
        if ("app".equals(buttonAd.mBtnType)) {
            // Only app cards stamp cardShowTime, so the 1000 ms gate above holds back repeats only
            // after an app card_show; web cards log no card_show but still stamp showStartTime.
            cardShowTime = System.currentTimeMillis();
            AppLogger.logEvent(context, getEventName(), "card_show", buttonAd.mId, 0, json);
        } else if ("action".equals(buttonAd.mBtnType)) {
            AppLogger.logEvent(context, getEventName(), "card_show", buttonAd.mId, 0, json);
        }
    }
}
