/*
 * One-shot observer on the autoplay-next enable setting. A change from 0 to 1 posts a
 * PreloadRunnable to the main handler, so the autoplay default is copied on the main thread.
 */
package com.ss.android.article.base.app;

import com.alvabex.storage.sp.observer.ValueObserver;
import com.ss.android.common.app.BaseApplication;

class PreloadSwitchObserver extends ValueObserver<Integer> {

    final AppSettings owner;

    PreloadSwitchObserver(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Integer oldValue, Integer newValue) {
        owner.autoPlayNextSettingEnable.removeObserver(this);
        // Any other transition, such as 1 to 0 or 0 to 2, only detaches the observer.
        if (oldValue == 0 && newValue == 1) {
            BaseApplication.getMainHandler().post(
                    new PreloadRunnable(this)
            );
        }
    }
}
