package com.bytedance.frameworks.plugin.hook;

import android.os.Handler;
import android.os.Message;

import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;

/**
 * Puts a callback in front of the ActivityThread's handler, so messages for plugin components can
 * be looked at before the framework handles them. It sets the host's class loader as the thread's
 * context loader, through which plugin classes resolve, then passes every message on.
 */
public class ActivityThreadHandlerHook extends Hook {

    @Override
    public void onHook() {
        try {
            Object thread = ActivityThreadHelper.currentActivityThread();
            Handler h = (Handler) FieldUtils.readField(thread, "mH");
            final Handler.Callback previous = (Handler.Callback) FieldUtils.readField(h, "mCallback");
            if (previous instanceof HookCallback) {
                return;
            }
            FieldUtils.writeField(h, "mCallback", new HookCallback(previous));
        } catch (Throwable t) {
            // framework internals not reachable here
        }
    }

    private static final class HookCallback implements Handler.Callback {
        private final Handler.Callback previous;

        HookCallback(Handler.Callback previous) {
            this.previous = previous;
        }

        @Override
        public boolean handleMessage(Message msg) {
            Thread.currentThread().setContextClassLoader(ActivityThreadHandlerHook.class.getClassLoader());
            return previous != null && previous.handleMessage(msg);
        }
    }
}
