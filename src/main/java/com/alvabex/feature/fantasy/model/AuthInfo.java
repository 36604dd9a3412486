/*
 * Holds the three permission values from a protocol AuthStruct. loadFrom copies them and ignores a
 * null struct, and toString prints them for logging.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

public class AuthInfo {

    public int answerStatus;
    public int banComment;
    public int banVideo;

    public void loadFrom(Common.AuthStruct authStruct) {
        if (authStruct != null) {
            answerStatus = authStruct.answerStatus;
            banComment = authStruct.banComment;
            banVideo = authStruct.banVideo;
        }
    }

    @Override
    public String toString() {
        return "Auth answerStatus: " + answerStatus + "; banComment: " + banComment + "; banVideo: " + banVideo;
    }
}
