package com.ss.android.common.event.type;

public class EventType  {
}
