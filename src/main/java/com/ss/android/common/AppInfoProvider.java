/*
 * Interface through which shared code obtains app and device identity: context, user agent,
 * identifiers, app key and name, version codes and names, channel and package name.
 */
package com.ss.android.common;

import android.content.Context;

public interface AppInfoProvider {
    Context getContext();

    String getUserAgent();

    String getOpenUdid();

    String getSessionId();

    String getSsid();

    String getAppKey();

    String getAppName();

    int getVersionCode();

    String getVersionName();

    String getDeviceId2();

    String getIid();

    String getChannel();

    String getPackageName2();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    int getAid();

    String getUpdateVersion();

    @Deprecated
    long getLaunchTime();
}
