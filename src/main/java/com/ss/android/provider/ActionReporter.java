package com.ss.android.provider;

public class ActionReporter {
}
