/*
 * Holds process-wide static switches and one entry point, applySettings, that hands a batch of
 * feature flags to the classes that own them. Some flags are kept here as public static fields
 * that other code reads directly. The rest go to MobileLoginSettings, MainHelper, MediaAppData,
 * MessageConfig and BaseApplication. The static fields keep their initial values until
 * applySettings is called.
 */
package com.ss.android.article.base.app;

import com.ss.android.account.activity.mobile.MobileLoginSettings;
import com.ss.android.article.base.feature.main.MainHelper;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.pushmanager.app.ShutPushType;

public class GlobalSettings {
    public static boolean optionA = false;
    public static ConfirmWelcomeType confirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
    public static boolean optionC = false;
    /** Whether the welcome dialog shows its "remind me" box; this build shows none. */
    public static boolean showWelcomeRemind = false;
    /** Whether the share / ad landing service is available (AdsServiceImpl.isSupported). */
    public static boolean enabled = true;

    /**
     * Every argument is used. optionC is both stored here and passed to MediaAppData,
     * enablePushControl goes to both MessageConfig and BaseApplication, and sovietizationMode is
     * stored as optionA. A later call overwrites every stored value.
     */
    public static void applySettings(boolean analyticsSwitch, boolean disableThirdPartyLogin,
            ConfirmWelcomeType confirmWelcomeType, boolean enableMinFontsize,
            ShutPushType shutPushType, boolean enableAppNameNewsWebView,
            boolean optionC, boolean alarmNotification,
            boolean enableBuzzU11, boolean mobileNetworkLoginSwitch,
            boolean enablePushControl, boolean enableImmersedStatusBar,
            boolean tCheck, boolean tLabel,
            boolean sovietizationMode) {
        MobileLoginSettings.setEnabled(mobileNetworkLoginSwitch);
        // The parameter shadows the static field, so the class name is needed to assign the field
        // rather than the parameter.
        GlobalSettings.confirmWelcomeType = confirmWelcomeType;
        GlobalSettings.optionC = optionC;
        GlobalSettings.optionA = sovietizationMode;
        MainHelper.setExitFlags(tCheck, tLabel);
        MediaAppData.setAppFlags(analyticsSwitch,
                enableAppNameNewsWebView, enableMinFontsize, disableThirdPartyLogin, optionC,
                enableBuzzU11, enableImmersedStatusBar);
        MessageConfig.sShutPushType = shutPushType;
        MessageConfig.sPushControlEnabled = enablePushControl;
        BaseApplication.setStartupFlags(alarmNotification, enablePushControl);
    }
}
