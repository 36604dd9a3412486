package com.ss.android.common.util.json;

public class EventParamsBuilder  {
}
