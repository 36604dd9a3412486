/*
 * Runnable that calls scheduleHeartBeat on the manager it was built with.
 */
package com.alvabex.feature.fantasy.network;

class ScheduleHeartBeatTask implements Runnable {

    final FantasyLiveManager manager;

    ScheduleHeartBeatTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.scheduleHeartBeat();
    }
    
}
