/*
 * Runnable that calls sendRecover with the manager's lastActivityId, read when the task runs, plus
 * the activity id captured at construction.
 */
package com.alvabex.feature.fantasy.network;

class LiveEndTask implements Runnable {

    final FantasyLiveManager manager;

    final long activityId;

    LiveEndTask(FantasyLiveManager _manager, long _activityId) {
        manager = _manager;
        activityId = _activityId;
    }
    

    @Override
    public void run() {
        manager.sendRecover(manager.lastActivityId, activityId);
    }

}
