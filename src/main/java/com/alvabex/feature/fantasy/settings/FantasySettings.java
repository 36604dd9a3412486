/*
 * Holds the feature's remote-configurable settings as typed preference items in one process-wide
 * store named "fantasy_setting". initSettings builds each item from its key and default value and
 * registers it through addSetting, keeping what addSetting returns in a field; some items are
 * first collected into group items. updateFromJson applies only the "hproject_settings" object of
 * a server response and then notifies LocalPushService. The domain getters, getCountDownSeconds
 * and getFrontierUrls read the stored items, choosing between release and test values on
 * useTestEnvironment or clamping the result.
 */
package com.alvabex.feature.fantasy.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.push.LocalPushService;
import com.alvabex.storage.sp.SharedPreferencesStore;
import com.alvabex.storage.sp.setting.BooleanItem;
import com.alvabex.storage.sp.setting.GroupItem;
import com.alvabex.storage.sp.setting.IntItem;
import com.alvabex.storage.sp.setting.LongItem;
import com.alvabex.storage.sp.setting.PrefItem;
import com.alvabex.storage.sp.setting.ShareOrderLoader;
import com.alvabex.storage.sp.setting.StringPrefItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FantasySettings extends SharedPreferencesStore {
    @SuppressLint({"StaticFieldLeak"})
    private static volatile FantasySettings instance;
    public PrefItem reliveTaskShareArray;
    public IntItem useImageTextShare;
    public PrefItem shareImageTextUrl;
    public PrefItem shareImageTextWinUrl;
    public PrefItem notStartLoginButtonText;
    public PrefItem countDownLoginButtonText;
    public PrefItem livingLoginButtonText;
    public PrefItem screenshotBanner;
    public PrefItem newSimpleLoginTitleText;
    public PrefItem newSimpleLoginDescText;
    public PrefItem newSimpleLoginBackDescText;
    public IntItem loginSend;
    public IntItem enterAbstractPage;
    public IntItem exitAbstractPage;
    public IntItem enterLivePage;
    public IntItem exitLivePage;
    public PrefItem foreshowShare;
    public PrefItem forshowReliveShare;
    public PrefItem liveReliveBodyShare;
    public PrefItem liveReliveHeaderShare;
    public PrefItem liveShare;
    public PrefItem rankListShare;
    public PrefItem profileShare;
    public PrefItem helpShare;
    public PrefItem wrongShare;
    public PrefItem beatShare;
    public IntItem lifeTipShown;
    /**
     * The release and test hosts are private; callers reach them only through the getters, which
     * choose between each pair using useTestEnvironment.
     */
    private PrefItem frontierDomain;
    private PrefItem apiDomainTest;
    private PrefItem frontierDomainTest;
    private PrefItem shareDomainTest;
    private PrefItem cdnDomainTest;
    /**
     * Private so readers go through getCountDownSeconds, which clamps the stored value.
     */
    private LongItem countDownTime;
    public PrefItem lateShare;
    public PrefItem winShare;
    public PrefItem noWinShare;
    public PrefItem reliveShareTask;
    public PrefItem exitHintShare;
    public PrefItem notStartShareText;
    public PrefItem notStartReviveText;
    public PrefItem countDownReviveText;
    public PrefItem updateSdkLink;
    public PrefItem lowestSdkVersion;
    public IntItem updateVersionShow;
    public IntItem updateVersionSend;
    public BooleanItem isGuideShowAlready;
    public IntItem isNewUserGuideOpen;
    public PrefItem guideVideoUrl;
    public PrefItem countdownVideoUrl;
    public StringPrefItem warmupVideoUrl;
    public LongItem countdownLastPlayPosition;
    public IntItem useLoginGetLiveCard;
    public IntItem secondDashboardViewEnabled;
    private PrefItem apiDomain;
    private PrefItem shareDomain;
    private PrefItem cdnDomain;
    public PrefItem updateAlreadyApplied;
    public PrefItem updateAlreadyPlayed;
    public PrefItem updateAlreadyUsedInvite;
    public PrefItem updateInviteCode;
    public IntItem useTestLiveSource;
    public IntItem forceShowEntry;
    public IntItem useTestEnvironment;
    public IntItem toastWhenHeartBeatFromPull;
    public IntItem livePlayerHurryType;
    public BooleanItem enabled;
    public BooleanItem reportTrace;
    public BooleanItem frontierEnabled;
    public ShareOrderLoader instructionText;
    public BooleanItem shouldNotRequestInit;
    public IntItem hasRequestedIndex;
    public IntItem getResurrectCardWebEnabled;
    public PrefItem leaveLiveRoomTipText;
    public IntItem notStartShareEnabled;
    public IntItem countTimeShareEnabled;
    public IntItem cardShareEnabled;
    public IntItem liveRoomShareEnabled;
    public IntItem exitShareHintEnabled;
    public LongItem lastExitActivity;
    public PrefItem watchTipText;
    public IntItem reliveTaskEnabled;

    /**
     * Lazily builds the single instance from FantasySdk.getApplication(); the second null check
     * inside the lock stops two threads that both saw null from creating two stores.
     */
    public static FantasySettings getInstance() {
        if (instance == null) {
            synchronized (FantasySettings.class) {
                if (instance == null) {
                    instance = new FantasySettings(FantasySdk.getApplication(), false);
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to build one; it passes the preference name
     * "fantasy_setting" and false for isMainProcess.
     */
    private FantasySettings(Context context, boolean isMainProcess) {
        super(context, "fantasy_setting", isMainProcess);
    }

    @Override
    protected void initSettings() {
        // Each item is built from its preference key and default value; the two further arguments
        // are only passed through by this class.
        this.lifeTipShown = addSetting(new IntItem("has_show_life_tip", 0, false, 2));
        this.updateAlreadyApplied = addSetting(new PrefItem("update_already_apply", "", false, 3));
        this.updateAlreadyPlayed = addSetting(new PrefItem("update_already_play", "", false, 3));
        this.updateAlreadyUsedInvite = addSetting(new PrefItem("update_already_use_invite", "", false, 3));
        this.updateInviteCode = addSetting(new PrefItem("update2_invite_code", "", false, 3));
        this.useTestLiveSource = addSetting(new IntItem("use_test_live_source", 0, false, 2));
        this.forceShowEntry = addSetting(new IntItem("force_show_fantasy_entry", 0, false, 2));
        this.useTestEnvironment = addSetting(new IntItem("use_test_environment", 0, false, 2));
        this.toastWhenHeartBeatFromPull = addSetting(new IntItem("com.alvabex.fantasy_ToastWhenHeartBeatFromPull", 0, false, 4));
        this.hasRequestedIndex = addSetting(new IntItem("has_request_index", 0, false, 4));
        this.reliveTaskShareArray = addSetting(new PrefItem("user_relive_task_share_array", "", false, 3));
        this.lastExitActivity = addSetting(new LongItem("last_exit_activity", 0L, false, 3));
        this.useLoginGetLiveCard = addSetting(new IntItem("use_login_get_live_card", 0, false, 8));
        this.enabled = addSetting(new BooleanItem("enable", true, true, 4));
        // setFlag(1) is applied only here and to livePlayerHurryType.
        this.enabled.setFlag(1);
        this.reportTrace = addSetting(new BooleanItem("report_trace", true, true, 1));
        // Release hosts; the matching *_test items below hold the hosts returned while
        // useTestEnvironment is enabled.
        this.apiDomain = addSetting(new PrefItem("api_domain", "main.host.example", true, 4));
        this.frontierEnabled = addSetting(new BooleanItem("enable_frontier", true, true, 4));
        this.frontierDomain = addSetting(new PrefItem("frontier_domain", "socket.host.example", true, 4));
        this.shareDomain = addSetting(new PrefItem("share_domain", "main.host.example", true, 4));
        this.cdnDomain = addSetting(new PrefItem("cdn_domain", "static.host.example", true, 4));
        this.apiDomainTest = addSetting(new PrefItem("api_domain_test", "staging.host.example", true, 2));
        this.frontierDomainTest = addSetting(new PrefItem("frontier_domain_test", "socket.host.example", true, 2));
        this.shareDomainTest = addSetting(new PrefItem("share_domain_test", "staging.host.example", true, 2));
        this.cdnDomainTest = addSetting(new PrefItem("cdn_domain_test", "staging.host.example", true, 2));
        // instructionText is a ShareOrderLoader with a null default.
        this.instructionText = addSetting(new ShareOrderLoader("instruction_text", null, true, 2));
        // The default countdown is 900 seconds, the same value getCountDownSeconds falls back to
        // for a non-positive stored value.
        this.countDownTime = addSetting(new LongItem("count_down_time", 900L, true, 2));
        this.livePlayerHurryType = addSetting(new IntItem("live_player_hurry_type", 0, true, 5));
        this.livePlayerHurryType.setFlag(1);
        this.shouldNotRequestInit = addSetting(new BooleanItem("should_not_request_init", false, true, 1));
        this.getResurrectCardWebEnabled = addSetting(new IntItem("enable_getResurrectCardWeb", 0, true, 1));
        this.leaveLiveRoomTipText = addSetting(new PrefItem("leave_live_room_before_question_text", "", true, 2));
        this.useImageTextShare = addSetting(new IntItem("use_image_text_share", 0, true, 8));
        this.watchTipText = addSetting(new PrefItem("watch_tip_text", "", true, 3));
        // The three login button texts share one default string, and the two login description
        // texts share another.
        this.notStartLoginButtonText = addSetting(new PrefItem("fantasy_not_start_login_btn_text", "登录赢钱", true, 6));
        this.countDownLoginButtonText = addSetting(new PrefItem("fantasy_count_down_login_btn_text", "登录赢钱", true, 6));
        this.livingLoginButtonText = addSetting(new PrefItem("fantasy_living_login_btn_text", "登录赢钱", true, 6));
        this.newSimpleLoginTitleText = addSetting(new PrefItem("new_simple_login_title_text", "登录才能赢钱", true, 8));
        this.newSimpleLoginDescText = addSetting(new PrefItem("new_simple_login_desc_text", "登录才能参与答题，瓜分百万奖金", true, 8));
        this.newSimpleLoginBackDescText = addSetting(new PrefItem("new_simple_login_back_desc_text", "登录才能参与答题，瓜分百万奖金", true, 8));
        this.loginSend = addSetting(new IntItem("login_send", 0, true, 8));
        // The four login-popup switches live inside this group rather than as top-level settings;
        // enterLivePage defaults to 1, the other three to 0.
        GroupItem loginAlert = addSetting(new GroupItem("login_pop_up_window_switch_control"));
        this.enterAbstractPage = loginAlert.add(new IntItem("enter_abstract_page", 0, true, 8));
        this.exitAbstractPage = loginAlert.add(new IntItem("exit_abstract_page", 0, true, 8));
        this.enterLivePage = loginAlert.add(new IntItem("enter_live_page", 1, true, 8));
        this.exitLivePage = loginAlert.add(new IntItem("exit_live_page", 0, true, 8));
        // Unlike the other two groups, this one is filled before addSetting registers it; its
        // items pass null where top-level items pass a boolean, and each default is its key
        // without the share_settings_ prefix, so "share_settings_win" defaults to "win".
        GroupItem share = new GroupItem("share_settings");
        this.foreshowShare = share.add(new PrefItem("share_settings_foreshow", "foreshow", null, 7));
        this.forshowReliveShare = share.add(new PrefItem("share_settings_forshow_relive", "forshow_relive", null, 7));
        this.liveReliveBodyShare = share.add(new PrefItem("share_settings_live_relive_body", "live_relive_body", null, 7));
        this.liveReliveHeaderShare = share.add(new PrefItem("share_settings_live_relive_header", "live_relive_header", null, 7));
        this.liveShare = share.add(new PrefItem("share_settings_live", "live", null, 7));
        this.rankListShare = share.add(new PrefItem("share_settings_rank_list", "rank_list", null, 7));
        this.profileShare = share.add(new PrefItem("share_settings_profile", "profile", null, 7));
        this.helpShare = share.add(new PrefItem("share_settings_help", "help", null, 7));
        this.wrongShare = share.add(new PrefItem("share_settings_wrong", "wrong", null, 7));
        this.beatShare = share.add(new PrefItem("share_settings_beat", "beat", null, 7));
        this.lateShare = share.add(new PrefItem("share_settings_late", "late", null, 7));
        this.winShare = share.add(new PrefItem("share_settings_win", "win", null, 7));
        this.noWinShare = share.add(new PrefItem("share_settings_no_win", "no_win", null, 7));
        this.reliveShareTask = share.add(new PrefItem("share_settings_relive_share_task", "relive_share_task", null, 7));
        this.exitHintShare = share.add(new PrefItem("share_settings_exit_hint_share", "exit_hint_share", null, 7));
        addSetting(share);
        this.notStartShareEnabled = addSetting(new IntItem("not_start_share_enable", 0, true, 3));
        this.countTimeShareEnabled = addSetting(new IntItem("count_time_share_enable", 0, true, 3));
        this.cardShareEnabled = addSetting(new IntItem("card_share_enable", 0, true, 3));
        this.liveRoomShareEnabled = addSetting(new IntItem("live_room_share_enable", 0, true, 3));
        this.reliveTaskEnabled = addSetting(new IntItem("relive_task_enable", 0, true, 3));
        this.exitShareHintEnabled = addSetting(new IntItem("exit_share_hint_enable", 0, true, 3));
        this.notStartShareText = addSetting(new PrefItem("not_start_share_text", "", true, 3));
        this.notStartReviveText = addSetting(new PrefItem("not_start_revive_text", "", true, 3));
        this.countDownReviveText = addSetting(new PrefItem("count_down_revive_text", "", true, 3));
        this.isGuideShowAlready = addSetting(new BooleanItem("is_guide_show_already", true, false, 10));
        this.isNewUserGuideOpen = addSetting(new IntItem("is_new_user_guide_open", 1, true, 10));
        this.guideVideoUrl = addSetting(new PrefItem("guide_video_url", "http://media.host.example/guide.mp4", true, 10));
        // countdownVideoUrl is the one PrefItem here whose default is null.
        this.countdownVideoUrl = addSetting(new PrefItem("countdown_video_url", null, false, 12));
        this.warmupVideoUrl = addSetting(new StringPrefItem("warmup_video_url", "", false, 12));
        this.countdownLastPlayPosition = addSetting(new LongItem("countdown_last_play_position", 0L, false, 12));
        // Registered before its two items are added, like the login popup group.
        GroupItem shareImageText = addSetting(new GroupItem("share_image_text_settings"));
        this.shareImageTextUrl = shareImageText.add(new PrefItem("share_image_text_url", "url", null, 8));
        this.shareImageTextWinUrl = shareImageText.add(new PrefItem("share_image_text_win_url", "win_url", null, 8));
        this.screenshotBanner = addSetting(new PrefItem("screenshot_banner", "", true, 9));
        this.updateVersionShow = addSetting(new IntItem("update_version_show", 0, true, 11));
        // The lowest SDK version is kept as a string item with default "1".
        this.lowestSdkVersion = addSetting(new PrefItem("lowest_sdk_version", "1", true, 11));
        this.updateSdkLink = addSetting(new PrefItem("update_sdk_link", "", true, 11));
        this.updateVersionSend = addSetting(new IntItem("update_version_send", 0, true, 11));
        this.secondDashboardViewEnabled = addSetting(new IntItem("second_dashboard_view_enable", 1, true, 6));
    }

    @Override
    protected void initGroups() {
    }

    /**
     * Reads only the "hproject_settings" object; a null response or one without that object
     * changes nothing and starts no service.
     */
    @Override
    public void updateFromJson(JSONObject json) {
        if (json != null) {
            JSONObject settings = json.optJSONObject("hproject_settings");
            if (settings != null) {
                // The store is updated first, so the service is only started after
                // super.updateFromJson has returned.
                super.updateFromJson(settings);
                // Without an application context the settings are still applied but no service is
                // started.
                Context ctx = FantasySdk.getApplication();
                if (ctx != null) {
                    Intent intent = new Intent(ctx, LocalPushService.class);
                    intent.setAction("com.alvabex.fantasy.action.ON_GET_SETTINGS");
                    // pop_settings travels as its JSON text in the POPITEMS extra; when it is
                    // absent the intent is still sent, just without that extra.
                    JSONArray list = settings.optJSONArray("pop_settings");
                    if (list != null) {
                        intent.putExtra("com.alvabex.fantasy.arg.POPITEMS", list.toString());
                    }
                    // startService can throw, for example an IllegalStateException when a
                    // background service start is refused; the error is logged and the settings
                    // update still stands.
                    try {
                        ctx.startService(intent);
                    } catch (Throwable storageError) {
                        Logger.throwException(storageError);
                    }
                }
            }
        }
    }

    /**
     * With useTestEnvironment enabled the test host is returned, otherwise the release host;
     * getShareDomain and getCdnDomain follow the same rule.
     */
    public String getApiDomain() {
        if (this.useTestEnvironment.isEnabled()) {
            return this.apiDomainTest.getValue();
        }
        return this.apiDomain.getValue();
    }

    public String getShareDomain() {
        if (this.useTestEnvironment.isEnabled()) {
            return this.shareDomainTest.getValue();
        }
        return this.shareDomain.getValue();
    }

    public String getCdnDomain() {
        if (this.useTestEnvironment.isEnabled()) {
            return this.cdnDomainTest.getValue();
        }
        return this.cdnDomain.getValue();
    }

    /**
     * Returns the release CDN host regardless of the test switch.
     */
    public String getCdnDomainRelease() {
        return this.cdnDomain.getValue();
    }

    /**
     * Clamps the stored countdown into 1..3600 seconds, replacing non-positive values with 900: 0
     * or -5 gives 900, 5000 gives 3600, 120 gives 120.
     */
    public long getCountDownSeconds() {
        long seconds = this.countDownTime.getValue().longValue();
        if (seconds <= 0) {
            return 900;
        }
        if (seconds > 3600) {
            return 3600;
        }
        return seconds;
    }

    public List<String> getFrontierUrls() {
        String domain;
        if (this.useTestEnvironment.isEnabled()) {
            domain = this.frontierDomainTest.getValue();
        } else {
            domain = this.frontierDomain.getValue();
        }
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        List<String> list = new ArrayList(2);
        list.add("wss://" + domain + "/ws/v2");
        list.add("ws://" + domain + "/ws/v2");
        return list;
    }
}
