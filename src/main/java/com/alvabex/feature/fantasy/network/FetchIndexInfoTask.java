/*
 * Runnable that calls fetchIndexInfo on the manager it was built with.
 */
package com.alvabex.feature.fantasy.network;

class FetchIndexInfoTask implements Runnable {

    final FantasyLiveManager manager;

    FetchIndexInfoTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.fetchIndexInfo();
    }
    
}
