/*
 * Builds and opens in-app browser URLs. appendForumParams adds query parameters only to URLs whose
 * host is "forum". openBrowser delegates to openBrowserWithReferer with a null referer, and that
 * method starts BrowserActivity with fixed swipe and animation extras.
 */
package com.ss.android.article.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.json.JSONObject;

public class BrowserUtils {

    public static String appendForumParams(String url, String sSourcePageType, JSONObject jsonObj) {
        if (StringUtils.isEmpty(url)) return url;
        // Nothing to add means the input comes back unchanged: no source page type and a null or
        // empty JSON object.
        if (StringUtils.isEmpty(sSourcePageType) && (jsonObj == null || jsonObj.length() == 0)) return url;

        try {
            Uri uri = Uri.parse(url);
            if ("forum".equals(uri.getHost())) {
                UrlBuilder builder = new UrlBuilder(url);
                if (!StringUtils.isEmpty(sSourcePageType)) {
                    builder.addParam("enter_from", sSourcePageType);
                }
                if (jsonObj != null && jsonObj.length() > 0) {
                    builder.addParam("gd_ext_json", jsonObj.toString());
                }
                // url is reassigned only after build succeeds, so a failure anywhere in the try
                // returns the original URL.
                url = builder.build();
            }
        } catch (Exception e) {
        }
        return url;
    }

    public static void openBrowser(Activity activity, String url, boolean showToolbar) {
        openBrowserWithReferer(activity, url, showToolbar, null);
    }
    public static void openBrowserWithReferer(
            Activity activity, String url, boolean showToolbar, String referer) {
        // A null or empty URL or a null activity starts nothing.
        if (TextUtils.isEmpty(url) || activity == null) return;
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("use_swipe", true);
        intent.putExtra("use_anim", true);
        intent.putExtra("show_toolbar", showToolbar);
        // The referer extra is present only when non-empty.
        if (!StringUtils.isEmpty(referer))
            intent.putExtra("referer", referer);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
