/*
 * Posts one new danmaku to the server in the background and logs the outcome. run sends a form
 * POST only for a logged-in user, decodes the protobuf reply, and on success writes the returned
 * id into the item sendDanmaku already showed. Every path, including not logged in, a null or
 * unreadable reply and a thrown error, ends in a success flag that picks the pub_done or pub_fail
 * event.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.danmaku.pb.SendDanmakuResponse;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.pb.ProtobufNanoUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class SendDanmakuThread extends JsonApiRequest {

    final DanmakuPresenter presenter;
    final long offsetTime;
    final String text;
    final long itemId;
    /**
     * The item sendDanmaku already added to the view; only its danmakuId is set here.
     */
    final DanmakuItem danmaku;

    SendDanmakuThread(DanmakuPresenter presenter, String threadName,
                      long offsetTime, String text, long itemId, DanmakuItem danmaku) {
        super(threadName);
        this.presenter = presenter;
        this.offsetTime = offsetTime;
        this.text = text;
        this.itemId = itemId;
        this.danmaku = danmaku;
    }

    @Override
    public void run() {
        boolean sendSuccess = false;
        if (!LoginHelper.isLogin()) {
            sendSuccess = false;
        } else try {
            // input_type records whether the text matches the presenter's preset hint text.
            boolean verifySend = android.text.TextUtils.equals(presenter.lastDanmakuText, text);
            ArrayList<NameValuePair> postParams = new ArrayList<>();
            // A negative offset, e.g. syncTime - 100 with a synced time of 50, is sent as 0.
            postParams.add(new NameValuePair("offset_time", String.valueOf(Math.max(offsetTime, 0))));
            postParams.add(new NameValuePair("text", text));
            postParams.add(new NameValuePair("item_id", String.valueOf(itemId)));
            postParams.add(new NameValuePair("format", "pb"));
            postParams.add(new NameValuePair("group_id", String.valueOf(presenter.groupId)));
            postParams.add(new NameValuePair("input_type", String.valueOf(ActivityUtils.boolToInt(verifySend))));

            byte[] response = LoginHelper.executePost(ApiUrls.DANMAKU_SEND, postParams, null, null, null, true);
            if (response == null) {
                sendSuccess = false;
            } else {
                SendDanmakuResponse res = ProtobufNanoUtils.mergeFromBytes(response, new SendDanmakuResponse());
                if (res == null || res.baseResp == null) {
                    sendSuccess = false;
                } else {
                    // Server debug text is shown as a toast only in debug mode.
                    if (!TextUtils.isEmpty(res.debugInfo) && ActivityUtils.isDebugMode()) {
                        ToastUtils.showToast(BaseApplication.getAppContext(), res.debugInfo);
                    }
                    if (res.baseResp.isSuccess()) {
                        danmaku.danmakuId = res.danmakuId;
                        sendSuccess = true;
                    } else {
                        // Status 31009 sets sendDanmakuDisabled in the saved video settings when
                        // danmaku settings exist. Other error statuses only count as failures.
                        if (res.baseResp.statusCode == 31009) {
                            VideoSettingsManager videoSettingsManager = VideoSettingsManager.getInstance();
                            if (videoSettingsManager.getSettings().danmakuSettings != null) {
                                videoSettingsManager.getSettings().danmakuSettings.sendDanmakuDisabled = true;
                                videoSettingsManager.saveSettings();
                            }
                        }
                        sendSuccess = false;
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            sendSuccess = false;
        }

        // The event always carries the group id. Position, video time and progress are added only
        // when the edit view exists.
        JSONObject jsonObject = new JSONObject();
        if (presenter.controlView != null) {
            EventParamsBuilder.appendParams(jsonObject, "position", presenter.controlView.isVideoPlaying() ? "list" : "detail", "video_time",
                    "" + presenter.videoCurTime, "video_pct", "" + presenter.controlView.getVideoPct());
        }
        if (DanmakuPresenter.DEBUG) {
            Logger.d("DanmakuPresenter", "SendDanmakuThread:sendSuccess = " + sendSuccess);
        }
        EventTracker.onEvent(BaseApplication.getInstance().getApplicationContext(), "danmaku", sendSuccess ? "pub_done" : "pub_fail",
                presenter.groupId, 0L, jsonObject);
    }
}
