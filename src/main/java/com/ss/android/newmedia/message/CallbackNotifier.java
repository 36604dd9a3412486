/*
 * Delivers a finished signal to a batch of sound callbacks. PushSoundManager posts it to the main
 * handler, so each onFinished runs there rather than on the download thread.
 */
package com.ss.android.newmedia.message;

import java.util.Set;

class CallbackNotifier
    implements Runnable
{

    final PushSoundManager owner;
    final Set<PushSoundManager.SoundReadyCallback> callbacks;

    CallbackNotifier(PushSoundManager pushsoundmanager, Set<PushSoundManager.SoundReadyCallback> set)
    {
        owner = pushsoundmanager;
        callbacks = set;
    }

    @Override
    public void run()
    {
        for (PushSoundManager.SoundReadyCallback callback : callbacks)
            callback.onFinished();
    }
}
