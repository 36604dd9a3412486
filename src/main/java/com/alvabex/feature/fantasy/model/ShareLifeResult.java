/*
 * Response listener for the share-add-life call that keeps only the error number and tip. A null
 * response leaves both as they were, and errorNo starts at 0.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.pb.ClientV1ShareAddLife;

public class ShareLifeResult implements BaseApi.ResponseListener<ClientV1ShareAddLife.client_v1_share_add_life_response> {
    public int errorNo;
    public String errorTip;

    @Override
    public void onResponse(ClientV1ShareAddLife.client_v1_share_add_life_response response) {
        if (response != null) {
            this.errorNo = response.errNo;
            this.errorTip = response.errTips;
        }
    }
}
