package com.bytedance.module.container;

import android.content.Context;

import com.bytedance.module.container.entry.ModuleEntry;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Fills the container: the application's own services, then each feature module's context.
 * Modules are found by class name, so a module left out of the build is skipped.
 */
public final class ContainerInitializer {

    private static final String[] MODULE_CONTEXTS = {
            "com.alvabex.feature.detail.DetailModuleContext",
            "com.alvabex.feature.feed.FeedModuleContext",
            "com.alvabex.feature.littlevideo.LittleVideoModuleContext",
            "com.alvabex.feature.mine.MineModuleContext",
            "com.alvabex.feature.video.VideoModuleContext",
            "com.ss.android.mediamaker.UgcModuleContext",
            "com.ss.android.subscribe.SubscribeModuleContext",
    };

    /**
     * Modules that have no context of their own: class and static method giving their entry, or
     * giving the module itself, served under the interface named third.
     */
    private static final String[][] MODULE_FACTORIES = {
            {"com.ss.android.danmaku.fetch.DanmakuServiceImpl", "createFactory"},
            {"com.ss.android.module.update.UpdateModule", "createFactory"},
            {"com.ss.android.offline.cache.OfflineManager", "getInstance", "com.ss.android.module.offline.OfflineCacheService"},
            {"com.ss.android.feature.FeedbackModuleImpl", "getInstance", "com.ss.android.feature.FeedbackModule"},
    };

    private static boolean sModulesLoaded;

    private ContainerInitializer() {
    }

    public static void init(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        if (app == null) {
            app = context;
        }
        if (app instanceof ModuleServiceProvider) {
            ModuleServiceProvider provider = (ModuleServiceProvider) app;
            ModuleContainer.register(provider.getModuleServices());
            ModuleContainer.register(provider.getModuleProviders());
        }
        loadModules();
    }

    static void loadModules() {
        synchronized (ModuleContainer.class) {
            if (!sModulesLoaded) {
                sModulesLoaded = true;
                for (String name : MODULE_CONTEXTS) {
                    try {
                        ModuleContext moduleContext = (ModuleContext) Class.forName(name).newInstance();
                        ModuleContainer.register(moduleContext.getModuleServices());
                    } catch (Throwable t) {
                        // module not in this build
                    }
                }
                for (String[] factory : MODULE_FACTORIES) {
                    try {
                        Method method = Class.forName(factory[0]).getMethod(factory[1]);
                        Object entry = factory.length > 2
                                ? new StaticGetter(Class.forName(factory[2]), method) : method.invoke(null);
                        if (entry instanceof ModuleEntry) {
                            ModuleContainer.register(Collections.singletonList((ModuleEntry<?>) entry));
                        }
                    } catch (Throwable t) {
                        // module not in this build
                    }
                }
            }
        }
    }

    /** A module that a static method hands out, served under its interface; asked for on first use. */
    private static final class StaticGetter implements ModuleEntry<Object> {
        private final Class<Object> type;
        private final Method getter;

        @SuppressWarnings("unchecked")
        StaticGetter(Class<?> type, Method getter) {
            this.type = (Class<Object>) type;
            this.getter = getter;
        }

        @Override
        public Class<Object> entryType() {
            return type;
        }

        @Override
        public Object newEntry(Object... args) {
            try {
                return getter.invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
