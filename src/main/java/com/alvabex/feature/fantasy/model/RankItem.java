/*
 * Copies one rank entry: its bonus, a duplicate flag, and a new UserInfo2 loaded from the entry's
 * user.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.RankData;

public class RankItem {
    public UserInfo2 user;
    public long bonus;
    public boolean isDuplicate;

    /**
     * A null entry leaves all fields as they were.
     */
    public void copyFrom(RankData.RankItemStruct rankItemStruct) {
        if (rankItemStruct != null) {
            this.bonus = rankItemStruct.bonus;

            this.user = new UserInfo2();
            this.user.loadFrom(rankItemStruct.user);

            this.isDuplicate = rankItemStruct.duplicate;
        }
    }
}
