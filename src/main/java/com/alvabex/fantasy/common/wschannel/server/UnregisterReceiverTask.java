/*
 * Runs on the main thread after stopChannel and delegates to the service, which removes the
 * connectivity receiver if one exists.
 */
package com.alvabex.fantasy.common.wschannel.server;

class UnregisterReceiverTask implements Runnable {
    final ChannelServiceStub stub;

    UnregisterReceiverTask(ChannelServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public void run() {
        stub.service.unregisterNetworkReceiver();
    }
}
