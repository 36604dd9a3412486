package com.ss.android.common.applog;

public class EventV3Logger  {
}
