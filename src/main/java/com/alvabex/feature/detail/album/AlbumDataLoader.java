/*
 * Fetches the album's item list off the main thread and hands it to VideoAlbumDialog. It GETs the
 * dialog's albumInfo.url through ApiUrls.buildUrl. On a successful JSON response with a data
 * array, it posts that array as message 10 to the dialog's handler, whose handleMsg binds it.
 */
package com.alvabex.feature.detail.album;

import android.os.Message;

import com.bytedance.article.common.api.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumDataLoader implements Runnable {
    final VideoAlbumDialog owner;

    AlbumDataLoader(VideoAlbumDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String response = NetworkUtils.executeGet(-1, ApiUrls.buildUrl(this.owner.albumInfo.url));
            // An empty response, a failed status or a missing data array sends no message at all.
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (JsonApiRequest.isSuccess2(json)) {
                    JSONArray data = json.optJSONArray("data");
                    if (data != null) {
                        Message msg = this.owner.handler.obtainMessage(10);
                        msg.obj = data;
                        this.owner.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Throwable e) {
            // Network and JSON failures are printed and swallowed, so the dialog simply never
            // receives message 10.
            e.printStackTrace();
        }
    }
}
