/*
 * Holds the process-wide state of the current answer activity in one lazily created singleton: the
 * AnswerRoom from the server, the current question, its answer and the option the user picked,
 * plus plain flags and times that callers set. Every getter that reads inside data falls back to a
 * default when data or a nested part is null, and every setter that writes inside data does
 * nothing in that case. The status predicates all test data.heartBeat.currentActivityStatus
 * against fixed codes. The invite code and the relive share time go through a FantasyStatusStore,
 * which release saves before it drops the instance.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.AnswerRoom;
import com.alvabex.feature.fantasy.model.CeremonyInfo;
import com.alvabex.feature.fantasy.model.HeartBeat;
import com.alvabex.feature.fantasy.model.LiveStreamInfo;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.model.UserInfo2;
import com.alvabex.feature.fantasy.network.CoreEventManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FantasyStatusStore;

import java.util.Calendar;

/**
 *
 * 竞答状态管理器，保存全局的竞答信息
 *
 */
public class FantasyStateManager {

    // ===============保存竞答数据==============//
    /**竞答整体数据*/
    private AnswerRoom data;
    /**当前题目*/
    private Question displayState;
    /**题目及其选项*/
    private Answer room;
    /**用户选择的选项*/
    private Option userInfo;

    //===============================//

    /**闯关引导页标志*/
    private boolean guideVisible = false;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean ready = false;

    private long startTime;
    private long endTime;
    private boolean enabled;
    private CeremonyInfo config;

    /**本地保存的邀请与分享状态*/
    private FantasyStatusStore timeStore;

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance, which double-checked locking needs.
     */
    private static volatile FantasyStateManager stateManager = null;

    /**
     * Checks for null once without the lock for the common case and again inside it, so two
     * threads racing on the first call still create only one instance.
     */
    public static FantasyStateManager getInstance() {
        if (null == stateManager) {
            synchronized (FantasyStateManager.class) {
                if (null == stateManager) {
                    stateManager = new FantasyStateManager();
                }
            }
        }
        return stateManager;
    }

    /**
     * Saves the status store, then clears the singleton so the next getInstance builds a new
     * manager with a new store and none of the in-memory data. It expects an instance to exist
     * when called, since stateManager is dereferenced directly.
     */
    public static void release(){
        if(stateManager.timeStore != null){
            stateManager.timeStore.save();
        }
        stateManager = null;

    }

    /**
     * Private so instances come only from getInstance; the store is created once per manager and
     * shared by every mark and share-time method.
     */
    private FantasyStateManager() {
        timeStore = new FantasyStatusStore();
    }

    public AnswerRoom getData() {
        return data;
    }

    public void setData(AnswerRoom data) {
        this.data = data;
    }

    /**
     * Returns -1 while data is null, otherwise the activityId of the loaded room.
     */
    public long getFantasyId() {
        return data == null ? -1 : data.activityId;
    }

    public UserInfo2 getOwner() {
        return data == null ? null : data.currentUser;
    }

    /**
     * Reads data.signCounter, or 0 while no room is loaded.
     */
    public long getFantasyTime() {
        return data == null ? 0 : data.signCounter;
    }

    /**
     * Like setGuide, setLiveState and setUserLevel, this write is dropped silently while data is
     * null, so calling it before setData has no effect.
     */
    public void setFantasyTime(long fantasyTime) {
        if (data != null) {
            data.signCounter = fantasyTime;
        }
    }

    public LiveStreamInfo getGuide() {
        return data == null ? null : data.liveInfo;
    }

    public void setGuide(LiveStreamInfo guide) {
        if (data != null) {
            data.liveInfo = guide;
        }
    }

    /**
     * Gives 0 both when the heartbeat reports status 0 and when data or heartBeat is missing, so
     * callers cannot tell these cases apart.
     */
    public int getLiveStatus() {
        return data != null && data.heartBeat != null ? data.heartBeat.currentActivityStatus : 0;
    }

    public ActivityConfig getFirstInvite() {
        return data == null ? null : data.activityConfig;
    }

    public ActivityConfig getSecondInvite() {
        return data == null ? null : data.nextActivityConfig;
    }

    public void setLiveState(HeartBeat heartBeat) {
        if (data != null) {
            data.heartBeat = heartBeat;
        }
    }

    public boolean isGuideVisible() {
        return guideVisible;
    }

    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
    }

    public void setUserLevel(int level) {
        if (data != null && data.auth != null) {
            data.auth.answerStatus = level;
        }
    }

    /**
     * Falls back to 1 when data or auth is null, which makes isNormalMode and isGuidePlayable true
     * and isInvitePending false before any data arrives.
     */
    public int getUserLevel() {
        return data != null && data.auth != null ? data.auth.answerStatus : 1;
    }

    /**
     * True only when a relive share time was recorded (above 0) and today's day of year is not
     * later than the recorded one, within the same year.
     */
    public boolean isSameDay() {
        boolean isSameDay = false;
        long time = timeStore.getReliveShareTime();
        if (0 < time) {
            Calendar beforeCal = Calendar.getInstance();
            beforeCal.setTimeInMillis(time);
            final int before = beforeCal.get(Calendar.DAY_OF_YEAR);
            final int beforeYear = beforeCal.get(Calendar.YEAR);
            // nowCal is the same object as beforeCal, so before and beforeYear must be read above
            // this point, because setting the current time overwrites them. Example: recorded day
            // 100 of this year and today day 100 gives true; today day 101 gives false.
            Calendar nowCal = beforeCal;
            nowCal.setTimeInMillis(System.currentTimeMillis());
            final int now = nowCal.get(Calendar.DAY_OF_YEAR);
            isSameDay = now <= before && nowCal.get(Calendar.YEAR) == beforeYear;
        }

        return isSameDay;
    }

    /**
     * Stores the current time as the relive share time that isSameDay compares against.
     */
    public void markTime() {
        timeStore.setReliveShareTime(System.currentTimeMillis());
    }

    public boolean isMarked() {
        return timeStore.hasUsedInvite();
    }

    /**
     * Delegates to markInviteUsed in the store; InviteInputDialog calls it after a successful
     * invite check.
     */
    public void clearMark() {
        timeStore.markInviteUsed();
    }

    /**
     * InviteInputDialog compares this stored code with the trimmed input to reject the user's own
     * code.
     */
    public String getMarkValue() {
        return timeStore.getInviteCode();
    }

    public void setMarkValue(String markValue) {
        timeStore.setInviteCode(markValue);
    }

    public void setConfig(CeremonyInfo config) {
        this.config = config;
    }

    public CeremonyInfo getConfig() {
        return config;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Option getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Option userInfo) {
        this.userInfo = userInfo;
    }

    public Answer getRoom() {
        return room;
    }

    public void setRoom(Answer room) {
        this.room = room;
    }

    public Question getDisplayState() {
        return displayState;
    }

    public void setDisplayState(Question displayState) {
        this.displayState = displayState;
    }

    // ====================宿主环境信息 ==================//
    public long getBalance() {
        // Returns the host's getUserId value when a host is present and the value is not negative,
        // otherwise 0; getHost is called again for each check.
        return FantasySdk.getHost() != null && FantasySdk.getHost().getUserId() >= 0 ?
                FantasySdk.getHost().getUserId() : 0;
    }

    public String getAccountName() {
        // Empty string rather than null when no provider is registered.
        return FantasySdk.getProvider() != null ? FantasySdk.getProvider().getUserName() : "";
    }

    // =======================有邀请配置且用户等级为 0 时返回 true==================
    public boolean isInvitePending() {
        // True only when a CeremonyInfo was set and the user level is 0; with no data the level
        // defaults to 1, so this is false.
        return getConfig() != null && getUserLevel() == 0;
    }

    // =======================用户等级为 1 时返回 true==================
    public boolean isNormalMode() {
        return getUserLevel() == 1;
    }

    /** 记录用户所选选项，并返回该选项是否正确 */
    public boolean isUserSelected() {
        // Returns false without side effects unless the current question, the picked option and
        // the answer are all set.
        if (displayState != null && userInfo != null && room != null) {
            // Records the picked option id on the shared answer event before the lookup, so it is
            // stored even when the id matches no option.
            CoreEventManager.getInstance().getAnswerEvent().localOid = userInfo.optionId;
            Option answer = null;
            // Linear search by optionId in which the first match wins. Example: picked id 7 with
            // options 5 and 7, and 7 marked right, returns true; picked id 9 returns false.
            for (Option o : room.options) {
                if (userInfo.optionId == o.optionId) {
                    answer = o;
                    break;
                }
            }

            return answer != null && answer.right;
        }

        return false;
    }

    public long getRecordedId() {
        return recordedId;
    }

    public void setRecordedId(long recordedId) {
        this.recordedId = recordedId;
    }

    private boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** 以下按心跳中的活动状态判断 */
    public boolean isIdleOrReady() {
        return data != null && data.heartBeat != null && (2 == data.heartBeat.currentActivityStatus || 0 == data.heartBeat.currentActivityStatus);
    }

    public boolean isActiveState() {
        // The same status set (2, 3, 4, 6) that isEligible accepts without further checks.
        return data != null && data.heartBeat != null && (2 == data.heartBeat.currentActivityStatus || 3 == data.heartBeat.currentActivityStatus || 4 == data.heartBeat.currentActivityStatus || 6 == data.heartBeat.currentActivityStatus);
    }

    public boolean isFinishedState() {
        return data != null && data.heartBeat != null && 5 == data.heartBeat.currentActivityStatus;
    }

    public boolean isStateTwo() {
        return data != null && data.heartBeat != null && 2 == data.heartBeat.currentActivityStatus;
    }

    public boolean isStateZeroOrOne() {
        return data != null && data.heartBeat != null && (0 == data.heartBeat.currentActivityStatus || 1 == data.heartBeat.currentActivityStatus);
    }

    public boolean isStateThreeOrFour() {
        return data != null && data.heartBeat != null && (3 == data.heartBeat.currentActivityStatus || 4 == data.heartBeat.currentActivityStatus);
    }

    public boolean isGuidePlayable() {
        // True for levels 1 and 2, including the default 1 used when no data is loaded.
        return getInstance().getUserLevel() == 1 || getInstance().getUserLevel() == 2;
    }

    public boolean isEligible() {
        if (data == null || data.heartBeat == null) {
            return false; //当前没有活动
        }

        // && binds tighter than ||, so the countdown test applies only to statuses 0 and 1.
        // Example: status 1 with countdown 30 and a setting of 60 seconds is eligible, countdown
        // 90 is not, and status 5 never is.
        if (data.heartBeat.currentActivityStatus == 2 ||
                data.heartBeat.currentActivityStatus == 3 ||
                data.heartBeat.currentActivityStatus == 4 ||
                data.heartBeat.currentActivityStatus == 6 ||
                (data.heartBeat.currentActivityStatus == 0 || data.heartBeat.currentActivityStatus == 1) && data.activityConfig != null && data.activityConfig.countdown <= FantasySettings.getInstance().getCountDownSeconds()) {
            return true;
        }

        return false;
    }

    public boolean isRecording() {
        return recordingFlag;
    }

    public void setRecording(boolean isRecording) {
        this.recordingFlag = isRecording;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    /** Set to false once the overlay has played the life-use animation. */
    public void setShowLifeAnimation(boolean showLifeAnimation) {
        this.showLifeAnimation = showLifeAnimation;
    }

    private boolean showLifeAnimation;

    /** are we recording ? */
    private boolean recordingFlag = false;
    /**
     * -1 until setRecordedId is called.
     */
    private long recordedId = -1;
}
