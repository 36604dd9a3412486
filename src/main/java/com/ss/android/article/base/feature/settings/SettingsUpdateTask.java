/*
 * Runs the settings request: fetches the settings API, merges the Base64 protobuf reply into a new
 * VideoSettings, and applies, stores and reports it only when its baseResp reports success. Every
 * other outcome ends in exactly one error callback.
 */
package com.ss.android.article.base.feature.settings;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;

/**
 * Fetches the video settings. A successful reply replaces and stores the manager's settings;
 * any failure leaves them as they were and reports an error.
 */
class SettingsUpdateTask extends JsonApiRequest {
    final VideoSettingsManager manager;
    final ResultCallback<VideoSettings> callback;

    SettingsUpdateTask(VideoSettingsManager manager, String tag, ResultCallback<VideoSettings> callback) {
        super(tag);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String response = LoginHelper.executeGet(-1, ApiUrls.SETTINGS);
            // A fresh VideoSettings is the merge target, so a failed or partial reply never
            // touches the manager's current settings.
            VideoSettings settings = ProtobufNanoUtils.mergeFromBase64(response, new VideoSettings());
            if (settings != null && BaseResponse.isSuccess(settings.baseResp)) {
                // Applied and saved before the success callback, so the callback's receiver finds
                // the manager already holding the new settings.
                manager.applySettings(settings);
                manager.saveSettings();
                CallbackUtils.postSuccess(callback, null, settings);
                return;
            }
            // A null merge or a non-success baseResp reaches here, reported with no message.
            CallbackUtils.postError(callback, null, null);
        } catch (Throwable t) {
            // Catching Throwable keeps any failure, network or parsing, from escaping run; the
            // error carries its message.
            CallbackUtils.postError(callback, t.getMessage(), null);
        }
    }
}
