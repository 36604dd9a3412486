/*
 * Runnable that passes the Answer captured at construction to the manager's sendAnswer when run.
 */
package com.alvabex.feature.fantasy.network;

import com.alvabex.feature.fantasy.model.Answer;

class CeremonyTask implements Runnable {

    final FantasyLiveManager manager;
    final Answer answer;

    CeremonyTask(FantasyLiveManager _manager, Answer _answer) {
        manager = _manager;
        answer = _answer;
    }

    @Override
    public void run() {
        manager.sendAnswer(answer);
    }

}
