/*
 * Runnable that calls fetchAuthOnLogin on the manager it was built with.
 */
package com.alvabex.feature.fantasy.network;

class FetchAuthTask implements Runnable {

    final FantasyLiveManager manager;

    FetchAuthTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.fetchAuthOnLogin();
    }
    
}
