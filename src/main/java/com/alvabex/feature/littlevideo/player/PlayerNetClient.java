package com.alvabex.feature.littlevideo.player;

import com.bytedance.retrofit2.b_2;
import com.ss.ttvideoengine.c.j;

public class PlayerNetClient extends j {

    b_2<String> pendingCall;

    @Override
    public void a(String method, a listener)
    {
        new NetRequestTask(this,"MediaPlayer-NetClient", method, listener).a();
    }

    /**
     * Cancels the pending call only when c() returns false, and always drops the reference so a
     * later call cannot be cancelled twice.
     */
    @Override
    public void a()
    {
        if (pendingCall != null && !pendingCall.c())
        {
            pendingCall.b();
        }
        pendingCall = null;
    }

}
