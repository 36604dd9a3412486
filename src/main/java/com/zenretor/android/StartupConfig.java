/*
 * Chooses a welcome mode and a push-shutdown mode from fixed switch selectors. It then passes
 * them, together with fixed boolean flags, to GlobalSettings.applySettings in a single call.
 */
package com.zenretor.android;

import com.ss.android.article.base.app.GlobalSettings;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.pushmanager.app.ShutPushType;

public class StartupConfig {
    public static void configure() {
        // The app type is fixed to 0 in this build
        ConfirmWelcomeType confirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
        // Switching on the literal 0 always takes case 0, so NO_WELCOME replaces the
        // FULL_SCREEN_WELCOME starting value.
        switch (0) {
            case 0:
                confirmWelcomeType = ConfirmWelcomeType.NO_WELCOME;
                break;
            case 1:
                confirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
                break;
            case 2:
                confirmWelcomeType = ConfirmWelcomeType.DIALOG_WELCOME;
                break;
            default:
                break;
        }

        ShutPushType shutPushType = ShutPushType.BACK_CONTROL;
        // Selector 0 gives BACK_CONTROL, which is the same as the starting value.
        switch (0) {
            case 0:
                shutPushType = ShutPushType.BACK_CONTROL;
                break;
            case 1:
                shutPushType = ShutPushType.CLOSE_SERVICE;
                break;
            default:
                break;
        }

        // The flags are positional, so changing one means matching its place in the applySettings
        // parameter list.
        GlobalSettings.applySettings(false, false,
                confirmWelcomeType, false, shutPushType, false, false, false, false, false,
                true, true, false, false, false);
    }
}
