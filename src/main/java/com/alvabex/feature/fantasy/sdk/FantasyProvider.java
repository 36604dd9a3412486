/*
 * Account, navigation, push, feedback and sharing hooks the host app implements.
 * FantasySdk.getProvider exposes it, and FantasySdk.getConfigString reads string values from its
 * extras.
 */
package com.alvabex.feature.fantasy.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alvabex.feature.fantasy.feature.push.PushMessage;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;

public interface FantasyProvider {

    void openMinePage(Context context);

    void showLogin(Context context, Bundle params, BaseAction action);

    void showPushTip(PushMessage message);

    boolean isPushEnabled();

    String getUserName();

    void handleUri(Context context, Uri data);

    String getAvatarUrl();

    boolean isLoggedIn();

    void openFeedback(Context context);

    /**
     * Each share method takes a ShareTarget and returns a boolean result.
     */
    boolean share(FantasyShareContent content, ShareTarget target);

    boolean shareToWeChat(FantasyShareContent content, ShareTarget target);

    boolean shareToQzone(FantasyShareContent content, ShareTarget target);

    boolean shareToQq(FantasyShareContent content, ShareTarget target);

    /**
     * May return null, in which case FantasySdk.getConfigString falls back to its default value.
     */
    Bundle getExtras();

    /**
     * The switches below stay on unless the host turns them off.
     */
    default boolean isFeatureEnabled() {
        return true;
    }

    default boolean isInviteEnabled() {
        return true;
    }

    default boolean isInviteCodeEnabled() {
        return true;
    }
}
