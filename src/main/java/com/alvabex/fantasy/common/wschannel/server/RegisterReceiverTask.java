/*
 * Posted to the main thread by startChannel, it creates and registers one ConnectivityReceiver for
 * connectivity broadcasts after seeding its last network type.
 */
package com.alvabex.fantasy.common.wschannel.server;

import android.content.IntentFilter;

import com.bytedance.common.utility.Logger;

class RegisterReceiverTask implements Runnable {
    final ChannelServiceStub stub;

    RegisterReceiverTask(ChannelServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public void run() {
        // The null check means repeated startChannel calls register only once. A failed
        // registerReceiver still leaves the field set.
        if (stub.service.connectivityReceiver == null) {
            stub.service.connectivityReceiver = stub.service.new ConnectivityReceiver();
            stub.service.connectivityReceiver.lastNetworkType = stub.service.connectivityReceiver.getNetworkType(stub.service);
            try {
                stub.service.registerReceiver(stub.service.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Throwable ignore) {
            }
            Logger.i("fantasy_WsChannelSdk", "register network receiver");
        }
    }
}
