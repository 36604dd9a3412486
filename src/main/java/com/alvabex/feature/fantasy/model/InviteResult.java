/*
 * Response listener that copies the error number, tips, invitation code and filled count from an
 * invite response. onResponse dereferences the response, so it must not be null.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.pb.ClientV1Invite;

public class InviteResult implements BaseApi.ResponseListener<ClientV1Invite.client_v1_invite_response>{
    public int errorCode;
    public String errorTips;

    public String invitationCode;
    public int filledNum;

    @Override
    public void onResponse(ClientV1Invite.client_v1_invite_response response) {
        this.errorCode = response.errNo;
        this.errorTips = response.errTips;
        this.invitationCode = response.invitationCode;
        this.filledNum = response.filledNum;
    }
}
