/*
 * Runnable that calls leaveLiveSync with the manager's lastActivityId, read when the task runs
 * rather than when it is created.
 */
package com.alvabex.feature.fantasy.network;

class SubmitTask implements Runnable {

    final FantasyLiveManager manager;

    SubmitTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.leaveLiveSync(manager.lastActivityId);
    }
    
}
