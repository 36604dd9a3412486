package com.alvabex.feature.littlevideo.player;

import com.bytedance.retrofit2.b_2;
import com.ss.ttvideoengine.c.j;

public class PlayerNetClient extends j {

    volatile b_2<String> pendingCall;
    /**
     * Set by a cancel and cleared by each new request, so a request cancelled before its call was
     * stored still cancels that call.
     */
    volatile boolean cancelled;

    @Override
    public void a(String method, a listener)
    {
        cancelled = false;
        new NetRequestTask(this,"MediaPlayer-NetClient", method, listener).start();
    }

    /**
     * Cancels the pending call only when c() returns false, and always drops the reference so a
     * later call cannot be cancelled twice.
     */
    @Override
    public void a()
    {
        cancelled = true;
        if (pendingCall != null && !pendingCall.c())
        {
            pendingCall.b();
        }
        pendingCall = null;
    }

}
