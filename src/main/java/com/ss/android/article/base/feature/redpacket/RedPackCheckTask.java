/*
 * Requests the single red envelope for the helper's group id and hands one response to the
 * callback, when a callback was given. Logged-out users, null parses, unsuccessful base responses
 * and any thrown error all fall back to a default-constructed response. This task therefore never
 * passes null, and the receiver must judge success from the response's content.
 */
package com.ss.android.article.base.feature.redpacket;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;

class RedPackCheckTask extends JsonApiRequest {

    /**
     * The group id is read from this shared helper when run executes, not when the task is built.
     */
    final RedPackHelper helper;
    final ResultCallback callback;

    RedPackCheckTask(RedPackHelper helper, String tag, ResultCallback callback) {
        super(tag);
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A default-constructed response serves as the fallback in every failure branch below.
        RedPack.GetSingleEnvelopResponse response = new RedPack.GetSingleEnvelopResponse();
        RedPack.GetSingleEnvelopResponse envelopResponse = response;

        try {
            if (!LoginHelper.isLogin()) {
                envelopResponse = response;
            } else {
                UrlBuilder urlBuilder = new UrlBuilder();
                urlBuilder.setUrl(ApiUrls.RED_PACK_SINGLE);
                urlBuilder.addParam("apply", 1);
                urlBuilder.addParam("group_id", helper.groupId);
                // The GET body is Base64-encoded protobuf, which is decoded into a fresh message;
                // the decoded result may be null.
                envelopResponse = ProtobufNanoUtils.mergeFromBase64(
                        LoginHelper.executeGet(-1, urlBuilder.build()),
                        new RedPack.GetSingleEnvelopResponse());
                if (Logger.debug()) {
                    // build is called again here only to log the URL.
                    Logger.d("RedPackHelper", "checkUpdate: url = " + urlBuilder.build() + ", response = " + envelopResponse);
                }

                if (envelopResponse == null) {
                    envelopResponse = response;
                } else if (!BaseResponse.isSuccess(envelopResponse.baseResp)) {
                    envelopResponse = response;
                }
            }
        } catch (Throwable e) {
            envelopResponse = response;
        }

        if (callback != null) {
            // The string argument is always null; only the response carries data.
            CallbackUtils.postSuccess(callback, null, envelopResponse);
        }
    }
}
