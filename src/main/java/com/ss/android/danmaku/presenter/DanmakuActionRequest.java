/*
 * Sends one danmaku action to the server from a background-style run() and parses the reply. The
 * constructor only stores the ids and the digg flag. run() turns them into form parameters, posts
 * them to ApiUrls.DANMAKU_ACTION asking for a protobuf body, and decodes it into a
 * DanmakuActionResponse. Nothing is returned or stored from the reply: a successful status only
 * triggers a debug log.
 */
package com.ss.android.danmaku.presenter;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.danmaku.pb.DanmakuActionResponse;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;

import java.util.ArrayList;

final class DanmakuActionRequest extends JsonApiRequest {

    final long danmakuId;
    final long toUserId;
    final long toDeviceId;
    final long groupId;
    final long itemId;
    final boolean isDigg;

    DanmakuActionRequest(String url, boolean isDigg, long danmakuId, long toUserId, long toDeviceId, long groupId, long itemId) {
        super(url);
        this.isDigg = isDigg;
        this.danmakuId = danmakuId;
        this.toUserId = toUserId;
        this.toDeviceId = toDeviceId;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // When LoginHelper.canRequest() is false the whole request is skipped, with no retry or
        // callback.
        if (LoginHelper.canRequest()) {
            try {
                // action_type: 1 when digging, 2 otherwise
                ArrayList<NameValuePair> request = new ArrayList<>();
                request.add(new NameValuePair("action_type", String.valueOf(isDigg ? 1 : 2)));
                request.add(new NameValuePair("danmaku_id", String.valueOf(danmakuId)));
                request.add(new NameValuePair("to_user_id", String.valueOf(toUserId)));
                request.add(new NameValuePair("to_device_id", String.valueOf(toDeviceId)));
                request.add(new NameValuePair("group_id", String.valueOf(groupId)));
                request.add(new NameValuePair("item_id", String.valueOf(itemId)));
                // "pb" asks for a protobuf body, which is what mergeFromBytes below expects.
                request.add(new NameValuePair("format", "pb"));

                byte[] rsp = LoginHelper.requestBytes(ApiUrls.DANMAKU_ACTION, request,
                        null, null, null, true);
                // A null byte array means no body came back, so parsing is skipped.
                if (rsp != null) {
                    // The bytes are merged into a fresh message, so no earlier state leaks in. A
                    // null result means the parse failed and falls through silently.
                    DanmakuActionResponse rsp2 = ProtobufNanoUtils.mergeFromBytes(rsp, new DanmakuActionResponse());
                    // Failed statuses are dropped silently. Successful ones are logged only when
                    // DanmakuPresenter.DEBUG is set.
                    if (rsp2 != null && BaseResponse.isSuccess(rsp2.baseResp)) {
                        if (DanmakuPresenter.DEBUG) {
                            Logger.d("DanmakuPresenter", "message :" + rsp2.baseResp.statusMessage + "code: " + rsp2.baseResp.statusCode);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable is printed and swallowed, so run() never throws to whatever
                // executes it.
                e.printStackTrace();
            }
        }
    }
}
