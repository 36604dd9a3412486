/*
 * Runnable that, when the manager still holds a pending answer, logs it and passes it to onAnswer
 * on each non-null registered listener; when no answer is pending it does nothing.
 */
package com.alvabex.feature.fantasy.network;

import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.util.LiveLogManager;

class SubmitTimeoutTask implements Runnable {

    final FantasyLiveManager manager;

    SubmitTimeoutTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        if (manager.pendingAnswer != null) {
            LiveLogManager.logInfo("onSubmitAnswerTimeout: " + String.valueOf(manager.pendingAnswer));
            for (FantasyListener listener : manager.listeners) {
                if (listener != null) {
                    listener.onAnswer(manager.pendingAnswer);
                }
            }
        }
    }
    
}
