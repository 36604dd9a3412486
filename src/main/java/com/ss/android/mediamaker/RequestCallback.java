/*
 * Turns the reply to the call made in MediaMakerDependAdapter.upload into one call on the
 * UploadListener. Either a(call, response) or a(call, throwable) is invoked. A missing or unusable
 * reply and any thrown error become onCancel, while a readable JSON body becomes onError with its
 * err_no and message.
 */
package com.ss.android.mediamaker;

import android.text.TextUtils;

import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.module.ugc.UploadListener;

import org.json.JSONObject;

class RequestCallback implements d<String> {
    final MediaMakerDependAdapter adapter;
    final UploadListener listener;

    RequestCallback(MediaMakerDependAdapter mediaMakerDependAdapter, UploadListener uploadListener) {
        this.adapter = mediaMakerDependAdapter;
        this.listener = uploadListener;
    }

    @Override
    public void a(b_2<String> call, ad<String> response) {
        // A null response, a false d() or an empty e() all count as failure.
        if (response == null || !response.d() || TextUtils.isEmpty(response.e())) {
            notifyFailure();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.e());
            // When a field is absent, err_no defaults to -1 and message to an empty string, so a
            // body of {} reports onError(-1, "").
            int errorCode = jsonObject.optInt("err_no", -1);
            String errorMsg = jsonObject.optString("message");
            if (this.listener != null) {
                this.listener.onError(errorCode, errorMsg);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            notifyFailure();
        }
    }

    @Override
    public void a(b_2<String> call, Throwable throwable) {
        notifyFailure();
    }

    private void notifyFailure() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
