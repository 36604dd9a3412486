/*
 * Builds the client requests for invitations, share rewards and the win result, filling app and
 * device ids from the registered host and handing each to BaseApi.request. checkInvite passes no
 * per-call callback, so its result arrives through handleMsg and the callback set with
 * setCallback. The other calls pass their own callback, which the request task posts back to.
 */
package com.alvabex.feature.fantasy.network;

import android.text.TextUtils;

import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.AnswerV1WinResult;
import com.alvabex.feature.fantasy.model.CheckInviteResult;
import com.alvabex.feature.fantasy.model.InviteResult;
import com.alvabex.feature.fantasy.model.ShareLifeResult;
import com.alvabex.feature.fantasy.pb.AnswerV1Win;
import com.alvabex.feature.fantasy.pb.ClientV1CheckInvite;
import com.alvabex.feature.fantasy.pb.ClientV1Invite;
import com.alvabex.feature.fantasy.pb.ClientV1ShareAddLife;

public class FantasyApi extends BaseApi {

    /**
     * onCancel defaults to a no-op, so callers only have to implement onSuccess.
     */
    public abstract static class InviteCallback {

        public void onCancel() {
        }

        public abstract void onSuccess();
    }

    public void checkInvite(String code) {
        // A null or empty code sends nothing and reports nothing to any callback.
        if (!TextUtils.isEmpty(code)) {
            ClientV1CheckInvite.client_v1_check_invite_request request =
                    new ClientV1CheckInvite.client_v1_check_invite_request();
            request.invitationCode = code;
            FantasyHost host = FantasySdk.getHost();
            // Without a host the request still goes out, with appId and deviceId left at their
            // proto defaults.
            if (host != null) {
                request.appId = host.getAppId();
                try {
                    // Long.valueOf throws on a null or non-numeric id; the catch leaves deviceId
                    // at its default, and the request is still sent.
                    request.deviceId = Long.valueOf(host.getDeviceId());
                } catch (Throwable e) {

                }

            }
            request("/h/1/cli/check_invite/", request,
                    new ClientV1CheckInvite.client_v1_check_invite_response(),
                    new CheckInviteResult());
        }

    }

    public void invite(final InviteCallback callback) {
        // Goes ahead when no provider is registered or the provider allows invites; otherwise the
        // call returns without touching the callback.
        if (FantasySdk.getProvider() == null || FantasySdk.getProvider().isInviteEnabled()) {
            // A non-empty mark short-circuits to onSuccess with no network call.
            if (!TextUtils.isEmpty(FantasyStateManager.getInstance().getMarkValue())) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                ClientV1Invite.client_v1_invite_request request =
                        new ClientV1Invite.client_v1_invite_request();
                FantasyHost host = FantasySdk.getHost();
                if (host != null) {
                    request.appId = host.getAppId();
                    try {
                        request.deviceId = Long.valueOf(host.getDeviceId());
                    } catch (Throwable e) {

                    }
                }
                // InviteResponseHandler turns the server result into calls on this callback.
                request("/h/1/cli/invite/", request,
                        new ClientV1Invite.client_v1_invite_response(), new InviteResult(),
                        new InviteResponseHandler(this, callback));
            }
        }
    }

    public void shareAddLife(final ResponseCallback<ShareLifeResult> callback) {
        if (FantasySdk.getHost() != null) {
            ClientV1ShareAddLife.client_v1_share_add_life_request request =
                    new ClientV1ShareAddLife.client_v1_share_add_life_request();
            request.appId = FantasySdk.getHost().getAppId();
            // Both share calls use the same path; this one sends playType 0 and no device id or
            // sdkVersion.
            request.playType = 0;
            request("/h/1/cli/share/addlife/", request,
                    new ClientV1ShareAddLife.client_v1_share_add_life_response(),
                    new ShareLifeResult(), callback);
        }
    }

    public void shareAddLifeWithDevice(final ResponseCallback<ShareLifeResult> callback) {
        if (FantasySdk.getHost() != null) {
            ClientV1ShareAddLife.client_v1_share_add_life_request request =
                    new ClientV1ShareAddLife.client_v1_share_add_life_request();
            request.appId = FantasySdk.getHost().getAppId();
            request.playType = 2;
            request.sdkVersion = "1";
            try {
                // A failure to parse the device id is swallowed, and the request goes out without
                // it.
                request.deviceId = Long.valueOf(FantasySdk.getHost().getDeviceId());
            } catch (Exception e) {

            }
            request("/h/1/cli/share/addlife/", request,
                    new ClientV1ShareAddLife.client_v1_share_add_life_response(),
                    new ShareLifeResult(), callback);
        }
    }

    public void answerWin(final ResponseCallback<AnswerV1WinResult> callback) {
        if (FantasySdk.getHost() != null) {
            AnswerV1Win.answer_v1_win_request request = new AnswerV1Win.answer_v1_win_request();
            // The activity id is read from the shared state manager at call time.
            request.activityId = FantasyStateManager.getInstance().getFantasyId();
            request.appId = FantasySdk.getHost().getAppId();
            request.sdkVersion = 2;
            request("/h/1/ans/win/", request, new AnswerV1Win.answer_v1_win_response(),
                    new AnswerV1WinResult(), callback);
        }
    }

}
