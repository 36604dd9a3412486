package com.ss.android.newmedia.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ss.android.common.app.BaseApplication;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last served views of a destroyed activity; when enabled, those
 * references are cleared as each activity is destroyed.
 */
public class ImmLeakFixer implements Application.ActivityLifecycleCallbacks {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};
    private static ImmLeakFixer instance;
    private static boolean enabled;

    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
        if (enable && instance == null) {
            instance = new ImmLeakFixer();
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!enabled) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // field absent on this platform version
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
