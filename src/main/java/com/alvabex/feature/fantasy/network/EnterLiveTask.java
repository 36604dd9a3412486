/*
 * Runnable that calls the manager's enterLiveSync when run.
 */
package com.alvabex.feature.fantasy.network;

class EnterLiveTask implements Runnable {

    final FantasyLiveManager manager;

    EnterLiveTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.enterLiveSync();
    }
    
}
