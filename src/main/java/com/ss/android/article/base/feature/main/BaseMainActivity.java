/*
 * Main activity base that sends lifecycle callbacks to a SplashController while one is active, and
 * to overridable hook methods once it is gone. isOfflineAllowed is true only while pageHelper is
 * non-null and not finished. MainActivityCallback clears pageHelper when the splash ends and
 * builds the page through onPageCreate. The lifecycle overrides here are final, so subclasses
 * react only through the hooks: onPageCreate, afterCreate, and the Fallback and Received methods.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.splash.SplashController;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.module.settings.FeatureFlags;

public class BaseMainActivity extends BaseActivity implements FeatureFlags {
    protected SplashController pageHelper;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // pageHelper is set before super.onCreate, so the overridden checks already see the
        // controller if the base class calls them during its own onCreate.
        pageHelper = new SplashController(this, new MainActivityCallback(this, savedInstanceState));
        super.onCreate(savedInstanceState);
        pageHelper.onCreate();
        afterCreate();
    }

    protected void onPageCreate(Bundle savedInstanceState) {}

    /** Runs at the end of onCreate, after the splash controller has started; for subclasses. */
    protected void afterCreate() {}

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if(isOfflineAllowed()) {
            pageHelper.onResume();
        } else {
            onResumeFallback();
        }
    }

    protected void onResumeFallback() {}

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // After the splash ends, stop reaches no subclass hook; only the controller ever receives
        // it.
        if(isOfflineAllowed())
            pageHelper.onStop();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        if(isOfflineAllowed()) {
            pageHelper.onPause();
        } else {
            onPauseFallback();
        }
    }

    protected void onPauseFallback() {
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if(isOfflineAllowed()) {
            pageHelper.onDestroy();
        } else {
            onDestroyFallback();
        }
    }

    protected void onDestroyFallback() {

    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the splash controller is active, a new intent is not forwarded anywhere;
        // afterwards it reaches onNewIntentReceived.
        if(!isOfflineAllowed()) {
            onNewIntentReceived(intent);
        }
    }

    protected void onNewIntentReceived(Intent intent) {}

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(isOfflineAllowed()) {
            pageHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            onActivityResultReceived(requestCode, resultCode, data);
        }
    }

    protected void onActivityResultReceived(int requestCode, int resultCode, Intent data) {}

    @Override
    public final void onBackPressed() {
        // During the splash, back finishes the activity outright instead of reaching
        // onBackPressedFallback.
        if(isOfflineAllowed()) {
            finish();
        } else {
            onBackPressedFallback();
        }
    }

    public void onBackPressedFallback() {
    }

    @Override
    public final boolean allowsBackExit() {
        return false;
    }

    @Override
    public final boolean canExitPage() {
        // Once the splash is gone, exiting is always permitted; before that it depends on the
        // controller's welcomeHandled flag.
        return isOfflineAllowed() ? pageHelper.welcomeHandled : true;
    }

    @Override
    public final boolean isOfflineAllowed() {
        return pageHelper != null && !pageHelper.isFinished();
    }

    @Override
    public final boolean isPreloadAllowed() {
        // Preloading likewise waits, while the controller is active, for it to accept the welcome.
        return isOfflineAllowed() ? pageHelper.isWelcomeAccepted() : true;
    }
}
