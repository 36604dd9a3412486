/*
 * Handles WeChat callbacks that come back into the app on top of the auth handling in
 * WeixinEntryActivity. A share response (type 2) is matched with WeixinShareHelper.pendingEntry,
 * logged as share_done or share_fail with the platform, and passed to the entry's callback. A
 * show-message request (type 4) carries a JSON extInfo, and its "localUrl" is broadcast as an
 * open-url intent only when its scheme is sslocal.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;

public class WeixinEnterActivity extends WeixinEntryActivity {
    
    @Override
    public void onReq(BaseReq req) {
        if (req != null) {
            // The parent's onReq is called first; in WeixinEntryActivity it does nothing.
            super.onReq(req);
            switch (req.getType()) {
                // 4: message shown from WeChat
                case 4:
                    handleShowMessage((ShowMessageFromWX.Req) req);
                    break;
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            // The parent handles auth responses (type 1) and finishes the activity.
            super.onResp(resp);
            int commandType = resp.getType();
            // This static entry is the one written by the latest WeixinShareHelper send, so the
            // result is credited to that share.
            final WeixinShareEntry entry = WeixinShareHelper.pendingEntry;
            // 2: result of sending a message to WeChat
            if (entry != null && entry.displayMode != null && commandType == 2) {
                boolean sendOk = resp.errCode == BaseResp.ErrCode.ERR_OK;
                // Only the session scene is reported as "weixin"; every other scene, such as the
                // timeline, is reported as "weixin_moments".
                if (entry.scene == SendMessageToWX.Req.WXSceneSession) {
                    reportShareResult(entry, sendOk, "weixin");
                } else {
                    reportShareResult(entry, sendOk, "weixin_moments");
                }
                if (entry.callback != null) {
                    entry.callback.onResult(sendOk);
                }
            }
        }
    }

    private void reportShareResult(WeixinShareEntry entry, boolean success,
            String orientation) {
        String tag = "share_done";
        if (!success) {
            tag = "share_fail";
        }
        JSONObject extra;
        // With no entry or no extras, the event is sent with a new object that holds only
        // share_platform.
        if (entry == null || entry.logExtra == null) {
            extra = new JSONObject();
        } else {
            extra = entry.logExtra;
        }
        EventParamsBuilder.appendParams(extra, "share_platform", orientation);
        AppLogger2.logEvent(tag, extra);
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage msg = req.message;
        // Only app-extend messages carry the JSON that WeixinShareHelper puts in extInfo; other
        // media types are ignored.
        if (msg.mediaObject instanceof WXAppExtendObject) {
            try {
                WXAppExtendObject exinfo = (WXAppExtendObject) msg.mediaObject;
                JSONObject mJson = new JSONObject(
                        exinfo.extInfo);
                String localUrl = mJson.optString("localUrl");
                if (Logger.debug()) {
                    Logger.d("WXEnterActivity", "result url: " + localUrl);
                }
                // Any other scheme is dropped, including an empty localUrl when the key is
                // missing, so only in-app sslocal links are opened.
                if (!"sslocal".equalsIgnoreCase(Uri.parse(localUrl).getScheme())) {
                    return;
                }
                Intent mIntent = new Intent("com.ss.android.action.openurl");
                mIntent.putExtra("open_url", localUrl);
                this.sendBroadcast(mIntent);
            } catch (Exception e) {
                Logger.w("WXEnterActivity",
                        "weixin call newsapp error" + e.toString());
            }

        }
    }

}
