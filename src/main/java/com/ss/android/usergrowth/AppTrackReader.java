package com.ss.android.usergrowth;

public class AppTrackReader {
}
