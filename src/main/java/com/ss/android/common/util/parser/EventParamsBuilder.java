package com.ss.android.common.util.parser;

public class EventParamsBuilder  {
}
