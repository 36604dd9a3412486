/*
 * Holds the app's persisted settings as typed preference items in one process-wide store named
 * app_setting, reached through getInstance. initSettings creates every item and registers it
 * through addSetting, either directly or inside a named SharedPrefGroup. Each item is kept in a
 * field, so callers read and write settings through these fields. initGroups then attaches
 * observers to the auto-play-next and free-flow items, so it relies on initSettings having filled
 * those fields. The helper methods combine items, apply debug-mode overrides from
 * DebugPreferences, cache some values and count how often guides and toasts were shown, while
 * IntSwitch and VideoSwitches give boolean views over int items.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.sp.SharedPreferencesStore;
import com.alvabex.storage.sp.annotation.SharedPrefDesc;
import com.alvabex.storage.sp.item.IntPrefItem;
import com.alvabex.storage.sp.setting.IntPref;
import com.alvabex.storage.sp.item.LongPrefItem;
import com.alvabex.storage.sp.item.SharedPrefEntry;
import com.alvabex.storage.sp.item.SharedPrefGroup;
import com.alvabex.storage.sp.item.SharedPrefItem;
import com.alvabex.storage.sp.item.SimpleIntPrefItem;
import com.alvabex.storage.sp.item.StringListPrefItem;
import com.alvabex.storage.sp.item.StringPrefItem;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.article.base.feature.flow.FlowConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings extends SharedPreferencesStore {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built store.
     */
    private static volatile AppSettings sInstance;

    StringPrefItem abVersion;

    public IntPrefItem lazyLoadPolicy;
    public IntPrefItem articleExpireSeconds;

    public IntPrefItem accelerometerRotation;
    public IntPrefItem fullScreenShowTime;
    public IntPrefItem preloadingSize;
    public IntPrefItem liteDatabaseEnable;
    
    public IntPrefItem delayLoadingConfigureEnable;
    public LongPrefItem delayLoadingDuration;
    public IntPrefItem tabEventSplitEnable;

    /**
     * Read by the autoPlayOnScrollSwitchShown switch below, while autoPlayOnScroll reads
     * userAutoPlayOnScroll.
     */
    public IntPref autoPlayOnScrollEnable;
    public IntPrefItem userAutoPlayOnScroll;
    public IntPrefItem autoPlayNextSettingEnable;
    IntPrefItem autoPlayNextSettingDefault;
    public IntPrefItem autoPlayNextNew;

    public IntPrefItem commentModifyInfoTipsCount;
    public IntPrefItem uploadModifyInfoTipsCount;

    public IntPrefItem commodityAuthorRecommendIconHidden;
    public IntPrefItem commodityProgressBarUsed;

    public IntPrefItem videoAdAutoPlayAllowed;
    public IntPrefItem adWifiTextShown;
    public IntPrefItem backShowUninstallWindowAllowed;
    public IntPrefItem backWindowMaxCount;
    public IntPrefItem albbServiceUsed;
    public IntPrefItem jdKeplerServiceUsed;
    public IntPrefItem commodityShowStyle;
    public IntPrefItem detailShowCommodityList;
    public IntPrefItem detailShowCommodityInPlay;
    public IntPrefItem hideRecommendCommodityInPlay;
    public StringPrefItem authorRecommendIcon;
    public StringPrefItem commodityRecommendIcon;
    public IntPrefItem splashAdLaunchDisable;
    public IntPrefItem feedDeleteDuplicateItem;

    public IntPrefItem videoIsSaveCamera;
    public IntPrefItem openSaveCameraFeature;
    /**
     * The text in this annotation is what getAnnotatedValues reports under the item's key; fields
     * without it, or with empty text, are left out of that map.
     */
    @SharedPrefDesc(value = "actionBar样式(0：默认下发样式  1：分享样式  2：关注样式(1)  3：关注样式(2))")
    public IntPrefItem actionBarStyle;
    public IntPrefItem videoFeedUrl;
    @SharedPrefDesc(value = "关注频道提示, 0:不显示，1: 红点，2: 数字")
    public IntPrefItem categoryTips;
    @SharedPrefDesc(value = "关注tab提示, 0:不显示，1: 红点，2: 数字")
    public IntPrefItem tabTips;
    @SharedPrefDesc(value = "关注浮层提示, 0:不显示，1: 显示")
    public IntPrefItem floatTips;
    public IntPrefItem feedTopSearchShow;

    public LongPrefItem firstInstallTime;

    public LongPrefItem lastShowRedDotTime;

    public LongPrefItem firstShowTime;

    public StringPrefItem localLittleVideoGuideInfo;

    public IntPrefItem isUserPlayVideoBefore;

    public IntPrefItem hardwareDecodeEnable;

    public IntPrefItem logCacheEnabled;
    public IntPrefItem logCacheLength;
    public IntPrefItem logNeedSyncLength;

    public IntPrefItem ugcUploadEnabled;
    public IntPrefItem ugcShowInMain;

    @SharedPrefDesc(value = "VC重构改版 0关 1开，开发默认开")
    public IntPrefItem newVcEnable;

    public IntPrefItem associateLoginEnable;
    public IntPrefItem loginToastNumber;

    public IntPrefItem littleWindowSwitch;

    public IntPrefItem disableDuplicateSplash;

    public IntPrefItem wifiDefinition;

    /**
     * Unlike the other groups, this one is kept in a field; oldUserEnter and
     * lastSelectToShortVideo are added to it.
     */
    public SharedPrefGroup launchToShortVideoConfig;
    @SharedPrefDesc(value = "老用户从小视频回流页进入App, 0: 进入主Feed 1:进入小视频Tab 默认0")
    public IntPrefItem oldUserEnter;
    @SharedPrefDesc(value = "用户上一次停留页面是小视频列表页或详情页，下一次冷启动打开 0: 进入主Feed 1:进入小视频Tab 默认0")
    public IntPrefItem lastSelectToShortVideo;

    @SharedPrefDesc(value = "金山解码器开关")
    public IntPrefItem ksyDecoderEnable;
    @SharedPrefDesc(value = "边下边播开关")
    public IntPrefItem cacheFileEnable;
    @SharedPrefDesc(value = "play扩展参数开关")
    public IntPrefItem enableExtraParams;

    public IntPrefItem isLastPageLittleVideo;
    public LongPrefItem lastEnterLittleVideoTabTime;

    @SharedPrefDesc(value = "feed顶栏，底栏配置：0：都不隐藏；1：隐藏顶栏；2：隐藏底栏；3：隐藏顶栏+底栏；4：自动隐藏顶栏+底栏")
    public IntPrefItem feedBarScrollConfig;

    @SharedPrefDesc(value = "关注上频道测试开关")
    public IntPrefItem followTabInFeedTest;
    public IntPrefItem followCategoryNewStyle;

    public IntPrefItem cellTitleFontType;
    public IntPrefItem useRemoteTitleFont;
    public IntPrefItem detailTextConfig;

    @SharedPrefDesc(value = "小视频浮层提示开关，0：关；1：开")
    public IntPrefItem shortVideoFloatViewEnable;

    public IntPrefItem h265Enable;

    public IntPrefItem refreshListWhenLaunchFromPush;

    /**
     * The six free-flow items share one group and take their defaults from FlowConfig, and
     * initGroups registers a separate observer on each of them.
     */
    public IntPrefItem freeFlowEnable;
    public IntPrefItem freeFlowShowOrderTips;
    public IntPrefItem freeFlowServerRequestInterval;
    public IntPrefItem freeFlowRemainFlowThold;
    public IntPrefItem freeFlowLocalQueryInterval;
    public IntPrefItem freeFlowLastRequestUpdateInterval;
    
    public StringPrefItem emoticonCommonUseList;
    public StringPrefItem emojiSortList;
    public LongPrefItem emoticonLastGetSortTime;
    public IntPrefItem emoticonTipsHasShown;

    @SharedPrefDesc(value = "触发后贴片请求的播放进度0-100")
    public IntPrefItem endPatchRequestPercent;
    
    public IntPrefItem cacheViewholderSwitch;

    public IntPrefItem showShareChannelIndividual;
    public IntPrefItem fullScreenShowShareChannel;
    public StringPrefItem installShareOrder;

    public IntPrefItem serverCacheSizeEnable;
    public IntPrefItem shortVideoShowNewVideos;
    public LongPrefItem littleVideoAutoRefreshTime;
    public IntPrefItem shortVideoAutorefreshInterval;
    public IntPrefItem shortVideoAutorefreshIntervalBackground;
    public IntPrefItem sendDanmakuNeedLogin;

    public IntPrefItem appseeEnabled;
    @SharedPrefDesc(value = "2.1.4 详情页改版测试")
    public IntPrefItem detailChangeStyle;

    public IntPrefItem recorderHardwareEncoder;
    public IntPrefItem editorHardwareDecoder;

    @SharedPrefDesc(value = "当用户有搜索行为返回列表自动刷新")
    public IntPrefItem refreshBackFromSearch;
    public IntPrefItem newUserThreshold;
    public IntPrefItem dismissThreshold;

    public IntPrefItem shortVideoShareStyle;

    public StringPrefItem bannerStyle;

    public IntPrefItem feedFollowedContentShowNewWriting;

    public IntPrefItem redpacketOpenByUser;

    public IntPrefItem disableTvDetect;

    public IntPrefItem hasReportPreinstallChannel;

    // Other names that callers use for items above: the same objects, assigned at the end of
    // initSettings.
    public IntPrefItem detailFollowRecommend;
    public IntPrefItem maxExitAdShowCount;
    public IntPrefItem videoPlayedFlag;
    public IntPrefItem emoticonGuideShown;
    public IntPrefItem redPacketOpenByUserSetting;
    public IntPrefItem remoteTitleFont;
    public IntPrefItem delayLoadingEnable;
    public LongPrefItem delayLoadingTime;

    // On/off views of int items above, for callers that read and write them as booleans.
    public final IntSwitch autoPlayNext = new IntSwitch() {
        // Each switch overrides item() to name one int field, and that field is read only when the
        // switch is used, so building these switches as field initialisers does not need the items
        // to exist yet.
        @Override IntPref item() { return autoPlayNextNew; }
    };
    public final IntSwitch autoPlayNextSwitchShown = new IntSwitch() {
        @Override IntPref item() { return autoPlayNextSettingEnable; }
    };
    public final IntSwitch autoPlayOnScroll = new IntSwitch() {
        @Override IntPref item() { return userAutoPlayOnScroll; }
    };
    public final IntSwitch autoPlayOnScrollSwitchShown = new IntSwitch() {
        @Override IntPref item() { return autoPlayOnScrollEnable; }
    };
    public final IntSwitch fontEnabled = new IntSwitch() {
        @Override IntPref item() { return useRemoteTitleFont; }
    };
    /** The remote title font switch is offered only when the server sets a title font type. */
    public final IntSwitch fontSwitchShown = new IntSwitch() {
        @Override IntPref item() { return cellTitleFontType; }
    };
    public final IntSwitch offlineSaveCameraEnabled = new IntSwitch() {
        @Override IntPref item() { return videoIsSaveCamera; }
    };
    public final IntSwitch offlineSaveCameraSwitchShown = new IntSwitch() {
        @Override IntPref item() { return openSaveCameraFeature; }
    };

    /** Video switches read as one group; see VideoSwitches. */
    public final VideoSwitches videoSettings = new VideoSwitches();

    @SharedPrefDesc(value = "直播播放器追帧类型, 4: 启动后延迟加载小视频浮层与首屏刷新")
    public IntPrefItem livePlayerHurryType;
    @SharedPrefDesc(value = "上次停留在小视频页时, 启动直接进入小视频Tab")
    public IntPrefItem enterLivePage;
    @SharedPrefDesc(value = "Feed条目样式: 1 样式一, 2 样式二, 3/4 两者都开")
    public IntPrefItem feedItemStyle;
    @SharedPrefDesc(value = "小视频详情页样式: 1/2 引导模式, 3 点赞面板")
    public IntPrefItem detailStyleSetting;
    @SharedPrefDesc(value = "从通知或微信进入详情, 返回时自动刷新Feed")
    public IntPrefItem autoRefreshOnBack;
    @SharedPrefDesc(value = "播放器 dataloader 开关 (engine option 8)")
    public IntPrefItem dataLoaderEnable;
    @SharedPrefDesc(value = "播放器预加载开关 (engine option 9)")
    public IntPrefItem preloadEnable;
    @SharedPrefDesc(value = "播放进度达到该百分比时展示推荐")
    public IntPrefItem recommendShowPercent;
    @SharedPrefDesc(value = "播放完成后检查的安装包信息")
    public StringPrefItem downloadAppInfo;
    @SharedPrefDesc(value = "分享面板最近使用的渠道, 以!分隔")
    public StringPrefItem shareRecentChannels;
    @SharedPrefDesc(value = "Feed 预加载视频地址")
    public IntPrefItem feedUrlCacheEnable;
    @SharedPrefDesc(value = "播放时缓存视频地址")
    public IntPrefItem videoUrlCacheEnable;
    @SharedPrefDesc(value = "Feed操作栏样式, 2: 播放时隐藏分享动画")
    public IntPrefItem feedActionStyle;
    @SharedPrefDesc(value = "分享引导开关")
    public IntPrefItem shareGuideEnable;
    public IntPrefItem shareGuideShowCount;
    public StringPrefItem videoMineItemsSetting;
    public StringPrefItem videoFeedFloatRefreshParamsSetting;
    public LongPrefItem videoLastClickTimeSetting;

    /**
     * -1 means not read yet: isShareChannelIndividual fills this from showShareChannelIndividual
     * on first use and does not reread it, so later writes to that item are not reflected here;
     * only a stored value of -1 would be reread on each call.
     */
    private int cachedShareChannelIndividual = -1;
    /**
     * Same -1 sentinel, used by getActionBarStyle to cache actionBarStyle's value once.
     */
    private int cachedActionBarStyle = -1;

    /**
     * Creates the store lazily with double-checked locking: the unlocked check keeps later calls
     * free of the lock, and the second check inside the lock stops two threads that both saw null
     * from building two stores. The context comes from BaseApplication.getInstance(), not from the
     * caller.
     */
    public static AppSettings getInstance() {
        if (sInstance == null) {
            synchronized (AppSettings.class) {
                if (sInstance == null) {
                    sInstance = new AppSettings(BaseApplication.getInstance(), false);
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to build one; the store name app_setting and a false
     * multiProcess flag go straight to SharedPreferencesStore.
     */
    private AppSettings(Context context, boolean multiProcess) {
        super(context, "app_setting", multiProcess);
    }

    /**
     * Builds the items in a fixed order and stores each in its field. Items inside a group are
     * added with safelyAddSetting on the group that addSetting returned, and the local
     * sharedPrefGroup is reused, so an item joins whichever group was assigned to it last. The
     * alias assignments come last so they copy filled fields.
     */
    @Override
    protected void initSettings() {
        
        // The default argument is the clock reading, in milliseconds, taken when initSettings
        // builds this item, not a fixed constant.
        firstInstallTime = addSetting(new LongPrefItem("first_install_time", System.currentTimeMillis(),
                false, 3));

        abVersion = addSetting(new StringPrefItem("ab_version", "", true, 1));

        lazyLoadPolicy = addSetting(new IntPrefItem("lazy_load_policy", 0, true, 1));

        // Default 10 * 60 = 600 seconds.
        articleExpireSeconds = addSetting(new IntPrefItem("article_expire_seconds", 10 * 60, true, 1));

        accelerometerRotation = addSetting(new IntPrefItem("video_accelerometer_rotation", 1, true, 1));

        fullScreenShowTime = addSetting(new IntPrefItem("video_full_screen_show_time", 1, true, 1));

        // Default 300 * 1024 = 307,200.
        preloadingSize = addSetting(new IntPrefItem("video_preloading_size", 300 * 1024, true, 1));

        liteDatabaseEnable = addSetting(new IntPrefItem("video_lite_database_enbale", 0, true, 8));
        
        // The first group: its two items are added through the group rather than through
        // addSetting directly.
        SharedPrefGroup sharedPrefGroup = addSetting(new SharedPrefGroup("video_delay_loading_configure"));
        delayLoadingConfigureEnable = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_delay_loading_configure_enable", 0, true, 15));
        delayLoadingDuration = sharedPrefGroup.safelyAddSetting(new LongPrefItem("video_delay_loading_configure_loading_duration", 1000L, true, 15));

        tabEventSplitEnable = addSetting(new IntPrefItem("video_tab_event_split_enable", 0, true, 15));

        // Built as a SimpleIntPrefItem, unlike its neighbours, which is why its field is typed
        // IntPref instead of IntPrefItem.
        autoPlayOnScrollEnable = addSetting(new SimpleIntPrefItem("video_auto_play_on_scroll_enable", 0, 8));
        userAutoPlayOnScroll = addSetting(new IntPrefItem("video_user_auto_play_on_scroll", 1, true, 8));

        // Reassigning sharedPrefGroup starts a new group; the two auto-play-next items below go
        // into it, while autoPlayNextNew after them is added on its own.
        sharedPrefGroup = addSetting(new SharedPrefGroup("video_list_auto_play_next_setting"));
        autoPlayNextSettingEnable = sharedPrefGroup.safelyAddSetting
                (new IntPrefItem("video_list_auto_play_next_setting_enable", "enable", 0, 8));
        autoPlayNextSettingDefault = sharedPrefGroup.safelyAddSetting
                (new IntPrefItem("video_list_auto_play_next_setting_default", "default", 0, 8));
        // Sits outside the group; isAutoPlayNextEnabled needs both this item and the group's
        // enable item to be on.
        autoPlayNextNew = addSetting(new IntPrefItem("video_user_auto_play_next_new", 1, false, 8));

        commentModifyInfoTipsCount = addSetting(new IntPrefItem("comment_video_modify_info_tips_count", 0, false, 3));
        uploadModifyInfoTipsCount = addSetting(new IntPrefItem("upload_video_modify_info_tips_count", 0, false, 3));

        commodityAuthorRecommendIconHidden = addSetting(new IntPrefItem("video_commodity_author_recommand_icon_hidden", 0, true, 11));
        commodityProgressBarUsed = addSetting(new IntPrefItem("video_is_commodity_progress_bar_used", 0, true, 11));
        // safeDomainList is declared near the end of the class; where a field is declared does not
        // matter, only that it is assigned here, with a null default argument.
        safeDomainList = addSetting(new StringListPrefItem("video_safe_domain_list", null, true, 11));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_feed_ad_configure"));
        videoAdAutoPlayAllowed = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_video_ad_auto_play_allowed", "auto_play", 0, 11));
        adWifiTextShown = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_video_ad_wifi_text_showed", "show_wifi_text", 0, 11));
        
        sharedPrefGroup = addSetting(new SharedPrefGroup("video_back_show_uninstall_app_window_config"));
        backShowUninstallWindowAllowed = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_back_show_uninstall_window_allowed", "show_uninstall_window", 1, 11));
        backWindowMaxCount = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_back_window_max_count", "show_window_max_count", 2, 11));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_temai_link_config"));
        albbServiceUsed = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_albb_service_used", "use_albb_service", 1, 11));
        jdKeplerServiceUsed = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_jd_kepler_service_used", "use_kepler_service", 1, 11));
        commodityShowStyle = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_commodity_show_style", "commodity_show_style", 1, 11));
        detailShowCommodityList = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_detail_show_commodity_list", "detail_show_commodity_list", 0, 11));
        detailShowCommodityInPlay = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_detail_show_commodity_in_play", "detail_show_commodity_in_play", 0, 11));
        hideRecommendCommodityInPlay = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_hide_recommend_commodity_in_play", "hide_recommend_commodity_icon_in_play", 0, 11));
        authorRecommendIcon = sharedPrefGroup.safelyAddSetting(new StringPrefItem("video_author_recommend_icon", "author_recommend_icon", "", 11));
        commodityRecommendIcon = sharedPrefGroup.safelyAddSetting(new StringPrefItem("video_commodity_recommend_icon", "commodity_recommend_icon", "", 11));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_ad_launch_config"));
        splashAdLaunchDisable = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_is_splash_ad_launch_disable", "splash_ad_launch_disable", 0, 11));

        // Items from here are added directly until the next group is created.
        feedDeleteDuplicateItem = addSetting(new IntPrefItem("video_is_feed_delete_duplite_item", 0, true, 11));
        videoIsSaveCamera = addSetting(new IntPrefItem("video_is_save_camera", 0, false, 5));
        openSaveCameraFeature = addSetting(new IntPrefItem("video_open_save_camera_feature", 1, true, 5));
        actionBarStyle = addSetting(new IntPrefItem("video_action_bar_style", 0, true, 9));
        videoFeedUrl = addSetting(new IntPrefItem("video_feed_url", 1, true, 2));
        feedTopSearchShow = addSetting(new IntPrefItem("video_feed_top_search_show", 0, true, 12));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_follow_tips_config"));
        categoryTips = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_follow_tips_config_category_tips", "category_tips", 0, 3));
        tabTips = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_follow_tips_config_tab_tips", "tab_tips", 0, 3));
        floatTips = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_follow_tips_config_float_tips", "float_tips", 0, 3));

        firstShowTime = addSetting(new LongPrefItem("little_video_number_first_show_time", 0L, false, 5));
        lastShowRedDotTime = addSetting(new LongPrefItem("little_video_last_show_red_dot_time", 0L, false, 5));
        localLittleVideoGuideInfo = addSetting(new StringPrefItem("local_little_video_guide_info", "", false, 3));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_hotsoon_second_version_config"));
        shortVideoFloatViewEnable = sharedPrefGroup.safelyAddSetting(new IntPrefItem("short_video_float_view_enable", 0, true, 3));
        shortVideoShowNewVideos = sharedPrefGroup.safelyAddSetting(new IntPrefItem("short_video_show_new_videos", 1, true, 5));

        // Added directly with addSetting, between the group's items, so it does not join the
        // group.
        littleVideoAutoRefreshTime = addSetting(new LongPrefItem("little_video_auto_refresh_time", 0L, false, 5));

        // Still joins the video_hotsoon_second_version_config group, because sharedPrefGroup was
        // not reassigned after littleVideoAutoRefreshTime; creating a new group above this line
        // would move both of these items into it.
        shortVideoAutorefreshInterval = sharedPrefGroup.safelyAddSetting(new IntPrefItem("short_video_autorefresh_timeinterval", 0, true, 5));
        shortVideoAutorefreshIntervalBackground = sharedPrefGroup.safelyAddSetting(new IntPrefItem("short_video_autorefresh_timeinterval_background", 0, true, 5));

        // The log cache group; isLogCacheEnabled, getLogCacheLength and getLogNeedSyncLength read
        // its three items, with defaults 1, 15 and 3.
        sharedPrefGroup = addSetting(new SharedPrefGroup("video_log_cache_settings"));
        logCacheEnabled = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_log_cache_enabled", 1, true, 10));
        logCacheLength = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_log_cache_length", 15, true, 10));
        logNeedSyncLength = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_log_need_sync_length", 3, true, 10));

        refreshListWhenLaunchFromPush = addSetting(new IntPrefItem("video_refresh_list_when_launch_from_push", 0, true, 3));

        h265Enable = addSetting(new IntPrefItem("video_h265_enable", 0, true, 10));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_free_flow_settings"));
        freeFlowEnable = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_enable", "is_enable", FlowConfig.typeOrderFlow, 13));
        freeFlowShowOrderTips = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_show_order_tips", "is_show_order_tips", FlowConfig.typeFlowRemainLess, 13));
        freeFlowRemainFlowThold = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_remain_flow_thold", "remain_flow_thold", FlowConfig.defaultThresholdBytes, 13));
        freeFlowLocalQueryInterval = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_local_query_interval", "local_query_interval", FlowConfig.defaultRetryInterval, 13));
        freeFlowServerRequestInterval = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_server_request_interval", "server_request_interval", FlowConfig.defaultCheckInterval, 13));
        freeFlowLastRequestUpdateInterval = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_free_flow_settings_last_request_update_interval", "last_request_update_interval", FlowConfig.defaultUpdateInterval, 13));

        // These three fields are declared at the end of the class; followDetailRecommend is also
        // exposed as detailFollowRecommend through the alias assignments at the end of this
        // method.
        finishShowAttentionEnable = addSetting(new IntPrefItem("video_finish_show_attention_enable", 0, true, 9));
        followDetailRecommend  = addSetting(new IntPrefItem("video_follow_detail_recommend", 0, true, 9));
        followFeedRecommend  = addSetting(new IntPrefItem("video_follow_feed_recommend", 0, true, 18));

        emoticonCommonUseList = addSetting(new StringPrefItem("emoticon_common_use_list", "", false, 3));
        emoticonLastGetSortTime = addSetting(new LongPrefItem("emoticon_last_get_sort_time", 0L, false, 3));
        emojiSortList = addSetting(new StringPrefItem("video_emoji_sort_list", "", true, 3));
        emoticonTipsHasShown = addSetting(new IntPrefItem("emoticon_tips_has_shown", 0, false, 3));

        cacheViewholderSwitch = addSetting(new IntPrefItem("video_cache_viewholder_switch", 0, true, 7));
        endPatchRequestPercent = addSetting(new IntPrefItem("video_end_patch_request_percent", 80, true, 10));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_show_share_param"));
        showShareChannelIndividual = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_show_share_channel_individual", "video_show_share_channel_individual", 0, 9));
        fullScreenShowShareChannel = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_full_screen_show_share_channel", "video_full_screen_show_share_channel", 0, 9));
        // Goes through addSetting, so it is outside the video_show_share_param group despite its
        // place here.
        installShareOrder = addSetting(new StringPrefItem("video_install_share_order", "", false, 9));

        serverCacheSizeEnable = addSetting(new IntPrefItem("video_server_cache_size_enable", 0, true, 10));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_hotsoon_third_version_config"));
        shortVideoShareStyle = sharedPrefGroup.safelyAddSetting(new IntPrefItem("short_video_share_style", 0, true, 17));

        detailChangeStyle = addSetting(new IntPrefItem("video_detail_change_style", 0, true, 7));

        sendDanmakuNeedLogin = addSetting(new IntPrefItem("video_send_danmaku_need_login", 0, true, 3));

        appseeEnabled = addSetting(new IntPrefItem("video_appsee_enabled", 0, true, 3));
        isUserPlayVideoBefore = addSetting(new IntPrefItem("is_user_play_video_before", 0, false, 9));
        hardwareDecodeEnable = addSetting(new IntPrefItem("video_hardware_decode_enable", 0, true, 10));
        ugcUploadEnabled = addSetting(new IntPrefItem("ugc_upload_enabled", 1, true, 5));
        ugcShowInMain = addSetting(new IntPrefItem("video_ugc_show_in_main", 0, true, 5));
        newVcEnable = addSetting(new IntPrefItem("video_new_vc_enable", 1, true, 10));
        littleWindowSwitch = addSetting(new IntPrefItem("video_little_window_switch", 0, true, 7));
        loginToastNumber = addSetting(new IntPrefItem("toutiao_login_toast_number", 0, false, 9));
        associateLoginEnable = addSetting(new IntPrefItem("video_associate_login_enable", 0, true, 9));

        disableDuplicateSplash = addSetting(new IntPrefItem("video_disable_duplicate_splash", 1, true, 3));

        wifiDefinition = addSetting(new IntPrefItem("video_wifi_definition", 0, true, 10));

        launchToShortVideoConfig = addSetting(new SharedPrefGroup("video_launch_to_short_video_config"));
        oldUserEnter = launchToShortVideoConfig.safelyAddSetting(new IntPrefItem("little_video_old_user_enter", 0, true, 5));
        // setFlag(1) is called after the item joins the group; lastSelectToShortVideo,
        // feedBarScrollConfig, followCategoryNewStyle, cellTitleFontType and
        // feedFollowedContentShowNewWriting get the same call.
        oldUserEnter.setFlag(1);

        lastSelectToShortVideo = launchToShortVideoConfig.safelyAddSetting(new IntPrefItem("last_select_to_short_video", 0, true, 5));
        lastSelectToShortVideo.setFlag(1);

        isLastPageLittleVideo = addSetting(new IntPrefItem("little_video_is_last_page_little_video", 0, false, 5));

        ksyDecoderEnable = addSetting(new IntPrefItem("video_ksy_decoder_enable", 0, true, 10));
        cacheFileEnable = addSetting(new IntPrefItem("video_cache_file_enable", 0, true, 10));
        // The result of setFlag is cast back to IntPrefItem so the chained call can be stored in
        // the field.
        feedBarScrollConfig = (IntPrefItem) addSetting(new IntPrefItem("video_feed_bar_scroll_config", 0, true, 3)).setFlag(1);
        followTabInFeedTest = addSetting(new IntPrefItem("follow_tab_in_feed_test", 0, false, 8));
        followCategoryNewStyle = (IntPrefItem) addSetting(new IntPrefItem("video_follow_category_new_style", 0, true, 8)).setFlag(1);

        enableExtraParams = addSetting(new IntPrefItem("tt_video_enable_extra_params", 1, true, 10));
        // fontSwitchShown reads this item, and fontEnabled reads useRemoteTitleFont below, which
        // is also aliased as remoteTitleFont.
        cellTitleFontType = addSetting(new IntPrefItem("video_cell_title_font_type", 0, true, 16));
        cellTitleFontType.setFlag(1);
        useRemoteTitleFont = addSetting(new IntPrefItem("user_set_video_cell_use_remote_title_font", 1, false, 16));
        // The group is created inline and not kept; only its single item is stored.
        detailTextConfig = addSetting(new SharedPrefGroup("video_cell_detail_text_config")).safelyAddSetting(new IntPrefItem("hide_danmaku_and_play_count", 0, true, 16));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_ugc_hardware_config"));
        recorderHardwareEncoder = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_recorder_hardware_encoder", 0, true, 5));
        editorHardwareDecoder = sharedPrefGroup.safelyAddSetting(new IntPrefItem("video_editor_hardware_decoder", 0, true, 5));

        refreshBackFromSearch = addSetting(new IntPrefItem("video_refresh_back_from_search", 0, true, 3));

        sharedPrefGroup = addSetting(new SharedPrefGroup("video_ugc_tab_badge_strategy"));
        newUserThreshold = sharedPrefGroup.safelyAddSetting(new IntPrefItem("ugc_badge_strategy_new_user_threshold", "new_user_threshold", 7, 3));
        dismissThreshold = sharedPrefGroup.safelyAddSetting(new IntPrefItem("ugc_badge_strategy_dismiss_threshold", "dismiss_threshold", 7, 3));

        // Same inline pattern: the video_finish_download group is dropped after its one string
        // item is stored in bannerStyle.
        bannerStyle = addSetting(new SharedPrefGroup("video_finish_download"))
                .safelyAddSetting(new StringPrefItem("video_guide_amount_banner_style", "style", "", 9));

        feedFollowedContentShowNewWriting = addSetting(new IntPrefItem("video_feed_followed_content_show_new_writing", 0, true, 9));
        feedFollowedContentShowNewWriting.setFlag(1);

        lastEnterLittleVideoTabTime = addSetting(new LongPrefItem("last_enter_little_video_tab_time", 0L, false,
                3));

        redpacketOpenByUser = addSetting(new IntPrefItem("video_redpacket_open_by_user", 1, false, 9));

        disableTvDetect = addSetting(new IntPrefItem("video_disable_tv_detect", 0, true, 3));

        hasReportPreinstallChannel = addSetting(new IntPrefItem("has_report_preinstall_channel", 0, false, 3));

        // All items from here to the aliases are added directly, none through a group.
        livePlayerHurryType = addSetting(new IntPrefItem("live_player_hurry_type", 0, true, 10));
        enterLivePage = addSetting(new IntPrefItem("little_video_enter_live_page", 0, true, 5));
        feedItemStyle = addSetting(new IntPrefItem("video_feed_item_style", 0, true, 3));
        detailStyleSetting = addSetting(new IntPrefItem("little_video_detail_style", 0, true, 5));
        autoRefreshOnBack = addSetting(new IntPrefItem("video_auto_refresh_on_back", 0, true, 3));
        dataLoaderEnable = addSetting(new IntPrefItem("video_data_loader_enable", 0, true, 10));
        preloadEnable = addSetting(new IntPrefItem("video_preload_enable", 0, true, 10));
        recommendShowPercent = addSetting(new IntPrefItem("video_recommend_show_percent", 80, true, 10));
        downloadAppInfo = addSetting(new StringPrefItem("video_download_app_info", "", true, 11));
        shareRecentChannels = addSetting(new StringPrefItem("share_recent_channels", "", false, 9));
        feedUrlCacheEnable = addSetting(new IntPrefItem("video_feed_url_cache_enable", 0, true, 10));
        videoUrlCacheEnable = addSetting(new IntPrefItem("video_url_cache_enable", 0, true, 10));
        feedActionStyle = addSetting(new IntPrefItem("video_feed_action_style", 0, true, 3));
        shareGuideEnable = addSetting(new IntPrefItem("video_share_guide_enable", 0, true, 9));
        shareGuideShowCount = addSetting(new IntPrefItem("video_share_guide_show_count", 0, false, 9));
        videoMineItemsSetting = addSetting(new StringPrefItem("video_mine_items", "", true, 3));
        videoFeedFloatRefreshParamsSetting = addSetting(new StringPrefItem("video_feed_float_refresh_params", "", true, 3));
        videoLastClickTimeSetting = addSetting(new LongPrefItem("video_last_click_time", 0L, false, 3));

        // Each alias now refers to the same item object as its original, so reads and writes
        // through either name reach the same stored value. These lines must stay after the
        // originals are assigned, or the aliases would copy whatever the originals held before,
        // null on a first run.
        detailFollowRecommend = followDetailRecommend;
        maxExitAdShowCount = backWindowMaxCount;
        videoPlayedFlag = isUserPlayVideoBefore;
        emoticonGuideShown = emoticonTipsHasShown;
        redPacketOpenByUserSetting = redpacketOpenByUser;
        remoteTitleFont = useRemoteTitleFont;
        delayLoadingEnable = delayLoadingConfigureEnable;
        delayLoadingTime = delayLoadingDuration;
    }

    /**
     * Registers one observer on the auto-play-next enable item and one on each of the six
     * free-flow items, each observer given this store. It dereferences fields that only
     * initSettings assigns, so it must run after initSettings or it fails with a
     * NullPointerException.
     */
    @Override
    protected void initGroups() {
        autoPlayNextSettingEnable.registerObserver(new PreloadSwitchObserver(this));
        freeFlowEnable.registerObserver(new FreeFlowEnableObserver(this));
        freeFlowShowOrderTips.registerObserver(new ShowOrderTipsObserver(this));
        freeFlowRemainFlowThold.registerObserver(new RemainFlowThresholdObserver(this));
        freeFlowLocalQueryInterval.registerObserver(new LocalQueryIntervalObserver(this));
        freeFlowServerRequestInterval.registerObserver(new ServerRequestIntervalObserver(this));
        freeFlowLastRequestUpdateInterval.registerObserver(new LastRequestUpdateIntervalObserver(this));
    }

    /**
     * Returns the settings reference inherited from SharedPreferencesStore itself; no copy is made
     * here.
     */
    public List<SharedPrefItem<?>> loadSettings() {
        return settings;
    }

    /** Maps the key of every described setting to its description. */
    public Map<String, String> getAnnotatedValues() {
        Map<String, String> values = new HashMap<>();
        try {
            // Visits only fields declared in AppSettings, not inherited ones. getDeclaredFields
            // returns them in no particular order, so if two described items shared a key,
            // whichever came later in that order would win.
            Field[] fields = AppSettings.class.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    // Both conditions must hold: the declared field type must be assignable to
                    // SharedPrefEntry and the field must carry SharedPrefDesc.
                    if (SharedPrefEntry.class.isAssignableFrom(field.getType()) && field.isAnnotationPresent(SharedPrefDesc.class)) {
                        // Lets field.get read described fields that are not public.
                        field.setAccessible(true);
                        SharedPrefEntry item = (SharedPrefEntry) field.get(this);
                        // A field not yet assigned reads as null and is skipped rather than
                        // failing the whole scan.
                        if (item != null) {
                            SharedPrefDesc annotation = field.getAnnotation(SharedPrefDesc.class);
                            if (!TextUtils.isEmpty(annotation.value())) {
                                values.put(item.getKey(), annotation.value());
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure during the scan is printed and swallowed, and the entries gathered
            // before it are still returned, so an error yields a partial map rather than an
            // exception.
            t.printStackTrace();
        }
        return values;
    }

    /**
     * In debug mode an int from DebugPreferences can override the stored item. -1, the default
     * when nothing is set, means no override; 1 gives true and any other value false. For example,
     * a debug value of 0 returns false even when h265Enable is on. Outside debug mode only
     * h265Enable counts.
     */
    public boolean isH265Enabled() {
        int h265Enabled = -1;
        if (ActivityUtils.isDebugMode()) {
            h265Enabled = DebugPreferences.getInstance().getInt("video_h265_enabled", -1);
        }
        if (h265Enabled != -1) {
            return h265Enabled == 1;
        }
        return h265Enable.isEnabled();
    }

    /**
     * Both must be on: with the group's enable item off and the user's item on, the result is
     * false.
     */
    public boolean isAutoPlayNextEnabled() {
        return autoPlayNextSettingEnable.isEnabled() && autoPlayNextNew.isEnabled();
    }

    /**
     * A debug-mode true wins outright. A debug false, or a non-debug build, falls through to the
     * cached item value, where 1 or more means true and 0 means false. The item is read once per
     * instance, so the first call fixes the answer unless the value read was -1.
     */
    public boolean isShareChannelIndividual() {
        boolean debug = false;
        if (ActivityUtils.isDebugMode()) {
            debug = DebugPreferences.getInstance().getBoolean("video_open_share_channel_individual", false);
        }
        if (!debug) {
            if (this.cachedShareChannelIndividual == -1) {
                this.cachedShareChannelIndividual = AppSettings.getInstance().showShareChannelIndividual.getValue();
            }
            debug = this.cachedShareChannelIndividual >= 1;
        }

        return debug;
    }

    /**
     * Same -1 debug sentinel as isH265Enabled, here over serverCacheSizeEnable; getEngineConfig
     * and getDefaultResolution both return this.
     */
    public boolean isServerCacheSizeEnabled() {
        int cacheSizeEnabled = -1;
        if (ActivityUtils.isDebugMode()) {
            cacheSizeEnabled = DebugPreferences.getInstance().getInt("video_server_cache_size_enabled", -1);
        }
        if (cacheSizeEnabled != -1) {
            return cacheSizeEnabled == 1;
        }
        return serverCacheSizeEnable.isEnabled();
    }

    /**
     * Same debug override scheme. The local named disable holds the debug value, and 1 still means
     * enabled, so a debug value of 1 returns true.
     */
    public boolean isHardwareDecodeEnabled() {
        int disable = -1;
        if (ActivityUtils.isDebugMode()) {
            disable = DebugPreferences.getInstance().getInt("video_hardware_decode_enabled", -1);
        }
        if (disable != -1) {
            return disable == 1;
        }
        return hardwareDecodeEnable.isEnabled();
    }

    /**
     * Treats a launch count of 0 or less as a new user. In that case it writes JSON whose
     * last_show_time is now plus 6 * 24 * 3,600,000 = 518,400,000 ms, six days ahead, into
     * localLittleVideoGuideInfo and returns true. Otherwise it changes nothing and returns false.
     */
    public boolean checkNewUserGuide() {
        if (AppData.getLaunchCount(BaseApplication.getInstance()) <= 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("last_show_time", System.currentTimeMillis() + 6L * 24L * 3600000L);
                AppSettings.getInstance().localLittleVideoGuideInfo.setValue(object.toString());

                if (Logger.debug()) {
                    Logger.d("LittleVideoGuideHelper", "LittleVideoGuideHelper.init: new user.");
                }
            } catch (JSONException e) {
                // A JSONException is only printed; the method still returns true, though the guide
                // info may not have been written.
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    public boolean isLogCacheEnabled() {
        return logCacheEnabled.isEnabled();
    }

    public int getLogCacheLength() {
        return logCacheLength.getValue();
    }

    public int getLogNeedSyncLength() {
        return logNeedSyncLength.getValue();
    }

    /**
     * Caches actionBarStyle on the first call, using -1 as not yet read; after that the stored
     * item is not consulted again.
     */
    public int getActionBarStyle() {
        if (cachedActionBarStyle == -1) {
            cachedActionBarStyle = AppSettings.getInstance().actionBarStyle.getValue();
        }
        return cachedActionBarStyle;
    }

    /**
     * In debug mode the answer comes only from the use_stream_play_url debug boolean, default
     * true, and the videoFeedUrl item is ignored. Otherwise it is true only when videoFeedUrl is
     * exactly 1, which is also its default.
     */
    public boolean isUseStreamPlayUrl() {
        return ActivityUtils.isDebugMode() ? DebugPreferences.getInstance().getBoolean("use_stream_play_url", true) : AppSettings.getInstance().videoFeedUrl.getValue().intValue() == 1;
    }

    /** Passed to the player as its "use server cache size" flag. */
    public boolean getEngineConfig() {
        return isServerCacheSizeEnabled();
    }

    /** The same player flag as getEngineConfig, under the name the detail player uses. */
    public boolean getDefaultResolution() {
        return isServerCacheSizeEnabled();
    }

    /** Engine option 7 is hardware decoding. */
    public boolean isEngineOption7Enabled() {
        // Goes through isHardwareDecodeEnabled, so its debug override applies here too.
        return isHardwareDecodeEnabled();
    }

    /** Engine option 6 is the file cache. */
    public boolean isEngineOption6Enabled() {
        // Unlike the engine flags above, isCacheEnabled has no debug override; it reads
        // cacheFileEnable only.
        return isCacheEnabled();
    }

    public boolean isCacheEnabled() {
        return cacheFileEnable.isEnabled();
    }

    public boolean isFeedUrlCacheEnabled() {
        return feedUrlCacheEnable.isEnabled();
    }

    public boolean isVideoUrlCacheEnabled() {
        return videoUrlCacheEnable.isEnabled();
    }

    /**
     * Returns the raw int, default 0, with no mapping or override.
     */
    public int getFeedActionStyle() {
        return feedActionStyle.getValue();
    }

    public boolean isShareGuideEnabled() {
        return shareGuideEnable.isEnabled();
    }

    /** Counts one more showing of the share guide (stops counting at 100). */
    public void markShareGuideShown() {
        // The cap keeps repeated calls at 100 instead of growing the count further. Trace: the
        // first call turns 0 into 1, the only value for which shouldShowShareGuide answers true,
        // and the second call makes it 2.
        int count = shareGuideShowCount.getValue();
        if (count < 100) {
            shareGuideShowCount.setValue(count + 1);
        }
    }

    /**
     * The guide is shown once: true only right after the first markShareGuideShown, so callers
     * mark first and then ask.
     */
    public boolean shouldShowShareGuide() {
        return shareGuideShowCount.getValue() == 1;
    }

    public boolean isAssociateLoginEnabled() {
        return associateLoginEnable.isEnabled();
    }

    /**
     * True only when the counter is exactly 2. incrementLoginToastNumber stops at 3, so the counts
     * 0, 1, 2 and 3 answer false, false, true and false.
     */
    public boolean isLoginToastShown() {
        return loginToastNumber.getValue().intValue() == 2;
    }

    /**
     * Adds one while the stored value is below 3, so the counter never passes 3; the null check
     * covers calls made before initSettings has assigned the field.
     */
    public void incrementLoginToastNumber() {
        if (loginToastNumber != null) {
            if (loginToastNumber.getValue().intValue() < 3) {
                loginToastNumber.setValue(Integer.valueOf(loginToastNumber.getValue().intValue() + 1));
            }
        }
    }

    /**
     * This flag lives directly in the underlying preferences rather than in an item, so it is not
     * in the settings list or in getAnnotatedValues. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public void setPendingShowLocationDialog() {
        preferences.edit()
                .putInt("pending_show_location_dialog", 1)
                .apply();
    }

    /**
     * Only the presence of the key matters: the stored 1 is never read, so any value under the key
     * counts as pending until clearPendingShowLocationDialog removes it.
     */
    public boolean isPendingShowLocationDialog() {
        return preferences.contains("pending_show_location_dialog");
    }

    public void clearPendingShowLocationDialog() {
        preferences.edit()
                .remove("pending_show_location_dialog")
                .apply();
    }

    /**
     * Assigned in initSettings from a StringListPrefItem.
     */
    public StringListPrefItem safeDomainList;

    public IntPrefItem finishShowAttentionEnable;
    public IntPrefItem followDetailRecommend;
    public IntPrefItem followFeedRecommend;

    /**
     * An int item seen as on/off: on when its value is positive; set writes 1 or 0.
     */
    public abstract static class IntSwitch {
        /**
         * Subclasses name the item to view; get and set call this on each access.
         */
        abstract IntPref item();

        public boolean get() {
            return item().isEnabled();
        }

        /**
         * Returns whatever setFlag(boolean) returns on the item.
         */
        public boolean set(boolean enabled) {
            return item().setFlag(enabled);
        }

        /**
         * Same answer as get, under the isEnabled name.
         */
        public boolean isEnabled() {
            return get();
        }
    }

    /**
     * Video switches read through one object.
     */
    public class VideoSwitches {
        /** Whether the player follows the accelerometer into and out of full screen. */
        public boolean isVideoRotateEnabled() {
            // VideoSwitches is an inner, not static, class, so it reads accelerometerRotation from
            // the enclosing AppSettings; that item's default in initSettings is 1.
            return accelerometerRotation.isEnabled();
        }
    }
}
