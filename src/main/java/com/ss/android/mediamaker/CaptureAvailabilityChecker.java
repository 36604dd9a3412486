/*
 * Reports whether UGC capture can be used: the upload setting must be on and the media engine must
 * have loaded.
 */
package com.ss.android.mediamaker;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.media.util.EngineLoader;
import com.ss.android.module.ugc.UgcModule;

class CaptureAvailabilityChecker implements UgcModule {
    final CaptureServiceFactory factory;

    CaptureAvailabilityChecker(CaptureServiceFactory captureServiceFactory) {
        this.factory = captureServiceFactory;
    }

    @Override // com.ss.android.module.ugc.UgcModule
    public boolean isEnabled() {
        // The engine load is attempted first so that isLoaded reflects this attempt; any
        // throwable, from loading or from settings, yields false.
        try {
            EngineLoader.ensureLoaded();
            return AppSettings.getInstance().ugcUploadEnabled.isEnabled() && EngineLoader.isLoaded();
        } catch (Throwable th) {
            return false;
        }
    }
}
