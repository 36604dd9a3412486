/*
 * Handles the reply to the emoticon config request started by EmojiRepository.syncDefaultSeq and
 * saves the server's default emoji order. The body is JSON whose "err_no" must be 0 and whose
 * "data" holds a "default_seq" array. A failure, an unexpected shape or an empty array leaves the
 * stored sequence unchanged.
 */
package com.alvabex.feature.emoticon;

import android.text.TextUtils;

import com.bytedance.module.container.ModuleContainer;
import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.common.app.AppSettingsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmojiSeqCallback implements d<String> {
    final EmojiRepository manager;

    EmojiSeqCallback(EmojiRepository manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2<String> call, Throwable throwable) {
    }

    @Override
    public void a(b_2<String> call, ad<String> response) {
        if (response != null && !TextUtils.isEmpty(response.e())) {
            try {
                JSONObject resp = new JSONObject(response.e());
                // A missing "err_no" reads as -1, so only an explicit 0 is accepted.
                if (resp.optInt("err_no", -1) == 0) {
                    String data = resp.optString("data");
                    // "data" is read as a string and parsed again as a JSON object.
                    JSONObject json = new JSONObject(data);
                    JSONArray arr = json.optJSONArray("default_seq");
                    // An empty or missing array is ignored so an existing sequence is never
                    // overwritten with nothing.
                    if (arr != null && arr.length() > 0) {
                        ModuleContainer.getService(AppSettingsService.class).setDefaultEmoticonSeq(arr.toString());
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
