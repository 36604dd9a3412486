/*
 * Holds a user's profile, lives, prize and rank fields, copied from a protocol UserStruct, with
 * the count of usable lives reduced to a boolean.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

public class UserInfo2 {

    public long userId;
    public String userName;
    public String avatarUrl;
    public int lifes;
    public long prize;
    public long lastRank;
    public long totalRank;
    public int appId;
    public boolean canUseLifes;

    public String inviteCode;
    /**
     * A null struct leaves every field unchanged. canUseLifes is true only when lifesCanUse is
     * positive, so 0 or a negative count both give false.
     */
    public void loadFrom(Common.UserStruct userStruct) {
        if (userStruct != null) {
            this.userId = userStruct.userId;
            this.userName = userStruct.userName;
            this.avatarUrl = userStruct.avatarUrl;
            this.lifes = userStruct.lifes;
            this.prize = userStruct.prize;
            this.lastRank = userStruct.lastRank;
            this.totalRank = userStruct.totalRank;
            this.appId = userStruct.appId;
            this.inviteCode = userStruct.inviteCode;

            canUseLifes = userStruct.lifesCanUse > 0;
        }
    }

    @Override
    public String toString() {
        // Prints canUseLifes under the label lifesCanUse, and leaves out appId and inviteCode.
        return "User userId: " + userId + "; userName: " + userName
                + "; avatarUrl: " + avatarUrl + "; lifes: " + lifes
                + "; prize: " + prize  + "; lastRank: " + lastRank
                + "; totalRank: " + totalRank + "; lifesCanUse: " + canUseLifes;
    }
}
