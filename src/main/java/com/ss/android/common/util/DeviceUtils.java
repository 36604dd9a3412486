/*
 * Static device helpers. They work out the CPU count and the highest CPU frequency from sysfs and
 * cache them, take and release wake and Wi-Fi locks, and check screen, overlay permission, alarm,
 * ringer and network state. Most methods catch every Throwable and return a sentinel instead: -1,
 * 0, null, false or Integer.MIN_VALUE. getMaxCpuFreq depends on getCpuCount for the indexes of the
 * per-CPU directories it reads.
 */
package com.ss.android.common.util;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    /**
     * -1 means unknown. Only positive values are used as cached answers.
     */
    private static int cpuCountCache = -1;
    private static int maxCpuFreqCache = -1;
    private static final Pattern cpuRangePattern = Pattern.compile("^0-([\\d]+)$");

    /**
     * Tries sources in order: "possible", then "present", then counting cpuN directories, then the
     * runtime's processor count. The first one that isn't negative wins.
     */
    public static int getCpuCount() {
        if(cpuCountCache > 0) {
            return cpuCountCache;
        }
        int cpuCount = -1;
        // possible
        cpuCount = readCpuRangeCount("/sys/devices/system/cpu/possible");
        if(cpuCount < 0) {
            // present
            cpuCount = readCpuRangeCount("/sys/devices/system/cpu/present");
        }
        if(cpuCount < 0) {
            // /cpu dirs
            cpuCount = countCpuDirs("/sys/devices/system/cpu/");
        }
        if(cpuCount < 0) {
            cpuCount = Runtime.getRuntime().availableProcessors();
        }
        // Cached without a check. getCpuCount reuses it only while it is above zero.
        cpuCountCache = cpuCount;
        return cpuCount;
    }

    /**
     * Reads only the first line of the file and returns -1 when the file is missing, empty or
     * can't be parsed.
     */
    private static int readCpuRangeCount(String path) {
        BufferedReader br = null;
        try {
            InputStream in = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(in));
            String line = br.readLine();
            if(line == null) {
                return -1;
            } else {
                return parseCpuRange(line);
            }
        } catch (Throwable t) {
            return -1;
        }
        finally {
            try {
                if(br != null) {
                    br.close();
                }
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Only a single range starting at 0 is accepted. "0-7" gives 8, while "0", "1-3" or "0-3,5"
     * give -1.
     */
    private static int parseCpuRange(String cpuRangeText) {
        final Matcher matcher = cpuRangePattern.matcher(cpuRangeText);
        if(!matcher.matches()) {
            return -1;
        }
        final String numText = matcher.group(1);
        try {
            return Integer.parseInt(numText) + 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns -1 when the path can't be listed (listFiles gives null) or holds no cpuN entries.
     */
    private static int countCpuDirs(String path) {
        try {
            final File dir = new File(path);
            final File[] files = dir.listFiles(new CpuDirFilter());
            if(files == null || files.length <= 0) {
                return -1;
            }
            return files.length;
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Takes the largest cpuinfo_max_freq over CPUs 0 to getCpuCount()-1, as written in the file.
     * The kernel's cpufreq interface writes it in kHz.
     */
    public static int getMaxCpuFreq(){
        if(maxCpuFreqCache > 0) {
            return maxCpuFreqCache;
        }
        int maxFreq = -1;
        final int cpuCount = getCpuCount();
        // A CPU whose file is missing or unreadable is skipped. An unparsable line counts as -1,
        // so it can't raise the maximum.
        for(int i = 0; i < cpuCount; ++i) {
            final String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                String line = br.readLine();
                if(line != null) {
                    int freq;
                    try {
                        freq = Integer.parseInt(line);
                    }
                    catch (NumberFormatException nfe) {
                        freq = -1;
                    }
                    maxFreq = Math.max(maxFreq, freq);
                }
            }
            catch (Throwable e) {
            }
            finally {
                try {
                    if(br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        // When every read fails this stores -1, and the next call scans again because only
        // positive values are reused.
        maxCpuFreqCache = maxFreq;
        return maxFreq;
    }

    /**
     * Timeout 0 makes newTimedWakeLock acquire without a time limit.
     */
    public static PowerManager.WakeLock newWakeLock(Context context, int levelAndFlags, String wakeLockTag) {
        return newTimedWakeLock(context, levelAndFlags, wakeLockTag, 0);
    }

    /**
     * Returns an acquired lock, or null if anything fails, so callers must check for null.
     */
    public static PowerManager.WakeLock newTimedWakeLock(Context context, int levelAndFlags, String wakeLockTag, long timeout) {
        PowerManager.WakeLock wl = null;
        try {
            PowerManager pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(levelAndFlags, wakeLockTag);
            // Not reference-counted, so one release() frees the lock however many times it was
            // acquired.
            wl.setReferenceCounted(false);
            // A positive timeout lets the system release the lock on its own after that many
            // milliseconds.
            if(timeout > 0) {
                wl.acquire(timeout);
            } else {
                wl.acquire();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            wl = null;
        }
        return wl;
    }

    /**
     * Acquires a non-reference-counted Wi-Fi lock under the tag, or returns null on any failure.
     */
    public static WifiManager.WifiLock newWifiLock(Context context, String wifiLockTag) {
        WifiManager.WifiLock wifiLock = null;
        try {
            final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(wifiLockTag);
            wifiLock.setReferenceCounted(false);
            wifiLock.acquire();
        } catch (Throwable t) {
            t.printStackTrace();
            wifiLock = null;
        }
        return wifiLock;
    }

    /**
     * Accepts null and ignores any error from release(), so it can be called whatever state the
     * lock is in.
     */
    public static void releaseWakeLock(PowerManager.WakeLock wl) {
        if(wl != null) {
            try {
                wl.release();
            } catch (Throwable t) {
            }
        }
    }

    public static void releaseWifiLock(WifiManager.WifiLock wl) {
        if(wl != null) {
            try {
                wl.release();
            }
            catch (Throwable t) {
            }
        }
    }

    /**
     * True when Build.USER is "flyme" in any case, or when Build.DISPLAY contains "flyme".
     */
    public static boolean isFlyme() {
        if ("flyme".equalsIgnoreCase(Build.USER)) {
            return true;
        }
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Check if the context got window permission.
     * @param ctx The context.
     * @return True if got the permission. If not, you should apply for the permission.
     */
    public static boolean canDrawOverlays(Context ctx) {
        // Below KitKat no check is made and the answer is true.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Marshmallow and later the Settings answer is returned directly. If that call
            // throws, the AppOps check below runs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    return Settings.canDrawOverlays(ctx);
                }
                catch (Throwable t) {
                }
            }
            try {
                AppOpsManager mgr = (AppOpsManager)ctx.getSystemService(Context.APP_OPS_SERVICE);
                Class<?> clazz = AppOpsManager.class;
                // checkOpNoThrow and OP_SYSTEM_ALERT_WINDOW are reached by reflection and asked
                // about this app's uid and package.
                Method dispatchMethod = clazz.getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
                Field field = clazz.getField("OP_SYSTEM_ALERT_WINDOW");
                int mode = (Integer)dispatchMethod.invoke(mgr, new Object[] {field.getInt(null), Integer.valueOf(ctx.getApplicationInfo().uid), ctx.getPackageName()});
                // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, and any reflection
                // failure, gives false.
                if (mode != 0) {
                    result = false;
                }
                else {
                    result = true;
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * isInteractive is used from API 20. If it says false, or on older versions, the older
     * isScreenOn is asked as well.
     */
    public static boolean isScreenOn(Context context) {
        boolean on;
        try {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            on = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && pm.isInteractive()) {
                on = true;
            } else if(pm.isScreenOn()) {
                on = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            on = false;
        }
        return on;
    }

    public static void wakeScreen(Context context) {
        try {
            PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if(!isScreenOn(context)) {
                // Only when the screen is off, it takes a bright wake lock that turns the screen
                // on and releases itself after 2000 ms.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "DeviceUtil");
                wakeLock.acquire(2 * 1000);
            }
        }
        catch (Throwable t) {
        }
    }

    /**
     * Returns the next alarm clock's trigger time in epoch milliseconds. It returns 0 for a null
     * context, versions below Lollipop, no alarm set, or any error.
     */
    public static long getNextAlarmTime(Context context) {
        if(context == null) {
            return 0;
        }
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager alarmManager = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
                if(alarmClockInfo != null) {
                    return alarmClockInfo.getTriggerTime();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks AppInstallUtils about this app's own package name. A null context or any error gives
     * false.
     */
    public static boolean isPackageAllowed(Context context) {
        if(context == null) {
            return false;
        }
        try {
            return AppInstallUtils.isPackageAllowed(context, context.getPackageName());
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Integer.MIN_VALUE is the sentinel for a null context or a failed lookup. It matches no
     * AudioManager mode.
     */
    public static int getRingerMode(Context context) {
        if(context == null) {
            return Integer.MIN_VALUE;
        }
        try {
            final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getRingerMode();
        } catch (Throwable t) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Normal and vibrate both count as not silent. Silent mode and the failure sentinel give
     * false.
     */
    public static boolean isNotSilentMode(Context context) {
        final int ringerMode = getRingerMode(context);
        return ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Null when the context or the connectivity service is missing, or when there is no active
     * network. Both callers then return false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
