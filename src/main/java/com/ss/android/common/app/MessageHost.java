package com.ss.android.common.app;

import com.bytedance.common.utility.collection.WeakHandler;

public interface MessageHost {

    /** Handles the messages of the host's handler. */
    interface Callback extends WeakHandler.IHandler {
    }
}
