package com.ss.android.http.legacy.protocol;

public class WhitespaceChecker {
}
