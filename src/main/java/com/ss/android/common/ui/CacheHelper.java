package com.ss.android.common.ui;

public class CacheHelper  {
}
