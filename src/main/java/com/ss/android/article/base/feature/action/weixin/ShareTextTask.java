/*
 * Background thread that asks the shortening endpoint for a short link to the share text. It
 * stores the link in info.shortUrl, sets info.height to 1 and hands info to prepareCoverFile, the
 * same hand-off the cover task uses.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches a short url for the share text; falls back to the share text itself.
 */
class ShareTextTask extends Thread {
    final WeixinShareHelper owner;

    final String shareText;
    final WeixinShareHelper.ShareTaskParams info;

    ShareTextTask(WeixinShareHelper owner, String name, String shareText,
            WeixinShareHelper.ShareTaskParams info) {
        super(name);
        this.owner = owner;
        this.shareText = shareText;
        this.info = info;
    }

    @Override
    public void run() {
        String shortUrl = null;
        try {
            // The share text is url-encoded as UTF-8 and appended to the endpoint.
            String result = LoginHelper.executeGet(-1, ApiUrls.SHORTEN + URLEncoder.encode(this.shareText, "UTF-8"));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = EventParamsBuilder.parseJson(result);
                if (obj != null) {
                    // Only a reply whose message field is "success" counts, and its data field
                    // becomes the short link.
                    if ("success".equals(obj.optString("message"))) {
                        shortUrl = obj.optString("data");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.throwException(e);
        }
        // Set even after a failed request, because the fallback below still yields a usable link.
        this.info.height = 1;
        WeixinShareHelper.ShareTaskParams shareTaskParams2 = this.info;
        // A failed request, an empty reply or any other message leaves the full share text as the
        // link.
        if (TextUtils.isEmpty(shortUrl)) {
            shortUrl = this.shareText;
        }
        shareTaskParams2.shortUrl = shortUrl;
        this.owner.prepareCoverFile(this.info);
    }
}
