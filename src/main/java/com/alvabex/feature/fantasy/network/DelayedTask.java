/*
 * Runnable that calls fetchLiveInfoSync with the activity id fixed at construction.
 */
package com.alvabex.feature.fantasy.network;

class DelayedTask implements Runnable {

    final FantasyLiveManager manager;

    final long activityId;

    DelayedTask(FantasyLiveManager _manager, long _activityId) {
        manager = _manager;
        activityId = _activityId;
    }

    @Override
    public void run() {
        manager.fetchLiveInfoSync(activityId);
    }

}
