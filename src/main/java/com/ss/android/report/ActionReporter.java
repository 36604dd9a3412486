package com.ss.android.report;

public class ActionReporter {
}
