/*
 * Turns the invite response into InviteCallback calls: a transport or parse failure becomes
 * onCancel, and a zero error code stores the returned invitation code as the mark.
 */
package com.alvabex.feature.fantasy.network;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.InviteResult;

class InviteResponseHandler implements BaseApi.ResponseCallback<InviteResult> {

    final FantasyApi outer;

    final FantasyApi.InviteCallback callback;

    InviteResponseHandler(FantasyApi _outer, FantasyApi.InviteCallback _callback) {
        outer = _outer;
        callback = _callback;

    }

    @Override
    public void onSuccess(InviteResult inviteResult) {
        // A nonzero error code ends here with neither onSuccess nor onCancel; onSuccess fires only
        // when filledNum is positive, and the mark is cleared in that case.
        if (inviteResult.errorCode == 0) {
            FantasyStateManager.getInstance()
                    .setMarkValue(inviteResult.invitationCode);
            if (inviteResult.filledNum > 0) {
                FantasyStateManager.getInstance().clearMark();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    
}
