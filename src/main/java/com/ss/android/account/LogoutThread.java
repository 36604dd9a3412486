/*
 * Named worker thread that runs SpipeData.handleLogoutResponse with the silent flag; construction
 * only configures it, and start() must still be called.
 */
package com.ss.android.account;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

/**
 * Runs the logout request off the main thread.
 */
class LogoutThread extends Thread {
    private final SpipeData owner;
    private final boolean silent;

    LogoutThread(SpipeData owner, String name, IRequest.Priority priority, boolean silent) {
        super(name);
        this.owner = owner;
        this.silent = silent;
        // Only HIGH raises the thread to MAX_PRIORITY; any other value keeps the priority
        // inherited from the creating thread.
        if (priority == IRequest.Priority.HIGH) {
            setPriority(Thread.MAX_PRIORITY);
        }
    }

    @Override
    public void run() {
        owner.handleLogoutResponse(silent);
    }
}
