/*
 * Requests the rank list with rankType 0 and the host's app id, using no per-call callback.
 */
package com.alvabex.feature.fantasy.network;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.model.RankInfo;
import com.alvabex.feature.fantasy.pb.RankData;

public class RankApi extends BaseApi {
    private final String rankPath = "/h/1/cli/rank/";

    public RankApi() {
    }

    public void fetchRank() {
        RankData.client_v1_rank_request request = new RankData.client_v1_rank_request();
        request.rankType = 0;
        if (FantasySdk.getHost() != null) {
            request.appId = FantasySdk.getHost().getAppId();
        }
        // The RankInfo listener is filled on the background thread and then delivered through
        // handleMsg to the setCallback callback; without a host, appId keeps its proto default.
        request(
                rankPath,
                request,
                new RankData.client_v1_rank_response(),
                new RankInfo()
        );

    }
}
