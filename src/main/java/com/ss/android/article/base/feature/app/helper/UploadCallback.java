/*
 * Retrofit callback for an upload the page started. It releases itself from the fragment and
 * answers the page's named JS callback with either the response or an error object.
 */
package com.ss.android.article.base.feature.app.helper;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements Callback<String> {
    final WebBridgeFragment owner;

    final String callbackName;
    final String fileType;

    UploadCallback(WebBridgeFragment owner, String callback, String fileType) {
        this.owner = owner;
        this.callbackName = callback;
        this.fileType = fileType;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Released before replying, because the fragment keeps this callback alive only while the
        // request, which holds a weak proxy, is pending.
        this.owner.releaseCallback(this);
        this.owner.jsBridge.sendCallback(this.callbackName, response != null ? response.e() : "");
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        this.owner.releaseCallback(this);
        try {
            JSONObject result = new JSONObject();
            // Same shape as the fragment's upload errors, without the cancel key, e.g.
            // {"error":1,"video":1,"info":"timeout"}.
            result.put("error", 1);
            result.put(this.fileType, 1);
            result.put("info", t.getMessage());
            this.owner.jsBridge.sendCallback(this.callbackName, result.toString());
        } catch (JSONException e) {
        }
    }
}
