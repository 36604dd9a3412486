/*
 * Asks the server to delete the user's liked-video history and reports the result through a
 * ResultCallback. deleteHistory submits a JsonApiRequest. Its run posts action=dellike to the
 * video user-action URL, reads the JSON reply and posts exactly one success or error to the
 * callback.
 */
package com.alvabex.feature.mine.collect;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONObject;

public class DeleteHistoryUtils {
    public static void deleteHistory(ResultCallback<Void> resultCallback) {
        // With a null callback no request is sent at all.
        if(resultCallback != null) {
            new DeleteHistoryThread(resultCallback).submit();
        }
    }

    public static class DeleteHistoryThread extends JsonApiRequest {
        private ResultCallback<Void> callback;

        public DeleteHistoryThread(ResultCallback<Void> resultCallback) {
            super("DeleteHistoryThread");
            callback = resultCallback;
        }

        @Override
        public void run() {
            boolean success = false;
            UrlBuilder params = new UrlBuilder();
            params.setUrl(ActionUrls.VIDEO_USER_ACTION_URL);
            params.addParam("action", "dellike");

            String url = params.build();

            try {
                String response = LoginHelper.executePost(1024, url, params.getParams());
                // A null or empty reply is reported as an error at once and is never parsed.
                if(response == null || response.length() == 0) {
                    CallbackUtils.postError(callback, null, null);
                    return;
                }

                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                // Only a message field equal to "success" counts. A missing field, or any error
                // caught below, leaves success false and yields the error callback.
                if("success".equals(message)) {
                    success = true;
                }
            } catch (Throwable e) {
            }

            if(success) {
                CallbackUtils.postSuccess(callback, null, null);
            } else {
                CallbackUtils.postError(callback, null, null);
            }
        }
    }
}
