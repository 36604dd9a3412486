/*
 * Runnable that passes its three strings, in constructor order, to the manager's sendComment when
 * run.
 */
package com.alvabex.feature.fantasy.network;

class ReportParamsTask implements Runnable {

    final FantasyLiveManager manager;

    final String first;

    final String second;

    final String third;

    ReportParamsTask(FantasyLiveManager _manager, String f,String s,String t) {
        manager = _manager;
        first = f;
        second=s;
        third=t;
    }

    @Override
    public void run() {
        manager.sendComment(first,second,third);
    }
    
}
