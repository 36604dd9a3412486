package com.ss.android.common.applog;

/** EventLogger under the name that its callers use. */
public class EventReporter extends EventLogger {
}
