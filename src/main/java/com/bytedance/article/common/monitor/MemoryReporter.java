/*
 * Reads this process's memory through MemoryUtils and reports it, divided by 1024, as a memory
 * metric under the given type.
 */
package com.bytedance.article.common.monitor;

import com.bytedance.framwork.core.monitor.MemoryUtils;
import com.ss.android.common.app.BaseApplication;

public class MemoryReporter {
    public static void reportMemory(String monitorType) {
        int pid = android.os.Process.myPid();
        float memory = MemoryUtils.getProcessMemory(pid, BaseApplication.getAppContext());
        MonitorReporter.reportVideoMetric("memory", monitorType, memory/1024);
    }
}
