/*
 * Response listener that records the error number and tips of an invite-check response. A null
 * response leaves both fields at their previous values, which start as 0 and null.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.pb.ClientV1CheckInvite;

public class CheckInviteResult implements BaseApi.ResponseListener<ClientV1CheckInvite.client_v1_check_invite_response> {
    public int errorCode;
    public String errorTips;

    @Override
    public void onResponse(ClientV1CheckInvite.client_v1_check_invite_response response) {
        if (response != null) {
            this.errorCode = response.errNo;
            this.errorTips = response.errTips;
        }

    }
}
