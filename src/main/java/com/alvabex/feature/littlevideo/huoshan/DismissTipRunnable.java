/*
 * Runnable posted to and removed from the fragment's handler as one shared instance; when it fires
 * it calls dismissTip.
 */
package com.alvabex.feature.littlevideo.huoshan;

class DismissTipRunnable implements Runnable {
    final BaseHuoshanFragment fragment;

    DismissTipRunnable(BaseHuoshanFragment fragmentVar) {
        this.fragment = fragmentVar;
    }

    @Override
    public void run() {
        this.fragment.dismissTip();
    }
}
