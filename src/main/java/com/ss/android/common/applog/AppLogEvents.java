package com.ss.android.common.applog;

/** Events by name: the same calls as AppLogger2. */
public class AppLogEvents extends AppLogger2 {
}
