package com.alvabex.feature.fantasy.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alvabex.feature.fantasy.feature.push.PushMessage;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;

/**
 * Supplied by the embedding app: page navigation, push registration, login state, sharing, and
 * extra configuration.
 */
public interface FantasyProvider {

    void init(Context context);

    void startPage(Context context, Bundle params, BaseAction action);

    void registerPush(PushMessage message);

    boolean isDebug();

    String getVersionName();

    void handleUri(Context context, Uri data);

    String getChannel();

    boolean isLoggedIn();

    void logout(Context context);

    boolean share(FantasyShareContent content, ShareTarget target);

    boolean shareToWeChat(FantasyShareContent content, ShareTarget target);

    boolean shareToWeibo(FantasyShareContent content, ShareTarget target);

    boolean shareToQq(FantasyShareContent content, ShareTarget target);

    /**
     * Source for FantasySdk.getConfigString; a null return counts as having no configuration.
     */
    Bundle getExtras();
}
