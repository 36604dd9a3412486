/*
 * Carries out the click action for an ad attached to a UGC video, using an ad data object and a
 * download controller handed in by the caller. handleClick routes on a button type the caller
 * passes, not one read from the ad. "app" goes to the download controller after a network check.
 * "action" sends click track URLs, logs and dials, and "web" sends track URLs, logs and opens the
 * ad link. Unknown types do nothing, and since the fields are public, callers may swap the ad or
 * controller between clicks.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.AdAction;
import com.ss.android.article.base.feature.ad.DownloadController;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

public class UgcAdClickHandler {
    public UGCVideoEntity.UgcAdData adData;
    public DownloadController downloadHandler;
    private Context context;

    public UgcAdClickHandler(UGCVideoEntity.UgcAdData adData, DownloadController downloadHandler,
                             Context context) {
        super();
        this.adData = adData;
        this.downloadHandler = downloadHandler;
        this.context = context;
    }

    public void handleClick(String btnType) {
        if ("app".equals(btnType)) {
            // need download
            performDownloadAction(2);
        } else if ("action".equals(btnType)) {
            handleActionClick();
        } else if ("web".equals(btnType)) {
            // open url
            handleWebClick();
        }
    }

    private void performDownloadAction(int eventType) {
        if (!LoginHelper.isNetworkAvailable()) {
            // The toast uses the application instance rather than the stored context, and without
            // a network the controller is not asked to act.
            UIUtils.displayToast(BaseApplication.getInstance(), R.string.ss_error_no_connections);
            return;
        }
        // A null controller makes a download click do nothing after the network check.
        if (downloadHandler != null) {
            downloadHandler.handleAction(eventType);
        }
    }


    private void handleActionClick() {
        if (adData == null)
            return;

        // ad log
        JSONObject extra = new JSONObject();
        // Errors while building extra are swallowed; tracking and logging still run with whatever
        // fields were added.
        try {
            extra.put("log_extra", TextUtils.isEmpty(adData.log_extra) ? "" : adData.log_extra);
            AdLogHelper.appendCommonParams(extra);
        } catch (Exception e) {
        }
        DownloadUtils.sendTrackUrls(adData.click_track_url_list, context, true);
        // The click is logged under embeded_ad, while the dial that follows is logged under
        // feed_call and happens only when a phone number is present.
        AppLogger.logEvent(context, "embeded_ad", "click",
                adData.id, 0, extra);
        if (!StringUtils.isEmpty(adData.phone_number)) {
            AppLogger.logEvent(context, "feed_call", "click_call", adData.id, 0, extra);
            AppInstallUtils.dial(context, adData.phone_number);
        }
    }

    private void handleWebClick() {
        if (adData == null)
            return;
        // Any exception from tracking or logging is printed, and the link is still opened
        // afterwards.
        try {
            JSONObject extra = new JSONObject();
            extra.put("log_extra", TextUtils.isEmpty(adData.log_extra) ? "" : adData.log_extra);
            AdLogHelper.appendCommonParams(extra);
            DownloadUtils.sendTrackUrls(adData.click_track_url_list, context, true);
            EventTracker.trackEvent(context, "embeded_ad", "click", adData.id,
                    0, extra);
            AppLogger.logEvent(context, "embeded_ad", "ad_click", adData.id,
                    0, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdAction.AdEventTracker tracker = new AdAction.AdEventTracker(context, "detail_ad_list", null, adData.id,
                adData.log_extra);
        // Orientation is always passed as 0 here, and the tracker carries the detail_ad_list tag
        // while the click events above use embeded_ad.
        AdAction.openAdLink(context, adData.open_url, adData.web_url, adData.web_title, 0, true, tracker);
    }
}
