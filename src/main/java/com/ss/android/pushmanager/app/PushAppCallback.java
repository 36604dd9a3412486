package com.ss.android.pushmanager.app;

import com.ss.android.common.AppInfoProvider;

/**
 * The app as the push module sees it: the source of the common request parameters.
 */
public interface PushAppCallback extends AppInfoProvider {
}
