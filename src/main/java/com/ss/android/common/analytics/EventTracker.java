package com.ss.android.common.analytics;

public class EventTracker  {
}
