package com.ss.android.common.app;

public class SimpleActivityLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
}
