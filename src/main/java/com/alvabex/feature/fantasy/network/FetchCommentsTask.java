/*
 * Runnable that calls fetchComments on the manager it was built with.
 */
package com.alvabex.feature.fantasy.network;

class FetchCommentsTask implements Runnable {

    final FantasyLiveManager manager;

    FetchCommentsTask(FantasyLiveManager _manager) {
        manager = _manager;
    }

    @Override
    public void run() {
        manager.fetchComments();
    }
    
}
