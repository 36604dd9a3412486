/*
 * Holds a ceremony's winner count, its prize in cents and its list of winners, built from a
 * protocol CeremonyStruct.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.List;

public class CeremonyInfo {

    public long winnerNumber;
    public long prizeInCents;

    public List<UserInfo2> winners;

    /**
     * A null struct leaves everything unchanged. Otherwise winners is replaced by a fresh list
     * with one UserInfo2 per winner struct, and the list is empty when the winners array is null.
     */
    public void loadFrom(Common.CeremonyStruct ceremonyStruct) {

        if (ceremonyStruct != null) {
            winnerNumber = ceremonyStruct.winnerNumber;
            prizeInCents = ceremonyStruct.prizeInCents;

            winners = new ArrayList<>();
            if (ceremonyStruct.winners != null) {
                for (Common.UserStruct wUserItem : ceremonyStruct.winners) {
                    UserInfo2 userInfo = new UserInfo2();
                    userInfo.loadFrom(wUserItem);
                    winners.add(userInfo);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "c winnerNumber: " + winnerNumber
                + "; prizeInCents: " + prizeInCents
                + "; winners: " + (winners == null ? "null" : winners.toString());
    }
}
