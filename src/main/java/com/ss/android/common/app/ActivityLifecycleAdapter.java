package com.ss.android.common.app;

public class ActivityLifecycleAdapter implements android.app.Application.ActivityLifecycleCallbacks {
}
