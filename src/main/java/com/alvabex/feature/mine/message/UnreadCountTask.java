package com.alvabex.feature.mine.message;

import android.support.v4.util.Pair;

import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

class UnreadCountTask extends JsonApiRequest {
    final MessageDataManager manager;

    UnreadCountTask(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String response = null;
        Pair<Integer, Integer> count = null;

        UrlBuilder url = new UrlBuilder(ApiUrls.MSG_COUNTS);
        try {
            response = NetworkUtils.executeGet(204800, url.toString());
            if (Logger.debug()) {
                Logger.d("MessageDataManager", "query new message count response = " + response);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        JSONObject jsonObj = EventParamsBuilder.toJsonObject(response);
        if (jsonObj != null) {
            String message = jsonObj.optString("message");
            if ("success".equals(message)) {
                JSONObject dataObj = jsonObj.optJSONObject("data");
                if (!EventParamsBuilder.isEmptyObject(dataObj)) {
                    int comment = dataObj.optInt("comment");
                    int notification = dataObj.optInt("notification");
                    dataObj.optInt("total");

                    manager.commentCount = comment;
                    manager.notificationCount = notification;
                    count = new Pair<>(manager.commentCount, notification);
                }
            }
        }

        manager.handler.obtainMessage(10000, count).sendToTarget();
    }
}
