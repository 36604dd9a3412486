/*
 * Base for actions passed to FantasyProvider.showLogin; a toggle of the main page refreshes the
 * live manager's auth.
 */
package com.alvabex.feature.fantasy.sdk;

import com.alvabex.feature.fantasy.network.FantasyLiveManager;

public abstract class BaseAction {

    public void onPageToggle(boolean isMain, boolean isShow) {
        if (isMain) {
            FantasyLiveManager.getInstance().updateAuthOnLogin();
        }
    }
}
