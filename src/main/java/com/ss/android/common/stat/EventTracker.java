package com.ss.android.common.stat;

public class EventTracker  {
}
