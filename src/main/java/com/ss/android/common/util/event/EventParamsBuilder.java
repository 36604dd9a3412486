package com.ss.android.common.util.event;

public class EventParamsBuilder  {
}
