/*
 * Runnable that starts the follow card's animator set when run, doing nothing if that set is still
 * null then.
 */
package com.alvabex.feature.detail.info;

class LoadingStarter implements Runnable {
    final PgcFollowCard loader;

    LoadingStarter(PgcFollowCard loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.animatorSet != null)
            loader.animatorSet.start();
    }
}
