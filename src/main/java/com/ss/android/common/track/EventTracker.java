package com.ss.android.common.track;

public class EventTracker  {
}
