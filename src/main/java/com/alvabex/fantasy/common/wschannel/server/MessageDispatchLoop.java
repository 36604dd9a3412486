/*
 * Drains the service's message queue on its own thread, blocking in take() until a payload
 * arrives. An interrupt ends the loop, either through InterruptedException or the flag check. The
 * finally block clears dispatchThread under the service lock so a new thread can be started.
 */
package com.alvabex.fantasy.common.wschannel.server;

class MessageDispatchLoop implements Runnable {
    final FantasyChannelService service;

    MessageDispatchLoop(FantasyChannelService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            while (!Thread.interrupted()) {
                byte[] payload = service.messageQueue.take();
                service.handleMessage(payload);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            synchronized (service) {
                service.dispatchThread = null;
            }
        }
    }
}
