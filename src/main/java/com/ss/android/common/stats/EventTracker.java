package com.ss.android.common.stats;

public class EventTracker  {
}
