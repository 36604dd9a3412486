package com.ss.android.common.event;

public interface EventListener  {
}
