package com.bytedance.framwork.core.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public final class MemoryUtils {
    private MemoryUtils() {
    }

    /** Total PSS of the process in KB, or 0 when it can't be read. */
    public static float getProcessMemory(int pid, Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am != null ? am.getProcessMemoryInfo(new int[]{pid}) : null;
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() : 0;
    }
}
