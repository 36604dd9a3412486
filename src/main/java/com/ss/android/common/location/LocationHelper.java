package com.ss.android.common.location;

public class LocationHelper  {
}
