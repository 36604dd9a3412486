/*
 * Binds an app-download ad to a row of views and keeps its action button, rating and download
 * progress in step with the download state. bindView finds the child views and attaches the two
 * click listeners; bindAppAd then sizes the icon, sets its image and calls updateAppAdContent.
 * When the in-app download manager is enabled, updateAppAdContent starts a QueryDownloadInfoTask,
 * which looks up the download by URL off the main thread and, in onPostExecute, registers
 * downloadListener for that id and draws the state. The downloadInfo field links these steps: it
 * holds the id whose listener must be unregistered before the next lookup.
 */
package com.alvabex.feature.detail.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadManager2;
import com.ss.android.image.Image;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class AppAdViewHolder {

    /**
     * The currently bound ad; null until bindAppAd gets a non-null value, and the click listeners
     * and updateAppAdContent do nothing while it is null.
     */
    public AppAdv18 appAd;

    /**
     * Reference width for icon scaling: 62% of the screen width in pixels, truncated, so a 1080 px
     * screen gives 669.
     */
    private int adImageWidth;

    protected final Resources resources;

    protected SpipeData accountService;

    /**
     * The last record stored by updateDownloadState; it is set back to null when the row falls
     * into the start state, and its id is what updateAppAdContent unregisters downloadListener
     * from on rebind.
     */
    public DownloadInfo downloadInfo;

    public View downloadSuccessView;

    public TextView downloadSuccessSize;

    /**
     * Selects the night variant of each drawable and color through ColorUtils.getResId, so it must
     * be set before binding for the colors to match.
     */
    public boolean nightMode = false;

    public ProgressBar downloadProgress;

    public View downloadTextView;

    public TextView downloadSizeView;

    public LinearLayout appAdLayout;

    public NightModeAsyncImageView appIcon;

    public TextView appNameView;

    public TextView appIconLabel;

    public RatingBar starRating;

    public TextView hotText;

    public TextView actionButton;

    public View itemView;

    protected Context context;

    public View appAdRightArea;

    /**
     * The latest lookup task, kept so that a rebind can cancel one that is still pending.
     */
    public QueryDownloadInfoTask queryTask;

    ColorFilter colorFilter;

    protected AppData appData;
    /**
     * One listener per holder, reused across binds, so it has to be unregistered from an old
     * download id before it is registered for a new one.
     */
    public final DownloadStatusListener downloadListener;

    public AppAdViewHolder(Context context) {
        downloadListener = new DownloadStatusListener();
        this.context = context;
        accountService = SpipeData.getInstance();
        appData = AppData.getInstance();
        resources = this.context.getResources();
        colorFilter = TtUtils.getDimColorFilter();
        // Computed once from the display width at construction, so a later change in screen width
        // does not change it.
        adImageWidth = (int) ((double)resources.getDisplayMetrics().widthPixels * 0.62d);
    }

    /**
     * Must run before bindAppAd, because findViews fills the view fields that binding and
     * bindClickListeners dereference.
     */
    public void bindView(View view) {
        findViews(view);
        bindClickListeners();
    }

    protected void findViews(View view) {
        itemView = view;
        appAdLayout = (LinearLayout)view.findViewById(R.id.appad_layout);
        appIcon = (NightModeAsyncImageView)view.findViewById(R.id.appicon);
        appNameView = (TextView)view.findViewById(R.id.appname);
        appIconLabel = (TextView)view.findViewById(R.id.appicon_lable_info);
        starRating = (RatingBar)view.findViewById(R.id.star);
        hotText = (TextView)view.findViewById(R.id.hot);
        actionButton = (TextView)view.findViewById(R.id.ad_action_btn);
        downloadProgress = (ProgressBar)view.findViewById(R.id.download_progress);
        downloadSuccessView = view.findViewById(R.id.download_success);
        downloadSuccessSize = (TextView)view.findViewById(R.id.download_success_size);
        downloadTextView = view.findViewById(R.id.download_text);
        downloadSizeView = (TextView)view.findViewById(R.id.download_size);
        appAdRightArea = view.findViewById(R.id.appad_right_area);
    }

    /**
     * A null argument leaves the previous ad and its views as they were; only the icon height is
     * set, because setImageSize skips the zero width.
     */
    public void bindAppAd(AppAdv18 appAdv18) {
        if (appAdv18 != null) {
            appAd = appAdv18;
            if (appAd != null) {
                int h = computeImageHeight((AppAd) appAd);
                setImageSize(appIcon, 0, h);
                // Without image info the icon keeps whatever image it showed before.
                if (appAd.mImgInfo != null) {
                    Image it = ImageInfo.createImage(appAd.mImgInfo);
                    appIcon.setImage(it);
                }
                updateAppAdContent();
            }
        }
    }

    /**
     * Only positive sizes are applied, so 0 keeps that dimension; a view with no layout params is
     * left alone.
     */
    protected void setImageSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            if (width > 0)
                layoutParams.width = width;
            if (height > 0)
                layoutParams.height = height;

            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The row uses appClickListener and the button uses actionClickListener; they differ only in
     * the third argument passed to handleAdClick.
     */
    protected void bindClickListeners() {
        itemView.setOnClickListener(appClickListener);
        actionButton.setOnClickListener(actionClickListener);
    }

    /**
     * Fills in the name, label and button layout, then splits: with the download manager on, the
     * button's final state arrives later from QueryDownloadInfoTask; with it off, the rating or
     * count is shown and the download views are hidden at once.
     */
    public void updateAppAdContent() {
        // The layout is hidden first and shown again only when an ad is bound.
        UIUtils.setViewVisibility(appAdLayout, View.GONE);
        if (appAd != null) {
            UIUtils.setViewVisibility(appAdLayout, View.VISIBLE);
            String appName = appAd.mAppName;
            appNameView.setText(appName);
            String appIconLabelInfo = appAd.mLabel;
            // An empty label leaves the previous text in place instead of clearing it.
            if(!StringUtils.isEmpty(appIconLabelInfo))
            {
                appIconLabel.setText(appIconLabelInfo);
            }
            // Clears any compound drawables left by an earlier state before the text is centred.
            actionButton.setCompoundDrawables(null, null, null, null);
            actionButton.setGravity(Gravity.CENTER);
            if(AppData.getInstance().isInsideDownloadManagerEnabled())
            {
                // A record from the previous bind still has downloadListener registered under its
                // id; unregistering it here stops that download's updates from reaching this row.
                if(downloadInfo != null && downloadListener != null)
                {
                    Logger.d("AppAdViewHolder bindAppAd unregisterDownloadListener", (new StringBuilder()).append("downloadShortInfo.id = ").append(downloadInfo.id).append(" appName = ").append(appAd.mAppName).toString());
                    DownloadListenerManager.getInstance(context).unregisterDownloadListener(Long.valueOf(downloadInfo.id), downloadListener);
                    starRating.setVisibility(View.GONE);
                    hotText.setVisibility(View.GONE);
                } else
                {
                    updateRatingOrCount();
                }
                // Cancels an unfinished lookup so that its result, which updateDownloadState
                // checks with isCancelled, cannot overwrite the new ad's state.
                if(queryTask != null && queryTask.getStatus() != android.os.AsyncTask.Status.FINISHED)
                    queryTask.cancel(true);
                queryTask = new QueryDownloadInfoTask();
                // The ad's download URL is the only parameter; queryDownloadInfo treats a null
                // array or an empty first URL as no download.
                AsyncTaskUtils.executeAsyncTask(queryTask, new String[] {
                        appAd.mDownloadUrl
                });
            } else
            {
                updateRatingOrCount();
                downloadSuccessView.setVisibility(View.GONE);
                downloadTextView.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                UIUtils.setViewBackground(actionButton, ColorUtils.getResId(R.drawable.appadv18_action_bg, nightMode));
            }
        }
    }

    /**
     * Requires a bound ad, and shows either the download count or the stars plus hot text. The
     * rate is capped at 10 and halved onto a 0–5 star scale: mRate 7 gives 3.5, and mRate 14 is
     * capped to 10 and gives 5.0.
     */
    void updateRatingOrCount() {
        int rate = appAd.mRate > 10 ? 10 : appAd.mRate;
        float rating = (float)rate / 2.0F;
        if(Logger.debug())
            Logger.d("ratingBar", (new StringBuilder()).append("rating = ").append(rating).append(" appName = ").append(appAd.mAppName).toString());
        // A non-empty download_count takes priority over the rating.
        if(!StringUtils.isEmpty(appAd.download_count))
        {
            UIUtils.setViewVisibility(downloadSuccessView, View.VISIBLE);
            UIUtils.setViewVisibility(downloadSuccessSize, View.VISIBLE);
            UIUtils.setViewVisibility(starRating, View.GONE);
            UIUtils.setViewVisibility(hotText, View.GONE);
            downloadSuccessSize.setText(appAd.download_count);
        } else
        {
            UIUtils.setViewVisibility(downloadSuccessView, View.GONE);
            // A negative rate, for example -2 giving -1.0, hides the stars and shows hotText
            // instead.
            if(rating < 0.0F)
            {
                starRating.setVisibility(View.GONE);
                hotText.setVisibility(View.VISIBLE);
            } else
            {
                starRating.setVisibility(View.VISIBLE);
                starRating.setRating(rating);
                hotText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the image's aspect ratio at adImageWidth: with 669 and a 200×100 image, h = 669 × 100
     * / 200 = 334 in integer division. With no image info or a non-positive width it returns 0,
     * which setImageSize ignores.
     */
    private int computeImageHeight(AppAd appAd) {
        if (appAd == null) {
            return 0;
        }
        int h = 0;
        if (appAd.mImgInfo != null) {
            if (appAd.mImgInfo != null && appAd.mImgInfo.mWidth > 0) {
                h = (adImageWidth * appAd.mImgInfo.mHeight) / appAd.mImgInfo.mWidth;
            }
        }
        return h;
    }

    /**
     * Hands each status change and its byte counts to an AppAdDownloadUpdater queued on itemView.
     */
    class DownloadStatusListener implements DownloadConfig {
        final AppAdViewHolder owner = AppAdViewHolder.this;
        long downloadId;

        @Override
        public void setDownloadId(long id) {
            downloadId = id;
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra) {
            // UI updates must run on the view's thread
            itemView.post(new AppAdDownloadUpdater(this, info, status, currentBytes, totalBytes));
        }
    }

    /**
     * Looks up the download record for one URL in doInBackground and applies it in onPostExecute
     * on the main thread; since the AsyncTask is raw, the parameter and result are cast to
     * String[] and DownloadInfo.
     */
    class QueryDownloadInfoTask extends AsyncTask
    {

        protected DownloadInfo queryDownloadInfo(String playurls[])
        {
            DownloadInfo downloadInfo1;
            // Returns null with no URL array, an empty first URL or no context; otherwise it asks
            // DownloadManager2 for the record tied to that URL.
            if(playurls == null || playurls.length >= 1 && TextUtils.isEmpty(playurls[0]) || context == null)
                downloadInfo1 = null;
            else
            {
                String url = playurls[0];
                downloadInfo1 = DownloadManager2.getInstance(context).queryDownloadInfo(url);
            }
            return downloadInfo1;
        }

        /**
         * A cancelled task changes nothing; otherwise the result is stored in downloadInfo and the
         * row is drawn in either the start state or the current download's state.
         */
        protected void updateDownloadState(DownloadInfo downloadInfo1)
        {
            super.onPostExecute(downloadInfo1);
            if(!isCancelled())
            {
                // Computed before the branch because an available update forces the start state
                // even when a record exists, and it picks the update string for the button.
                boolean isUpdate = DownloadUtils.isUpdateAvailable(context, appAd.mVersionCode, appAd.mPackage);
                try
                {
                    downloadInfo = downloadInfo1;
                    // The start state applies when the manager is off, no record was found, the id
                    // is negative, the record is invalid or an update is available; the listener
                    // is then unregistered from the record just stored, so later progress cannot
                    // redraw the row.
                    if(!AppData.getInstance().isInsideDownloadManagerEnabled() || downloadInfo1 == null || downloadInfo1.id <= -1L || DownloadManager2.getInstance(context).isInvalidDownload(downloadInfo1) || isUpdate)
                    {
                        if(downloadInfo != null)
                            DownloadListenerManager.getInstance(context).unregisterDownloadListener(Long.valueOf(downloadInfo.id), downloadListener);
                        downloadInfo = null;
                        // A custom button text from the ad takes priority over the download or
                        // update string.
                        if(StringUtils.isEmpty(appAd.mButton_text))
                            actionButton.setText(resources.getString(isUpdate ? R.string.feed_appad_update : R.string.feed_appad_download));
                        else
                            actionButton.setText(appAd.mButton_text);
                        actionButton.setBackgroundResource(ColorUtils.getResId(R.drawable.ad_action_btn_begin_bg, nightMode));
                        actionButton.setTextColor(resources.getColor(ColorUtils.getResId(R.color.ad_action_btn_begin_text_color, nightMode)));
                        downloadProgress.setVisibility(View.GONE);
                        downloadTextView.setVisibility(View.GONE);
                        downloadSuccessView.setVisibility(View.GONE);
                        updateRatingOrCount();
                    } else
                    {
                        // s is the button text, s1 the size under the success view, and s2 the
                        // progress text in the form current/total.
                        String s = null;
                        String s1 = null;
                        String s2 = null;
                        if(downloadInfo1 != null)
                        {
                            Logger.d("AppAdViewHolder QueryDownloadInfoTask", (new StringBuilder()).append("result.id = ").append(downloadInfo1.id).append(" appName = ").append(appAd.mAppName).toString());
                            DownloadListenerManager.getInstance(context).registerDownloadListener(Long.valueOf(downloadInfo1.id), downloadListener, String.valueOf(appAd.mId), 2, appAd.mLogExtra);
                        }
                        starRating.setVisibility(View.GONE);
                        hotText.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadSuccessView.setVisibility(View.GONE);
                        downloadTextView.setVisibility(View.VISIBLE);
                        // Statuses 1 and 2 show pause with progress text and register the listener
                        // again, 4 shows resume, 16 shows restart with the total size, and 8 shows
                        // open when the package is installed or the complete text otherwise; any
                        // other status leaves s and s2 null.
                        switch(downloadInfo1.status)
                        {
                            default:
                                break;

                            case 1:
                            case 2:
                                s2 = (new StringBuilder()).append(StringUtils.bytesToHuman(downloadInfo1.currentBytes)).append("/").append(StringUtils.bytesToHuman(downloadInfo1.totalBytes)).toString();
                                s = resources.getString(R.string.feed_appad_pause);
                                UIUtils.setViewBackground(actionButton, ColorUtils.getResId(R.drawable.ad_action_btn_pause_bg, nightMode));
                                actionButton.setTextColor(resources.getColor(ColorUtils.getResId(R.color.ad_action_btn_pause_text_color, nightMode)));
                                DownloadListenerManager.getInstance(context).registerDownloadListener(Long.valueOf(downloadInfo1.id), downloadListener, String.valueOf(appAd.mId), 2, appAd.mLogExtra);
                                break;

                            case 4:
                                String s3 = (new StringBuilder()).append(StringUtils.bytesToHuman(downloadInfo1.currentBytes)).append("/").append(StringUtils.bytesToHuman(downloadInfo1.totalBytes)).toString();
                                String s4 = resources.getString(R.string.feed_appad_resume);
                                UIUtils.setViewBackground(actionButton, ColorUtils.getResId(R.drawable.ad_action_btn_running_bg, nightMode));
                                actionButton.setTextColor(resources.getColor(ColorUtils.getResId(R.color.appad_v18_action_text, nightMode)));
                                s2 = s3;
                                s = s4;
                                break;

                            case 16:
                                downloadSuccessView.setVisibility(View.VISIBLE);
                                downloadTextView.setVisibility(View.GONE);

                                s1 = StringUtils.bytesToHuman(downloadInfo1.totalBytes);
                                s = resources.getString(R.string.feed_appad_restart);
                                downloadProgress.setVisibility(View.GONE);
                                UIUtils.setViewBackground(actionButton, ColorUtils.getResId(R.drawable.ad_action_btn_running_bg, nightMode));
                                actionButton.setTextColor(resources.getColor(ColorUtils.getResId(R.color.ad_action_btn_running_text_color, nightMode)));
                                break;

                            case 8:
                                s = null;
                                if(AppInstallUtils.isInstalled(context, downloadInfo1.packageName))
                                    s = resources.getString(R.string.feed_appad_open);
                                else
                                    s = resources.getString(R.string.feed_appad_action_complete);
                                actionButton.setTextColor(resources.getColor(ColorUtils.getResId(R.color.ad_action_btn_open_text_color, nightMode)));
                                UIUtils.setViewBackground(actionButton, ColorUtils.getResId(R.drawable.ad_action_btn_open_bg, nightMode));
                                downloadSuccessView.setVisibility(View.VISIBLE);
                                downloadTextView.setVisibility(View.GONE);
                                // For status 8 the success view shows currentBytes, not
                                // totalBytes.
                                s1 = StringUtils.bytesToHuman(downloadInfo1.currentBytes);
                                downloadProgress.setVisibility(View.GONE);
                                break;
                        }
                        int i = 0;
                        // An integer percentage, guarded against a zero or negative total: 250 of
                        // 1000 bytes gives 25. The multiplication is done in long, so large byte
                        // counts do not overflow before dividing.
                        if(downloadInfo1.totalBytes > 0L)
                        {
                            i = (int)((downloadInfo1.currentBytes * 100L) / downloadInfo1.totalBytes);
                            downloadProgress.setProgress(i);
                        } else
                        {
                            downloadProgress.setProgress(0);
                        }
                        // Texts go only to whichever of the two views the switch left visible; in
                        // the default case downloadTextView stays visible, so its size text and
                        // the button receive the null values.
                        if(downloadTextView.getVisibility() == View.VISIBLE)
                        {
                            downloadSizeView.setText(s2);
                            actionButton.setText(s);
                        }
                        if(downloadSuccessView.getVisibility() == View.VISIBLE)
                        {
                            downloadSuccessSize.setText(s1);
                            actionButton.setText(s);
                        }
                    }
                }
                catch(Exception exception)
                {
                    // Any exception is printed and swallowed, so the row can be left with only
                    // part of the new state applied.
                    exception.printStackTrace();
                }
            }
        }

        /**
         * Runs on a background thread; the cast holds because updateAppAdContent passes a String
         * array.
         */
        @Override
        protected Object doInBackground(Object params[])
        {
            return queryDownloadInfo((String[])params);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            updateDownloadState((DownloadInfo)obj);
        }

        QueryDownloadInfoTask()
        {
        }
    }

    /**
     * Created during field initialization, before the constructor body runs, so bindClickListeners
     * always finds them set; each reads appAd, downloadInfo and downloadListener from this holder
     * at click time.
     */
    final View.OnClickListener appClickListener = new AppAdClickListener(this);
    final View.OnClickListener actionClickListener = new AppAdActionClickListener(this);


}
