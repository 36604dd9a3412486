/*
 * Runnable that calls the manager's fetchHeartBeat when run.
 */
package com.alvabex.feature.fantasy.network;

class QuestionTask implements Runnable {

    final FantasyLiveManager manager;

    QuestionTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.fetchHeartBeat();
    }
    
}
