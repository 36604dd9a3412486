/*
 * Runs a settings screen. initViews reads the current values from the AppData, AppSettings,
 * MessageConfig and AppSettingsService singletons, sets each row and switch from them, and binds
 * the listener classes of this package. Those listeners call back into the package-private setters
 * here, which write the new value and usually raise settingsChanged; onPause then sends and saves
 * the settings once. The cache-size label is filled asynchronously through onCacheSize. Several
 * fields, such as releaseInfoText and the tap counters, are package-private because
 * VersionTapListener and ScrollLayoutListener read and write them directly.
 */
package com.alvabex.feature.mine.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.download.ClarityDialog;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.utils.StayTimeTracker;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.update.UpdateController;
import com.ss.android.module.update.UpdateRouter;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.newmedia.cache.AppCacheManager;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.newmedia.wschannel.WsChannelDepend;
import com.ss.android.theme.ClickTracker;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the callback target for three sources. VersionUpdateChecker reports onNoUpdate,
 * AppCacheManager reports onCacheSize, and the MediaAppData settings listener reports
 * onSettingsUpdated, which is registered in initViews and removed in onDestroy.
 */
public class BaseSettingActivity extends TitleBarActivity implements VersionUpdateChecker.UpdateCheckCallback, AppCacheManager.CacheSizeCallback, MediaAppData.SettingsListener {

    /**
     * Assigned in initViews; until then it is null, which is why onDestroy checks it before
     * unregistering.
     */
    protected AppData mSettings;
    protected SpipeData mSpipeData;
    private View userAgreementLayout;
    protected TextView cacheSizeText;
    /**
     * Labels loaded from a string-array resource; clarityIndex indexes into this array.
     */
    protected String[] clarityChoices;
    /**
     * Offline clarity as an index into clarityChoices. A negative or out-of-range value is
     * displayed as entry 2, and the clarity dialog also preselects 2 when the value is negative.
     */
    protected int clarityIndex;
    protected TextView offlineClarityText;
    protected View versionNewView;
    /**
     * Dirty flag raised by most setters and cleared by saveSettingsIfChanged, so repeated toggles
     * while the screen is open cost one send-and-save on pause.
     */
    protected boolean settingsChanged = false;

    TextView releaseInfoText;
    TextView mobileTrafficTipText;

    /**
     * Fallback shown when the app info has no update version; initViews overwrites it.
     */
    String versionName = "1.0";
    /**
     * Dismissed and cleared by onCacheSize if it is showing when a new cache size arrives.
     */
    AlertDialog confirmDialog;

    private TextView copyrightText;
    private TextView clearText;
    private View clearView;
    private View updateView;
    private TextView currentVersionText;
    private View notifyView;
    private View offlineClarityLayout;
    private View accountManagerView;

    private VersionUpdateChecker mVersionUpdateChecker;

    /**
     * Raw JSON string from the launching intent; onResume parses it on each resume and attaches it
     * to the enter event.
     */
    private String mGdExtJson;

    /**
     * Together with mFirstEntrance, this makes SplashAdActivity.start receive true only on the
     * first resume after initViews, and only when the intent carried from_notification.
     */
    private boolean mFromNotification = false;
    private boolean mFirstEntrance = true;

    /**
     * Tap state for VersionTapListener: the number of quick taps so far and the time of the
     * previous tap (0 means no tap yet). mIsDebugInfoShowing stops the debug text from being
     * rebuilt.
     */
    int mClickTimes = 0;
    long mLastClickTime = 0;
    boolean mIsDebugInfoShowing = false;

    /**
     * One shared instance serves the clear, update and item_offline_clarity rows;
     * SettingClickListener tells them apart by view id.
     */
    private View.OnClickListener mSettingClickListener = new SettingClickListener(this);

    private View.OnClickListener mVersionClickListener = new VersionTapListener(this);

    private View.OnClickListener mPluginClickListener = new PluginEntryClickListener(this);
    private View.OnClickListener mAccountClickListener = new AccountClickListener(this);

    /**
     * Attached to the confirm button of the dialog built in showClearCacheDialog.
     */
    private DialogInterface.OnClickListener mConfirmClearListener = new ClearCacheConfirmListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.material_setting_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Remains null when gd_ext_json is absent or is not valid JSON, so the enter event is then
        // logged without extra data.
        JSONObject json = null;
        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                // A parse failure is swallowed on purpose, so a malformed extra cannot stop the
                // screen from resuming.
                json = new JSONObject(mGdExtJson);
            } catch (Exception e) {
            }
        }
        EventTracker.onEventWithExtra(this, "more_tab", "enter", 0, 0, json);
        updateVersionNewVisibility();
        refreshCacheSize();
        // Passes true only when this is the first resume since initViews and the screen was opened
        // from a notification.
        SplashAdActivity.start(this, mFirstEntrance && mFromNotification);
        // Cleared after the first resume so later resumes pass false.
        mFirstEntrance = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a stay-time tracker for the setting category, tied to this activity.
        setStatParams(StayTimeTracker.create(this, "stay_category", "setting"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushes any changed settings whenever the screen leaves the foreground, not only when it
        // is finished.
        saveSettingsIfChanged();
    }

    /**
     * 取消监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSettings != null) {
            // Undoes the addSettingsListener call in initViews; the null check covers an activity
            // destroyed before initViews ran.
            mSettings.removeSettingsListener(this);
        }
    }

    /**
     * 保存设置选项
     */
    protected void saveSettingsIfChanged() {
        // Skips the flush once the activity is no longer valid; settingsChanged then stays set.
        if (isActivityInvalid()) {
            return;
        }
        if (settingsChanged) {
            // The flag is cleared before sending, so a failure inside sendUserSettings or
            // saveSettings does not make the next pause retry.
            settingsChanged = false;
            mSettings.sendUserSettings();
            mSettings.saveSettings(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mSettings = AppData.getInstance();
        mSpipeData = SpipeData.getInstance();

        // Registers for onSettingsUpdated; it must be paired with the removal in onDestroy.
        mSettings.addSettingsListener(this);

        mVersionUpdateChecker = new VersionUpdateChecker(this, this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are optional: a missing boolean reads as false and a missing string
            // leaves mGdExtJson null.
            mFromNotification = intent.getBooleanExtra("from_notification", false);
            mGdExtJson = intent.getStringExtra("gd_ext_json");
        }
        // Resets the first-entrance flag so the first onResume after this setup still counts as an
        // entrance.
        mFirstEntrance = true;

        userAgreementLayout = findViewById(R.id.user_agreement_layout);
        UserAgreementClickListener userAgreementListener = new UserAgreementClickListener(this);
        userAgreementLayout.setOnClickListener(userAgreementListener);

        copyrightText = (TextView) findViewById(R.id.copyright);
        copyrightText.setOnClickListener(mVersionClickListener);
        releaseInfoText = (TextView) findViewById(R.id.release_info);
        releaseInfoText.setOnClickListener(mPluginClickListener);
        releaseInfoText.setOnLongClickListener(new CommentLongClickListener(this));

        // An empty or null update version falls back to "1.0", for example "" gives "1.0".
        versionName = mSettings.getAppInfo().getUpdateVersion();
        if (StringUtils.isEmpty(versionName)) {
            versionName = "1.0";
        }
        String info = mSettings.getReleaseInfo();
        if (ActivityUtils.isDebugMode()) {
            info = buildDebugInfo();
            mIsDebugInfoShowing = true;
        }
        releaseInfoText.setText(info);

        clearText = (TextView) findViewById(R.id.clear_text);
        clearText.setText(R.string.setting_clear);
        clearView = findViewById(R.id.clear);
        clearView.setOnClickListener(mSettingClickListener);

        cacheSizeText = (TextView) findViewById(R.id.cache_size);

        updateView = findViewById(R.id.update);
        updateView.setOnClickListener(mSettingClickListener);
        // The update row is hidden when system update is not allowed, but it keeps its click
        // listener.
        if (!mSettings.isSystemUpdateAllowed()) {
            updateView.setVisibility(View.GONE);
        }
        versionNewView = findViewById(R.id.version_new);
        currentVersionText = (TextView) findViewById(R.id.current_version);
        currentVersionText.setText(versionName);

        clarityChoices = getResources().getStringArray(R.array.video_clarity_choices);
        offlineClarityLayout = findViewById(R.id.item_offline_clarity);
        offlineClarityLayout.setOnClickListener(mSettingClickListener);
        offlineClarityText = (TextView) findViewById(R.id.current_offline_clarity);
        // Read from VideoClarityUtils and then shown through updateOfflineClarityText; it may be
        // out of range, which that method handles.
        clarityIndex = VideoClarityUtils.getOfflineClarity();
        updateOfflineClarityText();

        notifyView = findViewById(R.id.notify);

        SwitchCompat switchCompatPushNotify = (SwitchCompat) findViewById(R.id.material_notify_switcher);
        // The push switch starts from MessageConfig's push-allowed value, and its changes go to
        // PushSwitchListener.
        switchCompatPushNotify.setChecked(MessageConfig.getInstance().isPushAllowed());
        switchCompatPushNotify.setOnCheckedChangeListener(new PushSwitchListener(this));

        View redPacketSwitchLayout = findViewById(R.id.redpacket_switch_layout);
        // The red packet row is shown and wired only when the feature is enabled; otherwise its
        // switch keeps no listener.
        boolean isRedPacketEnabled = RedPackHelper.getInstance().isRedPackEnabled(false);
        UIUtils.setViewVisibility(redPacketSwitchLayout, isRedPacketEnabled ? View.VISIBLE : View.GONE);
        if (isRedPacketEnabled) {
            SwitchCompat switchCompatRedPacket = (SwitchCompat) findViewById(R.id.redpacket_switch);
            switchCompatRedPacket.setVisibility(View.VISIBLE);
            // The user choice is stored as an int, and only the value 1 counts as on.
            switchCompatRedPacket.setChecked(AppSettings.getInstance().redpacketOpenByUser.get() == 1);
            switchCompatRedPacket.setOnCheckedChangeListener(new AutoPlaySwitchListener(this));
        }

        View autoPlayNextLayout = findViewById(R.id.auto_play_next);
        boolean autoPlayNextEnabled = AppSettings.getInstance().autoPlayNextSwitchShown.get();
        UIUtils.setViewVisibility(autoPlayNextLayout, autoPlayNextEnabled ? View.VISIBLE : View.GONE);
        if (autoPlayNextEnabled) {
            boolean isAutoPlayNext = AppSettings.getInstance().autoPlayNext.get();
            SwitchCompat switchCompatAutoPlayNext = (SwitchCompat) findViewById(R.id.material_auto_play_next_switcher);
            switchCompatAutoPlayNext.setVisibility(View.VISIBLE);
            switchCompatAutoPlayNext.setChecked(isAutoPlayNext);
            switchCompatAutoPlayNext.setOnCheckedChangeListener(new WifiSwitchListener(this));
            // Logs a show event with the current on/off state, each time the auto-play-next row is
            // built.
            EventTracker.onEventWithExtra(this, "play_switch_auto", "show", 0, 0, EventParamsBuilder.build("switch_type", isAutoPlayNext ? "on" : "off"));
        }

        View autoPlayOnScrollLayout = findViewById(R.id.auto_play_on_scroll);
        boolean enable = AppSettings.getInstance().autoPlayOnScrollSwitchShown.get();
        UIUtils.setViewVisibility(autoPlayOnScrollLayout, enable ? View.VISIBLE : View.GONE);
        if (enable) {
            boolean isAutoPlayOnScroll = AppSettings.getInstance().autoPlayOnScroll.get();
            SwitchCompat switchCompatAutoPlayOnScroll = (SwitchCompat) findViewById(R.id.material_auto_play_on_scroll_switcher);
            switchCompatAutoPlayOnScroll.setVisibility(View.VISIBLE);
            switchCompatAutoPlayOnScroll.setChecked(isAutoPlayOnScroll);
            switchCompatAutoPlayOnScroll.setOnCheckedChangeListener(new DownloadSwitchListener2(this));
            AppLogger2.onEvent("play_switch_auto_slip_show", "switch_type", isAutoPlayOnScroll ? "on" : "off");
        }

        mobileTrafficTipText = (TextView) findViewById(R.id.setting_mobile_traffic_tip_text);
        SwitchCompat switchCompatMobileTraffic = (SwitchCompat) findViewById(R.id.setting_mobile_traffic_tip_switcher);
        // The same flag drives both the switch state and the tip text (every time versus once).
        boolean showTrafficCoverEveryTime = mSettings.isShowTrafficCoverEveryTime();
        mobileTrafficTipText.setText(showTrafficCoverEveryTime ? R.string.setting_mobile_traffic_everytime :
                R.string.setting_mobile_traffic_once);
        switchCompatMobileTraffic.setChecked(showTrafficCoverEveryTime);
        switchCompatMobileTraffic.setOnCheckedChangeListener(new MobileTrafficSwitchListener(this));

        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.material_back_refresh_switcher);
        boolean checked = mSettings.isPressBackToRefresh();
        switchCompat.setChecked(checked);
        AppLogger2.onEvent("back_refresh_switch_show", "switch_type", checked ? "on" : "off");
        switchCompat.setOnCheckedChangeListener(new BackRefreshSwitchListener(this));

        View fontSwitchLayout = findViewById(R.id.font_layout);
        // The font row is made visible only when the feed module is enabled and the font switch is
        // marked as shown; otherwise its visibility is left as set in the layout.
        if (ModuleContainer.getModule(FeedModule.class).isEnabled() &&
                AppSettings.getInstance().fontSwitchShown.get()) {
            UIUtils.setViewVisibility(fontSwitchLayout, View.VISIBLE);
            SwitchCompat fontSwitch = (SwitchCompat) findViewById(R.id.material_font_switcher);
            fontSwitch.setChecked(AppSettings.getInstance().fontEnabled.get());
            fontSwitch.setOnCheckedChangeListener(new FontSwitchListener(this));
        }

        View danmakuSwitchLayout = findViewById(R.id.danmaku_layout);
        AppSettingsService appSettingsService = ModuleContainer.getModule(AppSettingsService.class);
        // The danmaku row is hidden entirely when the setting is hidden. Otherwise the switch
        // shows the inverse of the user-disabled flag, so a user who has not disabled danmaku sees
        // it checked.
        if (appSettingsService.isDanmakuSettingHidden()) {
            UIUtils.setViewVisibility(danmakuSwitchLayout, View.GONE);
        } else {
            boolean danmakuSwitch = appSettingsService.isDanmakuUserDisabled();
            SwitchCompat danmakuSwitchCompat = (SwitchCompat) findViewById(R.id.material_danmaku_switcher);
            danmakuSwitchCompat.setVisibility(View.VISIBLE);
            danmakuSwitchCompat.setChecked(!danmakuSwitch);
            danmakuSwitchCompat.setOnCheckedChangeListener(new DanmakuSwitchListener(this));
        }

        View offlineSaveCameraLayout = findViewById(R.id.offline_save_camera_layout);
        // When the switch is marked as shown, only the switch's visibility is set; the layout is
        // hidden in the other branch. Its listener receives the switch itself so that a denied
        // permission can turn it back off.
        if (AppSettings.getInstance().offlineSaveCameraSwitchShown.get()) {
            SwitchCompat readPhoneStateSwitchCompat = (SwitchCompat) findViewById(R.id.material_offline_save_camera_switcher);
            UIUtils.setViewVisibility(readPhoneStateSwitchCompat, View.VISIBLE);
            readPhoneStateSwitchCompat.setChecked(AppSettings.getInstance().offlineSaveCameraEnabled.get());
            readPhoneStateSwitchCompat.setOnCheckedChangeListener(new DownloadSwitchListener(this, readPhoneStateSwitchCompat));
        } else {
            UIUtils.setViewVisibility(offlineSaveCameraLayout, View.GONE);
        }

        if (MessageConfig.isSettingEnabled()) {
            notifyView.setVisibility(View.VISIBLE);
        } else {
            notifyView.setVisibility(View.GONE);
        }
        accountManagerView = findViewById(R.id.account_manager);
        accountManagerView.setOnClickListener(mAccountClickListener);

        // The developer entry is shown and clickable only in debug mode.
        if (ActivityUtils.isDebugMode()) {
            View developerLayout = findViewById(R.id.developer_layout);
            UIUtils.setViewVisibility(developerLayout, View.VISIBLE);
            ClickTracker.setClickEffect(developerLayout, false);
            developerLayout.setOnClickListener(new DeveloperEntryListener(this));
        }
        // Despite the name, the four rows stay visible; this only turns off their click effect.
        hideRedundantItems();
        // Measuring runs asynchronously, and the result arrives in onCacheSize. refreshCacheSize
        // on resume shows the last known value in the meantime.
        AppCacheManager.getInstance().measureCacheSize(this);
    }

    /**
     * Called once from initViews after all four views have been found, since each is dereferenced
     * here.
     */
    private void hideRedundantItems() {
        ClickTracker.setClickEffect(accountManagerView, false);
        ClickTracker.setClickEffect(clearView, false);
        ClickTracker.setClickEffect(updateView, false);
        ClickTracker.setClickEffect(userAgreementLayout, false);
    }

    /**
     * Returns null when mSettings or its release info is null; otherwise it appends one labelled
     * line per value to the release info, plus branch and commit lines when getGitInfo finds them.
     */
    String buildDebugInfo() {
        String info = null;
        if (null != mSettings && null != mSettings.getReleaseInfo()) {
            info = mSettings.getReleaseInfo();
            info += "\nuid: " + SpipeData.getInstance().getUserId();
            info += "\ndevice_id: " + AppLog.getDeviceId();
            info += "\nuser_city: " + mSettings.getLocalCityName();
            info += "\ncurrent_city: " + mSettings.getCurrentCityName();
            info += "\napi_version: " + mSettings.getAppInfo().getVersionCode();
            info += "\nmanifest_version: " + mSettings.getAppInfo().getAid();
            info += "\nupdate_version_code: " + mSettings.getAppInfo().getManifestVersionCode();
            info += "\nwschannel: " + ActivityUtils.format(WsChannelDepend.isConnected());
            // Git details are optional: a null pair simply omits the two lines.
            Pair<String, String> gitInfo = getGitInfo();
            if (gitInfo != null) {
                info += "\nbranch_name: " + gitInfo.first;
                info += "\ncommit_id: " + gitInfo.second;
            }
        }
        return info;
    }

    /**
     * Reads two static String fields by reflection from a class that may be absent from the build.
     * Any Throwable, such as a missing class or field, is printed and turns into a null result.
     */
    private Pair<String, String> getGitInfo() {
        Pair<String, String> git = null;
        try {
            Class QAInjector = Class.forName("com.ss.android.article.video.__InjectForQA__");
            Field field = QAInjector.getDeclaredField("GIT_BRANCH_NAME");
            field.setAccessible(true);
            String branchName = (String) field.get(null);

            field = QAInjector.getDeclaredField("GIT_COMMIT_ID");
            String commitId = (String) field.get(null);
            git = Pair.create(branchName, commitId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return git;
    }

    /**
     * Asks for confirmation before clearing the cache; only the confirm button runs
     * mConfirmClearListener, and the dialog can be cancelled.
     */
    void showClearCacheDialog() {
        AlertDialogBuilder dlg = DialogFactory.createBuilder((Context) this);
        dlg.setTitle(R.string.tip);
        dlg.setMessage(R.string.hint_confirm_clear);
        dlg.setNegativeButton(R.string.cancel, null);
        dlg.setPositiveButton(R.string.confirm, mConfirmClearListener);
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * 用来做更多tab的页面统计.
     * @param label 标签名称
     */
    protected void logMoreTabEvent(String label) {
        EventTracker.onEvent(this, "more_tab", label);
    }

    /**
     * Stores 1 or 0 for the user's red packet choice, marks settings dirty, writes a debug
     * preference flag and posts a CacheCleanRunnable to run 300 ms later on the main thread.
     */
    void setRedPacketEnabled(boolean enabled) {
        AppSettings.getInstance().redpacketOpenByUser.set(enabled ? 1 : 0);
        settingsChanged = true;
        DebugPreferences.getInstance().putBoolean("disable_last_launch_settings_request", true);
        BaseApplication.getMainHandler().postDelayed(new CacheCleanRunnable(this), 300);
        AppLogger2.onEvent("redpocket_switch_slip_click", "switch_type", enabled ? "on" : "off");
    }

    /**
     * Writes the notify choice to MessageConfig, marks settings dirty and logs notify_on or
     * notify_off.
     */
    void setNotifyEnabled(boolean enabled) {
        MessageConfig.getInstance().setNotifyEnabled(enabled);
        settingsChanged = true;
        if (enabled) {
            logMoreTabEvent("notify_on");
        } else {
            logMoreTabEvent("notify_off");
        }
    }

    /**
     * Writes the value, marks settings dirty and logs a click event whose switch_type matches the
     * new state.
     */
    protected void setAutoPlayNext(boolean enabled) {
        AppSettings.getInstance().autoPlayNext.set(enabled);
        settingsChanged = true;
        EventTracker.onEventWithExtra(this, "play_switch_auto", "click", 0, 0, EventParamsBuilder.build("switch_type", enabled ? "on" : "off"));

    }

    /**
     * Same pattern as setAutoPlayNext, but logged through AppLogger2 under a different event name.
     */
    protected void setAutoPlayOnScroll(boolean enabled) {
        AppSettings.getInstance().autoPlayOnScroll.set(enabled);
        settingsChanged = true;
        AppLogger2.onEvent("play_switch_auto_slip_click", "switch_type", enabled ? "on" : "off");
    }

    /**
     * Writes the value and logs it, without raising settingsChanged, so this change alone does not
     * cause a send-and-save on pause.
     */
    protected void setFontEnabled(boolean enabled) {
        AppSettings.getInstance().fontEnabled.set(enabled);
        AppLogger2.onEvent("font_switch", "status", enabled ? "on" : "off");
    }

    /**
     * DanmakuSwitchListener passes !isChecked, so the value arriving here is the user-disabled
     * flag: unchecking gives true, which is stored as disabled and logged with status off. Like
     * setFontEnabled, this does not raise settingsChanged.
     */
    void setDanmakuEnabled(boolean enabled) {
        ModuleContainer.getModule(AppSettingsService.class).setDanmakuUserDisabled(enabled);
        AppLogger2.onEventWithParams("danmaku_switch", EventParamsBuilder.build("position", "setting", "status", enabled ? "off" : "on", "reason", "click"));
    }

    /**
     * Logs check_version and then hands off to the version checker.
     */
    void checkVersion() {
        logMoreTabEvent("check_version");
        mVersionUpdateChecker.onDismiss();
    }

    /**
     * Shows the "new version" marker only while an update controller exists and reports that an
     * update is in progress. It returns early once the activity is invalid, because the marker
     * view belongs to this activity.
     */
    private void updateVersionNewVisibility() {
        if (isActivityInvalid()) {
            return;
        }
        UpdateController updateController = ModuleContainer.getModule(UpdateRouter.class).getController();
        if (updateController != null && updateController.isUpdating()) {
            versionNewView.setVisibility(View.VISIBLE);
        } else {
            versionNewView.setVisibility(View.GONE);
        }
    }

    /**
     * Preselects the stored index, or index 2 when none is stored (a negative value), for example
     * -1 opens the dialog with choice 2 selected.
     */
    void showClarityDialog() {
        int def = clarityIndex;
        if (def < 0) {
            def = 2;
        }
        ClarityDialog clarityDialog = new ClarityDialog(this, def, new DialogChoiceListener(this),
                Arrays.asList(0));
        clarityDialog.show();
    }

    /**
     * Applies only an in-range index that differs from the current one. For example, with three
     * choices, 3 is ignored and reselecting the current index leaves settingsChanged unchanged.
     */
    protected void setOfflineClarity(int which) {
        if (which >= 0 && which < ArrayUtils.getArrayLength(clarityChoices) &&
                clarityIndex != which) {
            settingsChanged = true;
            clarityIndex = which;
            VideoClarityUtils.setOfflineClarity(which);
            updateOfflineClarityText();
        }
    }

    /**
     * An out-of-range index falls back to entry 2, so clarityChoices must hold at least three
     * entries.
     */
    protected void updateOfflineClarityText() {
        if (clarityIndex < 0 || clarityIndex >= ArrayUtils.getArrayLength(clarityChoices)) {
            offlineClarityText.setText(clarityChoices[2]);
        } else {
            if (offlineClarityText != null) {
                offlineClarityText.setText(clarityChoices[clarityIndex]);
            }
        }
    }

    /**
     * 更新缓存大小的显示
     */
    protected void refreshCacheSize() {
        // Shows the size AppCacheManager currently holds, without measuring again. It is skipped
        // when the activity is invalid or the label has not been found yet.
        if (isActivityInvalid() || cacheSizeText == null) {
            return;
        }
        updateCacheSizeText(AppCacheManager.getInstance().getCacheSize());
    }

    void updateCacheSizeText(long size) {

        // When no sync is due the size is forced to 0, so the label then reads 0KB whatever the
        // measured value is.
        if (!mSettings.isSyncDue()) {
            size = 0;
        }

        String sizeText;

        // Picks the unit by size, for example -1 gives " - ", 1572864 gives 1.50MB, 2048 gives
        // 2.00KB, and 500 gives 0KB because anything under 1024 bytes is shown as zero.
        if (size < 0) {
            sizeText = " - ";
        } else if (size >= 1024 * 1024) { // MB
            sizeText = String.format(Locale.CHINA, "%.2fMB", ((float) size / 1024 / 1024));
        } else if (size >= 1024) { // KB
            sizeText = String.format(Locale.CHINA, "%.2fKB", ((float) size / 1024));
        } else {
            sizeText = "0KB";
        }

        // The formatted size is inserted into a localized template from resources.
        String fmt = getString(R.string.cur_cache_size_fmt);
        cacheSizeText.setText(String.format(fmt, sizeText));
    }

    @Override
    public void onCacheSize(long size) {
        if (isActivityInvalid() || cacheSizeText == null) {
            return;
        }
        updateCacheSizeText(size);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onSettingsUpdated() {
        updateVersionNewVisibility();
    }

    @Override
    public void onNoUpdate() {
        // Re-evaluates the marker only while the views are still valid.
        if (isViewValid()) {
            updateVersionNewVisibility();
        }
    }

}
