/*
 * Holds the quiz room state built from an index response. copyFrom rebuilds it and replaces each
 * nested object with a fresh one. updateAuth later reloads only the auth and user parts in place,
 * and updateFromInit copies just the life counts from an init response onto the existing user.
 * hasActivity and isAlreadyAnswered read the error number and activity config that copyFrom
 * stored.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.AnswerV1Index;
import com.alvabex.feature.fantasy.pb.AnswerV1Init;
import com.alvabex.feature.fantasy.pb.Common;
import com.alvabex.feature.fantasy.util.LiveLogManager;

import java.util.ArrayList;
import java.util.List;

public class AnswerRoom {
    public long activityId;
    public boolean isSuccess;
    public HeartBeat heartBeat;
    public List<LivingStreamUrl> livingStreams;


    public long signCounter;    //签到总人数
    public int sign;        //当前用户是否已签到

    public int errorNo;
    public String errorTip;
    public UserInfo2 currentUser;
    public AuthInfo auth;
    public LastAnswer lastAnswerInfo;
    public ActivityConfig activityConfig;
    public ActivityConfig nextActivityConfig;
    public LiveStreamInfo liveInfo;

    /**
     * isSuccess and errorNo are both set from the same errNo.
     */
    public void copyFrom(AnswerV1Index.answer_v1_index_response response) {
        if(response != null) {
            this.isSuccess = response.errNo == 0;
            this.errorNo = response.errNo;
            this.errorTip = response.errTips;

            this.currentUser = new UserInfo2();
            if(response.user != null) {
                this.currentUser.loadFrom(response.user);
            }

            this.auth = new AuthInfo();
            if(response.auth != null) {
                this.auth.loadFrom(response.auth);
            }

            // activityId is only overwritten when the response has an activity config, so an
            // earlier value survives otherwise. It must be set before the heart beat below, which
            // is given this value.
            if (response.activityConfig != null) {
                this.activityId = response.activityConfig.activityId;
            }

            this.signCounter = response.signCounter;
            this.sign = (int)response.isSign;

            this.heartBeat = new HeartBeat();
            this.heartBeat.loadFrom(response.heartBeat);
            this.heartBeat.activityId = this.activityId;

            this.lastAnswerInfo = new LastAnswer();
            this.lastAnswerInfo.copyFrom(response.answer);

            this.activityConfig = new ActivityConfig();
            this.activityConfig.loadFrom(response.activityConfig);

            this.nextActivityConfig = new ActivityConfig();
            this.nextActivityConfig.loadFrom(response.nextActivityConfig);

            // Each stream entry is converted in order; a null or empty array leaves an empty,
            // non-null list.
            this.livingStreams = new ArrayList<>();
            if (response.stream != null && response.stream.length > 0) {
                for(Common.LivingStreamUrlStruct item : response.stream) {
                    LivingStreamUrl livingStreamUrl = new LivingStreamUrl();
                    livingStreamUrl.copyFrom(item);

                    this.livingStreams.add(livingStreamUrl);
                }
            }
        }
    }

    /**
     * Unlike copyFrom, this touches only the auth and user sections, and each only when the
     * response has it. Existing objects are reloaded in place rather than replaced, and every
     * other field keeps its value.
     */
    public void updateAuth(AnswerV1Index.answer_v1_index_response response) {
        if (response != null) {
            if(response.auth != null) {
                if (this.auth == null) {
                    this.auth = new AuthInfo();
                }

                this.auth.loadFrom(response.auth);
            }

            if(response.user != null) {
                if (this.currentUser == null) {
                    this.currentUser = new UserInfo2();
                }

                this.currentUser.loadFrom(response.user);
            }

            LiveLogManager.logInfo("Room.updateAuth : auth=" + auth + "; user=" + currentUser);
        }
    }

    /**
     * Checks the config object's own activityId rather than the activityId field, and also needs
     * isSuccess, so a failed response that still carries a config counts as no activity.
     */
    public boolean hasActivity() {
        return isSuccess && activityConfig != null && activityConfig.activityId > 0;
    }

    /**
     * True only when the stored error number is exactly 8.
     */
    public boolean isAlreadyAnswered() {
        return this.errorNo == 8;
    }

    /**
     * Accepts an errNo of zero or below and needs a user. Only lifes and canUseLifes are taken
     * from it, so it expects currentUser to already exist from copyFrom or updateAuth.
     */
    public void updateFromInit(AnswerV1Init.answer_v1_init_response response) {
        if(response != null && response.errNo <= 0 && response.user != null) {
            UserInfo2 userInfo = new UserInfo2();
            userInfo.loadFrom(response.user);

            this.currentUser.lifes = userInfo.lifes;
            this.currentUser.canUseLifes = userInfo.canUseLifes;
        }
    }

    @Override
    public String toString() {
        return "Room isSuccess: " + this.isSuccess
                + "; activityId: " + this.activityId
                + "; heartBeat: " + (this.heartBeat == null ? "null" : this.heartBeat.toString())
                + "; livingStreamList: " + (this.livingStreams == null ? "null" : this.livingStreams.toString())
                + "; errorNo: " + this.errorNo
                + "; errorTip: " + this.errorTip
                + "; currentUser: " + (this.currentUser == null ? "null" : this.currentUser.toString())
                + "; auth: " + (this.auth == null ? "null" : this.auth.toString())
                + "; lastAnswerInfo: " + (this.lastAnswerInfo == null ? "null" : this.lastAnswerInfo.toString())
                + "; activityConfig: " + (this.activityConfig == null ? "null" : this.activityConfig.toString())
                + "; nextActivityConfig: " + (this.nextActivityConfig == null ? "null" : this.nextActivityConfig.toString());
    }
}
