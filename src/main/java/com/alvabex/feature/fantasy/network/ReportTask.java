/*
 * Runnable that calls the manager's fetchIndex when run.
 */
package com.alvabex.feature.fantasy.network;

class ReportTask implements Runnable {

    final FantasyLiveManager manager;

    ReportTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.fetchIndex();
    }
    
}
