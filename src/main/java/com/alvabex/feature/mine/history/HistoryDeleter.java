/*
 * Deletes watch history on the server, either one entry by group id or all of it, as a background
 * request. deleteHistory starts the request only when a callback is given. The request posts to
 * the delete-history URL with either del_all=1 or gids, then parses the JSON reply. Success is
 * reported only when the reply's message field equals "success". An empty reply, a parse failure
 * or a network exception is reported as an error through the callback.
 */
package com.alvabex.feature.mine.history;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;

import org.json.JSONObject;

public class HistoryDeleter
{

    public HistoryDeleter()
    {
    }

    /**
     * With a null callback nothing is sent, so the server is not contacted at all.
     */
    public static void deleteHistory(long groupId, boolean deleteAll, ResultCallback<Void> callback)
    {
        if (callback != null)
        {
            DeleteHistoryThread thread = new DeleteHistoryThread(groupId, deleteAll, callback);
            thread.execute();
        }
    }

    public static class DeleteHistoryThread extends JsonApiRequest
    {

        private long groupId;
        private boolean deleteAll;
        private ResultCallback<Void> callback;

        public DeleteHistoryThread(long groupId, boolean deleteAll, ResultCallback<Void> callback)
        {
            super("DeleteHistoryThread");
            this.groupId = groupId;
            this.deleteAll = deleteAll;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            UrlBuilder request = new UrlBuilder();
            request.setUrl(ApiUrls.DELETE_WATCH_HISTORY);
            // deleteAll takes priority over groupId; when it is set, the id is not sent.
            if (deleteAll)
                request.addParam("del_all", 1);
            else
                request.addParam("gids", groupId);

            String url = request.build();
            boolean succeeded = false;
            try
            {
                String response = LoginHelper.executePost(1024, url, request.getParams());
                // A null or empty response is reported as an error.
                if (response == null || response.length() == 0)
                {
                    CallbackUtils.postError(callback, null, null);
                    return;
                }

                // A reply that is not JSON or has no message field throws here and is caught
                // below, leaving succeeded false.
                succeeded = "success".equals(new JSONObject(response).getString("message"));
            }
            catch (Throwable t)
            {
            }
            if (succeeded)
                CallbackUtils.postSuccess(callback, null, null);
            else
                CallbackUtils.postError(callback, null, null);
        }
    }
}
