/*
 * Receives a rank response as a response listener and keeps its bonus and ranking figures, plus
 * the two rank lists converted into RankItem objects.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.network.BaseApi;
import com.alvabex.feature.fantasy.pb.RankData;

import java.util.ArrayList;
import java.util.List;

public class RankInfo implements BaseApi.ResponseListener<RankData.client_v1_rank_response> {
    public boolean success;
    public String errorTip;
    public long lastBonus;
    public long lastWinnerNum;
    public long lastRanking;
    public long totalRanking;
    public long userLastBonus;
    public long userTotalBonus;
    public List<RankItem> lastRankList;
    public List<RankItem> totalRankList;

    @Override
    public void onResponse(RankData.client_v1_rank_response response) {
        // A null response leaves every field as it was, so the lists stay null if no response has
        // arrived. success is true only for errNo 0.
        if (response != null) {
            this.success = response.errNo == 0;
            this.errorTip = response.errTips;
            this.lastBonus = response.lastBonus;
            this.lastWinnerNum = response.lastWinnerNum;
            this.lastRanking = response.lastRanking;
            this.totalRanking = response.totalRanking;
            this.userLastBonus = response.userLastBonus;
            this.userTotalBonus = response.userTotalBonus;

            // Each list is rebuilt from scratch on every response, in the order the response
            // gives. It is empty rather than null when its array is null or empty.
            this.lastRankList = new ArrayList<>();
            if (response.lastRank != null && response.lastRank.length > 0) {
                for(RankData.RankItemStruct item : response.lastRank) {
                    RankItem rankItem = new RankItem();
                    rankItem.copyFrom(item);

                    this.lastRankList.add(rankItem);
                }
            }

            this.totalRankList = new ArrayList<>();
            if (response.totalRank != null && response.totalRank.length > 0) {
                for(RankData.RankItemStruct item : response.totalRank) {
                    RankItem rankItem = new RankItem();
                    rankItem.copyFrom(item);

                    this.totalRankList.add(rankItem);
                }
            }
        }
    }
}
