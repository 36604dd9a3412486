package com.ss.android.common.app;

public class ActivityLifecycleCallbacksAdapter implements android.app.Application.ActivityLifecycleCallbacks {
}
