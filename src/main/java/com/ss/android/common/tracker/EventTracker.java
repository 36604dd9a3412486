package com.ss.android.common.tracker;

public class EventTracker  {
}
