/*
 * Handles a tap on the detail page download button. When app data disables detail download, or no
 * download info is known yet, it builds a label and ext_json payload describing the URL, the
 * referring page and the ad. It then requests storage write permission with a callback that starts
 * the download. When download info exists, it toggles that download, logs a pause or continue
 * event by status, and binds the fragment's download listener to the download id again.
 */
package com.ss.android.article.common;

import android.Manifest;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadManager2;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.newmedia.AppData;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadClickListener implements View.OnClickListener {

    final BaseArticleFragment fragment;

    DownloadClickListener(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This branch uses AdDownloadPermissionCallback, which only downloads and neither binds a
        // listener nor logs an event.
        if (!AppData.inst().isDetailDownloadEnabled()) {
            JSONObject json = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {

                extJson.put("url", fragment.downloadUrl);
                // The web view's current URL serves as the referer; without a web view no
                // referer_url is written.
                String referer = null;
                if (fragment.ssWebView != null) {
                    referer = fragment.ssWebView.getUrl();
                    extJson.put("referer_url", referer);
                }
                // init_url is added only when the page URL differs from initUrl: initUrl A with
                // current URL B records both A and B, while A and A leaves init_url out.
                if (!StringUtils.isEmpty(referer) && !referer.equals(fragment.initUrl)) {
                    extJson.put("init_url", fragment.initUrl);
                }

                extJson.put("ad_id", fragment.adId);

                json.put("label", "browser");
                json.put("ext_json", extJson);
            } catch (JSONException e) {
                // ignore
            }

            // This click only asks for permission; the callback decides whether the download
            // starts.
            PermissionManager.getInstance().requestPermissions(
                    fragment.getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new AdDownloadPermissionCallback(this, json));
        } else if (fragment.downloadInfo == null) {

            // Same payload as above, but this callback also binds the listener and logs
            // click_start_detail once the download has an id.
            JSONObject json = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", fragment.downloadUrl);
                String referer = null;
                if (fragment.ssWebView != null) {
                    referer = fragment.ssWebView.getUrl();
                    extJson.put("referer_url", referer);
                }
                if (!StringUtils.isEmpty(referer) && !referer.equals(fragment.initUrl)) {
                    extJson.put("init_url", fragment.initUrl);
                }
                extJson.put("ad_id", fragment.adId);
                json.put("label", "browser");
                json.put("ext_json", extJson);
            } catch (JSONException e) {
                // ignore
            }

            PermissionManager.getInstance().requestPermissions(
                    fragment.getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new AdStartPermissionCallback(this, json));
        } else {
            // Ad pages pass an extra argument of 9 to toggleDownload; other pages use the
            // two-argument form.
            if (fragment.isAdPage) {
                DownloadManager2.toggleDownload(fragment.context, fragment.downloadInfo.status,
                        fragment.downloadInfo.id,
                        9);
            } else {
                DownloadManager2.toggleDownload(fragment.context, fragment.downloadInfo.status,
                        fragment.downloadInfo.id);
            }

            try {
                // Status 1 or 2 logs click_pause_detail and 4 logs click_continue_detail; other
                // statuses log nothing. The try also catches the NumberFormatException that
                // Long.parseLong throws when adIdString is not a number.
                switch (fragment.downloadInfo.status) {
                    case 1:
                    case 2:
                        EventTracker.onEvent(fragment.context,
                                fragment.eventTag, "click_pause_detail", Long
                                        .parseLong(fragment.adIdString), 0,
                                fragment.eventExtra);
                        break;
                    case 4:
                        EventTracker.onEvent(fragment.context,
                                fragment.eventTag, "click_continue_detail",
                                Long.parseLong(fragment.adIdString), 0,
                                fragment.eventExtra);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // ignore
            }
            // Binding repeats on every tap with a non-negative id and a listener present, passing
            // the same ad id, source and log extra as the first start.
            if (fragment.downloadInfo.id >= 0 && fragment.downloadListener != null) {
                DownloadListenerManager.getInstance(
                        fragment.context)
                        .bindDownload(
                                fragment.downloadInfo.id,
                                fragment.downloadListener,
                                fragment.adIdString,
                                fragment.downloadSource,
                                fragment.logExtra);
            }
        }
    }
}
