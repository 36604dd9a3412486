/*
 * Keeps a persisted crash counter so that repeated early crashes can send the user to a crash-fix
 * screen. CrashHandler passes each uncaught exception to handleUncaughtException, which adds one
 * to the stored count while counting is enabled. tryShowCrashFix opens CrashFixActivity once the
 * count reaches the threshold. scheduleReset posts a ResetCountTask on the main looper, and if the
 * process is still alive when it runs, it turns counting off and zeroes the count, so only crashes
 * early in a run add up. The singleton is built lazily through a holder class.
 */
package com.ss.android.article.base.feature.crash.fix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.crash.CrashFixActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;

public class CrashFixManager implements WeakHandler.MessageCallback {
    private static final class Holder {
        /**
         * Loaded on the first getInstance call, so the singleton is created lazily and only once,
         * under the class-initialization lock.
         */
        private static final CrashFixManager INSTANCE = new CrashFixManager();
    }

    static final String TAG = CrashFixManager.class.getSimpleName();

    /**
     * Package-private so ResetCountTask can switch it off; it stays true from construction until
     * the reset task runs, and after that crashes are no longer counted.
     */
    boolean enabled;

    private SharedPreferences prefs;
    /**
     * Bound to the main looper, so the reset task runs on the UI thread whichever thread schedules
     * it.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private Runnable resetTask = new ResetCountTask(this);

    private CrashFixManager() {
        enabled = true;
    }

    public static final CrashFixManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public void handleUncaughtException(Thread t, Throwable e) {
        if (isEnabled()) {
            // A missing key reads as 0, so the first crash stores 1; saveInt commits
            // synchronously, so the value reaches disk before the chained default handler ends the
            // process.
            int count = getInt2(KEY_CRASH_COUNT) + 1;
            saveInt(KEY_CRASH_COUNT, count);
            // With the threshold at 2, the event is logged only for counts 1 and 2; later crashes
            // still raise the stored count.
            if (count <= CRASH_COUNT_THRESHOLD
                    && t != null && e != null) {
                AppLogger2.onEvent("launch_protect", "thread", t.getName(), "exception", Log.getStackTraceString(e));
            }
        }
    }

    public void resetCrashCount() {
        saveInt(KEY_CRASH_COUNT, 0);
    }

    public void scheduleReset() {
        // 100 * 100 is 10000 ms, so the count is cleared after ten seconds without a crash.
        scheduleResetDelayed(100 * 100);
    }

    public void scheduleResetDelayed(int delayInMs) {
        // Cancelling first leaves at most one pending reset, so repeated calls restart the delay
        // instead of stacking.
        cancelReset();
        handler.postDelayed(resetTask, delayInMs);
    }
    public void cancelReset() {
        handler.removeCallbacks(resetTask);
    }

    public boolean tryShowCrashFix(Context context) {
        // With threshold 2, a count of 0 or 1 returns false, while two crashes with no reset in
        // between show the screen; NEW_TASK lets a non-activity context start it.
        if (isCrashFixAllowed()
                && context != null) {
            Intent i = new Intent(context, CrashFixActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private boolean isCrashFixAllowed() {
        if (getInt2(KEY_CRASH_COUNT) < CRASH_COUNT_THRESHOLD) {
            Logger.d(TAG, "isCrashFixAllowed return false: current=" + getInt2(KEY_CRASH_COUNT) + ", threshold=" + CRASH_COUNT_THRESHOLD);
            return false;
        }
        return true;
    }

    private static final String CRASH_SP_NAME = "crash_fix_sp";
    private static final String KEY_CRASH_COUNT = "key_crash_count";
    private static final int CRASH_COUNT_THRESHOLD = 2;

    private SharedPreferences getPrefs() {
        // Opened on first use from the application object.
        if (prefs == null) {
            prefs = BaseApplication.getInstance()
                    .getSharedPreferences(CRASH_SP_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private void saveInt(String key, int value) {
        try {
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putInt(key, value);
            // commit blocks until the write is done, which matters on the crash path; any
            // exception is reported through Logger and swallowed.
            edit.commit();
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    private int getInt2(String key) {
        return getPrefs().getInt(key, 0);
    }
}
