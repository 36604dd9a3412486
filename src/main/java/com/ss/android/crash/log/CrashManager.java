package com.ss.android.crash.log;

public class CrashManager {
}
