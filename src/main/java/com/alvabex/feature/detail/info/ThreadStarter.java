package com.alvabex.feature.detail.info;

class ThreadStarter implements Runnable {
    final RelatedAnimatorListener loader;

    ThreadStarter(RelatedAnimatorListener loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // animator is read only when this runs, so it must be set by then.
        loader.animator.start();
    }
}
