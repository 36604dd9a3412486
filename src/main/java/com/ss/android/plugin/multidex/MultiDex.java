package com.ss.android.plugin.multidex;

public class MultiDex {
}
