/*
 * Reports the controller's current article to the ADD_HISTORY endpoint when run. It sends
 * group_id, item_id and aggr_type as name-value pairs through LoginHelper.request, hands the reply
 * to ProtobufNanoUtils.mergeFromBase64 with a new BaseResponse and reads isSuccess; in debug
 * builds the outcome is logged. Nothing is sent when the controller has no article.
 */
package com.alvabex.feature.video.core.controller;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;

import java.util.ArrayList;

class AddHistoryTask extends JsonApiRequest {
    final XGVideoController controller;

    AddHistoryTask(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.article != null) {
            ArrayList nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new com.ss.android.http.legacy.NameValuePair("group_id", String.valueOf(controller.article.mGroupId)));
            nameValuePairs.add(new com.ss.android.http.legacy.NameValuePair("item_id", String.valueOf(controller.article.mItemId)));
            nameValuePairs.add(new com.ss.android.http.legacy.NameValuePair("aggr_type", String.valueOf(controller.article.mAggrType)));
            boolean ok = false;
            // Any Throwable from the request or the decode is swallowed and leaves ok false, so a
            // failure shows only in the debug log.
            try {
                ok = ProtobufNanoUtils.mergeFromBase64(LoginHelper.request(ApiUrls.ADD_HISTORY, nameValuePairs, null, null, null, true), new BaseResponse()).isSuccess();
            } catch (Throwable e) {
            }
            if (Logger.debug()) {
                Logger.d("XGVideoController", "addHistory:" + ok);
            }
        }
    }
}
