package com.ss.android.newmedia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last served views of a destroyed activity; when enabled, those
 * references are cleared as each activity is destroyed.
 */
public class ImmLeakFixer extends SimpleActivityLifecycleCallbacks {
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
        if (enabled) {
            release(activity);
        }
    }

    /**
     * Clears the input method manager's references to the activity's views.
     */
    public static void release(Activity activity) {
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
}
