package com.bytedance.frameworks.plugin.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Swaps the process's plain Instrumentation for one that can create activities of loaded plugins.
 * An Instrumentation that is already a subclass (a test runner's, another hook's) is left alone.
 */
public class InstrumentationHook extends Hook {

    @Override
    public void onHook() {
        try {
            Object thread = ActivityThreadHelper.currentActivityThread();
            Instrumentation base = (Instrumentation) FieldUtils.readField(thread, "mInstrumentation");
            if (base == null || base.getClass() != Instrumentation.class) {
                return;
            }
            PluginInstrumentation hooked = new PluginInstrumentation();
            for (Field f : Instrumentation.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(hooked, f.get(base));
                }
            }
            FieldUtils.writeField(thread, "mInstrumentation", hooked);
        } catch (Throwable t) {
            // framework internals not reachable here; the original stays
        }
    }

    static final class PluginInstrumentation extends Instrumentation {
        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            try {
                return super.newActivity(cl, className, intent);
            } catch (ClassNotFoundException e) {
                for (PluginClassLoader loader : ActivityThreadHelper.cachedLoadersWithoutStandalone()) {
                    try {
                        return (Activity) loader.loadClass(className).newInstance();
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                throw e;
            }
        }
    }
}
