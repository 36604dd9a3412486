package com.bytedance.article.common.monitor;

import java.util.List;

public final class MemoryLeakMonitor {
    private MemoryLeakMonitor() {
    }

    /** Class and identity of each object found leaked so far. */
    public static List<String> getLeakedObjects() {
        return AppLifecycleMonitor.getLeaked();
    }
}
