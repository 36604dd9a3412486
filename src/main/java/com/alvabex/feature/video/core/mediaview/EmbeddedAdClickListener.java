/*
 * Opens an embedded ad's landing page in the in-app browser when its view is clicked. The click is
 * acted on only when the host has a context, an ad is set and the ad's web URL passes the HTTP
 * check. The intent carries the URL, an optional title and, if in-app downloads are enabled, the
 * ad's download details. Two click events with the ad's log extra are logged before the browser
 * starts.
 */
package com.alvabex.feature.video.core.mediaview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class EmbeddedAdClickListener implements View.OnClickListener {
    final MediaViewLayout host;
    final BaseAd ad;
    EmbeddedAdClickListener(MediaViewLayout host, BaseAd ad) {
        this.host = host;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (this.host.context != null && this.ad != null && TtUtils.isHttpUrl(this.ad.mWebUrl)) {
            Intent intent = new Intent(this.host.context, BrowserActivity.class);
            intent.setData(Uri.parse(this.ad.mWebUrl));
            // The title extra is omitted when the ad title is empty, so the browser gets no title
            // key at all.
            if (!StringUtils.isEmpty(this.ad.mWebTitle)) {
                intent.putExtra("title", this.ad.mWebTitle);
            }
            // Download extras go in only when the in-app download manager is enabled. The ad id is
            // sent both as a string extra and as ad_id, and the package is sent under two keys.
            if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_url", this.ad.mDownloadUrl);
                intent.putExtra("bundle_download_app_name", this.ad.mAppName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(this.ad.mId));
                intent.putExtra("bundle_download_app_log_extra", this.ad.mLogExtra);
                intent.putExtra("package_name", this.ad.mPackage);
                intent.putExtra("bundle_app_package_name", this.ad.mPackage);
                intent.putExtra("ad_id", this.ad.mId);
            }
            intent.putExtra("use_swipe", true);
            JSONObject obj = new JSONObject();
            try {
                // A null or empty log extra is sent as an empty string. A JSONException is only
                // printed, and logging and navigation still go on.
                obj.put("log_extra", TextUtils.isEmpty(this.ad.mLogExtra) ? "" : this.ad.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdLogHelper.appendCommonParams(obj);
            // Both events share one params object and pass the ad id as value with zero as the
            // extra value.
            AppLogger.onEvent(this.host.context, "embeded_ad", "click_landingpage", this.ad.mId, 0L, obj);
            AppLogger.onEvent(this.host.context, "embeded_ad", "click", this.ad.mId, 0L, obj);
            this.host.context.startActivity(intent);
        }
    }
}
