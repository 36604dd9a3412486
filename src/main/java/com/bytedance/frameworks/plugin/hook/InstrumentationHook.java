/*
 * onHook builds a PluginInstrumentation, copies the current Instrumentation's instance fields into
 * it and installs it on ActivityThread. Its newActivity then uses a plugin's loader when the class
 * name belongs to that plugin.
 */
package com.bytedance.frameworks.plugin.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Replaces ActivityThread's Instrumentation with one that creates plug-in activities from their
 * plug-in's class loader. With no plug-in installed there is nothing to route and the original stays.
 */
public class InstrumentationHook extends Hook {

    @Override
    public void onHook() {
        // This call also triggers the first plugin scan.
        if (PluginPackageManager.getInstalledPackageNames().isEmpty()) {
            return;
        }
        Object thread = ActivityThreadHelper.currentActivityThread();
        Field field = thread != null ? FieldUtils.getField(thread.getClass(), "mInstrumentation") : null;
        if (field == null) {
            return;
        }
        try {
            Object old = field.get(thread);
            // Skips when the instrumentation is already replaced, so a second onHook keeps the
            // first copy.
            if (old instanceof Instrumentation && !(old instanceof PluginInstrumentation)) {
                PluginInstrumentation hooked = new PluginInstrumentation();
                // carries over the original's state (thread, token, component) field by field
                for (Field f : Instrumentation.class.getDeclaredFields()) {
                    // Only fields declared by Instrumentation itself are copied; static fields
                    // belong to the class, not to either instance.
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(hooked, f.get(old));
                    }
                }
                // The new instance is set only after the copy finishes, so a failure above leaves
                // the original in place.
                field.set(thread, hooked);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static class PluginInstrumentation extends Instrumentation {
        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            PluginClassLoader loader = PluginClassHelper.loaderFor(className);
            // A class outside every plugin keeps the loader the framework passed in.
            return super.newActivity(loader != null ? loader : cl, className, intent);
        }
    }
}
