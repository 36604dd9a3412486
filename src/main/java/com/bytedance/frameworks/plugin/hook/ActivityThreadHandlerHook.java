/*
 * onHook reaches ActivityThread's handler mH by reflection and replaces its mCallback with a
 * PluginCallback that wraps the previous callback. For each message, PluginCallback checks msg.obj
 * and any items in its mActivityCallbacks list for an intent whose component class belongs to a
 * plugin, then forwards the message.
 */
package com.bytedance.frameworks.plugin.hook;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Puts a callback in front of ActivityThread's handler: an intent that starts a plug-in's
 * component gets that plug-in's class loader for its extras. Every message then goes on as before.
 */
public class ActivityThreadHandlerHook extends Hook {

    @Override
    public void onHook() {
        Object thread = ActivityThreadHelper.currentActivityThread();
        Field handlerField = thread != null ? FieldUtils.getField(thread.getClass(), "mH") : null;
        Field callbackField = FieldUtils.getField(Handler.class, "mCallback");
        // If either field is missing on this Android version, nothing is hooked.
        if (handlerField == null || callbackField == null) {
            return;
        }
        try {
            Handler handler = (Handler) handlerField.get(thread);
            Handler.Callback old = (Handler.Callback) callbackField.get(handler);
            // Skips wrapping when the callback is already ours, so repeated onHook calls don't
            // chain callbacks.
            if (handler != null && !(old instanceof PluginCallback)) {
                callbackField.set(handler, new PluginCallback(old));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static class PluginCallback implements Handler.Callback {
        private final Handler.Callback mOld;

        PluginCallback(Handler.Callback old) {
            mOld = old;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                Object obj = msg.obj;
                fixIntent(obj);
                // Some message objects hold a list in mActivityCallbacks; each item may carry its
                // own intent, so each one is fixed too.
                Field callbacks = obj != null ? FieldUtils.getField(obj.getClass(), "mActivityCallbacks") : null;
                if (callbacks != null && callbacks.get(obj) instanceof List) {
                    for (Object item : (List<?>) callbacks.get(obj)) {
                        fixIntent(item);
                    }
                }
            } catch (Throwable e) {
                // A failed fix leaves the message as it was, and the message is still forwarded.
                e.printStackTrace();
            }
            // With no previous callback this returns false, which lets Handler run mH's own
            // handleMessage.
            return mOld != null && mOld.handleMessage(msg);
        }

        private static void fixIntent(Object holder) throws IllegalAccessException {
            if (holder == null) {
                return;
            }
            // Holders name the field either intent or mIntent; when neither exists, the holder is
            // left alone.
            Field field = FieldUtils.getField(holder.getClass(), "intent");
            if (field == null) {
                field = FieldUtils.getField(holder.getClass(), "mIntent");
            }
            Object value = field != null ? field.get(holder) : null;
            if (value instanceof Intent && ((Intent) value).getComponent() != null) {
                // loaderFor also creates the plugin's loader when needed, so the extras can be
                // unparcelled with the plugin's classes.
                PluginClassLoader loader = PluginClassHelper.loaderFor(((Intent) value).getComponent().getClassName());
                if (loader != null) {
                    ((Intent) value).setExtrasClassLoader(loader);
                }
            }
        }
    }
}
