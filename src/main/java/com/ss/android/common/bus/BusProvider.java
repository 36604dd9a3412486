package com.ss.android.common.bus;

public class BusProvider  {
}
