/*
 * Installs a default uncaught-exception handler that writes each crash to a JSON file under
 * files/crash_logs, with the provider's common parameters as a header. The handler then tells the
 * static callback about it and hands the exception to the handler that was installed before.
 * getInstance must be called first to get the singleton. init installs the handler once; later
 * calls only swap the parameter provider that the handler reads at crash time.
 */
package com.ss.android.crash.log;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Writes a log of each uncaught Java exception, with the app's common parameters, to
 * files/crash_logs/ and then passes the exception on to the handler that was there before.
 * Native crashes and ANRs are not caught in-process here; their flags are kept for the record.
 */
public class CrashManager {
    /**
     * Both fields are volatile so that the double-checked creation in getInstance and the read in
     * the crash handler see fully written values from any thread.
     */
    private static volatile CrashManager instance;
    private static volatile Callback callback;

    private final Context context;
    private ParamsProvider paramsProvider;

    /**
     * Told about each crash after its log is written.
     */
    public interface Callback {
        default void onCrash(Thread thread, Throwable throwable, File log) {
        }
    }

    public interface ParamsProvider {
        Map<String, Object> getCommonParams();
    }

    private CrashManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the caller's context; it falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the context of the first call is used; later calls return the same instance and ignore
     * their argument.
     */
    public static CrashManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager(context);
                }
            }
        }
        return instance;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Whether the handler is installed is judged by a provider having been set. A second call with
     * a provider already present just replaces it, and the crash handler reads the new one at
     * crash time.
     */
    public synchronized void init(ParamsProvider provider, boolean uploadNow, boolean nativeEnabled, boolean anrEnabled) {
        boolean installed = paramsProvider != null;
        paramsProvider = provider;
        if (installed) {
            return;
        }
        // The old handler is captured before replacing it so that the crash still reaches it
        // afterwards; without this, the platform's default handling would not run.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The log is written first so the callback gets the file, which is null when
                // writing failed.
                File log = writeLog(t, e);
                // The volatile field is read once into a local so that a concurrent
                // setCallback(null) cannot clear it between the check and the call.
                Callback cb = callback;
                if (cb != null) {
                    cb.onCrash(t, e, log);
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Builds the log as JSON and returns the written file, or null on any failure. Every Throwable
     * is caught so that a broken log cannot throw from inside the crash handler.
     */
    File writeLog(Thread thread, Throwable throwable) {
        try {
            JSONObject json = new JSONObject();
            Map<String, Object> params = paramsProvider != null ? paramsProvider.getCommonParams() : null;
            if (params != null) {
                json.put("header", new JSONObject(params));
            }
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            json.put("thread", thread.getName());
            json.put("crash_time", System.currentTimeMillis());
            json.put("data", stack.toString());
            File dir = new File(context.getFilesDir(), "crash_logs");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The file name takes a fresh timestamp, separate from crash_time.
            File file = new File(dir, "java_" + System.currentTimeMillis() + ".json");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                out.close();
            }
            return file;
        } catch (Throwable t) {
            Log.e("CrashManager", "cannot write crash log", t);
            return null;
        }
    }
}
