package com.alvabex.feature.detail.info;

class ThreadStarter implements Runnable {
    final StartTargetHolder loader;

    ThreadStarter(StartTargetHolder loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // target is read only when this runs, so it must be set by then.
        loader.target.start();
    }
}
