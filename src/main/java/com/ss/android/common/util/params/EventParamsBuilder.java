package com.ss.android.common.util.params;

public class EventParamsBuilder  {
}
