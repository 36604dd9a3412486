/*
 * One heartbeat step: stamps the reporter's current play payload with the live id and player
 * config, replaces it with a fresh payload, and queues the reporter's heartbeatTask again after
 * 60000 ms.
 */
package com.alvabex.feature.fantasy.util;

import com.ss.ttm.player.TTPlayerConfiger;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;

class HeartbeatTask implements Runnable {
    final HeartbeatReporter owner;

    HeartbeatTask(HeartbeatReporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.playPayload.liveId = String.valueOf(FantasyStateManager.getInstance().getFantasyId());
        this.owner.playPayload.playerConfig = TTPlayerConfiger.getValue(14, "");
        this.owner.resetPlayPayload();
        this.owner.handler.postDelayed(this.owner.heartbeatTask, 60000L);
    }
}
