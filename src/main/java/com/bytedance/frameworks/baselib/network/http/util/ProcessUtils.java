/*
 * Finds this process's name and compares it with the package name to tell the main process and the
 * ":push" process apart. The name is looked up first in the ActivityManager's running process list
 * and otherwise in /proc/<pid>/cmdline, then cached in a static field. A failed lookup caches
 * null, so the next call tries again.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

/** Which of the app's processes this is. */
public class ProcessUtils {
    private static volatile String sProcessName;

    public static String getProcessName(Context context) {
        String name = sProcessName;
        if (name != null) {
            return name;
        }
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        // There is no break, so if the list held this pid twice the last entry
                        // would win.
                        name = info.processName;
                    }
                }
            }
        }
        if (name == null) {
            // Fallback when there is no context, no list, or no entry for this pid.
            name = readCmdline(pid);
        }
        sProcessName = name;
        return name;
    }

    private static String readCmdline(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            // cmdline is NUL-separated, and the name is the bytes before the first NUL within the
            // first 256 read. A read of -1 or 0 leaves end at 0 and yields null.
            while (end < n && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // A null context gives false even when a name is cached.
        return context != null && name != null && name.equals(context.getPackageName());
    }

    public static boolean isPushProcess(Context context) {
        String name = getProcessName(context);
        // For example, package com.example.app matches only a process named com.example.app:push.
        return context != null && name != null && name.equals(context.getPackageName() + ":push");
    }
}
