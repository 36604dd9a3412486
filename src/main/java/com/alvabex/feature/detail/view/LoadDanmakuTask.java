/*
 * Runnable posted after the enter animation; it calls the dialog's loadDanmaku through the
 * listener.
 */
package com.alvabex.feature.detail.view;

class LoadDanmakuTask implements Runnable {

    final EnterAnimationListener listener;

    LoadDanmakuTask(EnterAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.loadDanmaku();
    }
}
