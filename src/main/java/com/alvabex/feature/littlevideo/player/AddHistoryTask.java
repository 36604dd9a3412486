package com.alvabex.feature.littlevideo.player;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;

import java.util.ArrayList;

/**
 * Reports one played item to the history endpoint, ApiUrls.ADD_HISTORY. It sends group_id, item_id
 * and aggr_type 0, merges the reply bytes into a BaseResponse and only logs whether it succeeded.
 * LittleVideoController starts it with execute() after a play begins while the user is logged in.
 */
class AddHistoryTask extends JsonApiRequest {

    final LittleVideoController controller;
    final Media media;

    AddHistoryTask(LittleVideoController controller, Media media) {
        this.controller = controller;
        this.media = media;
    }

    @Override
    public void run() {
        // With null media nothing is sent and nothing is logged.
        if (media != null) {
            ArrayList<NameValuePair> arrayList = new ArrayList<>();
            arrayList.add(new NameValuePair("group_id",  String.valueOf(media.getGroupID())));
            arrayList.add(new NameValuePair("item_id",  String.valueOf(media.getId())));
            arrayList.add(new NameValuePair("aggr_type",  String.valueOf(0)));
            // Any failure in the request or parsing is swallowed and leaves result false; the
            // outcome is only logged when Logger.debug() is on, and nothing is retried or passed
            // back.
            boolean result = false;
            try {
                BaseResponse response = ProtobufNanoUtils.mergeFromBytes(LoginHelper.requestBytes(ApiUrls.ADD_HISTORY, arrayList, null, null, null, true), new BaseResponse());
                if (response.isSuccess()) {
                    result = true;
                }
            } catch (Throwable th) {
            }
            if (Logger.debug()) {
                Logger.d("LittleVideoController", "addHistory:"+result);
            }
        }
    }
}
