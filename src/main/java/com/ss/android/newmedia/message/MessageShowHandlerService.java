/*
 * Abstract receiver service base holding one shared weak handler on the main looper, created when
 * the class loads.
 */
package com.ss.android.newmedia.message;

import android.os.Looper;

import com.bytedance.common.utility.collection.WeakHandler;

public abstract class MessageShowHandlerService extends MessageReceiverService {

    private static WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper(),
            new MainThreadCallback());
}
