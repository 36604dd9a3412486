package com.ss.android.newmedia.webview;

import android.support.v4.app.Fragment;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

/**
 * Chrome client of a page hosted by a fragment; the fragment is held weakly. Location requests
 * from pages are refused.
 */
public class BaseWebChromeClient extends WebChromeClient {
    protected final WeakReference<Fragment> fragmentRef;

    public BaseWebChromeClient(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, false, false);
    }
}
