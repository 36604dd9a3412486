/*
 * Task posted to the main thread that copies the autoplay-next default setting into
 * autoPlayNextNew, reaching AppSettings through its observer.
 */
package com.ss.android.article.base.app;

class PreloadRunnable implements Runnable{
    final PreloadSwitchObserver owner;

    PreloadRunnable(PreloadSwitchObserver preloadSwitchObserver) {
        owner = preloadSwitchObserver;
    }

    @Override
    public void run() {
        owner.owner.autoPlayNextNew.setValue(owner.owner.autoPlayNextSettingDefault.getValue());
    }
}
