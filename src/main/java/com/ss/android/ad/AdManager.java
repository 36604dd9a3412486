package com.ss.android.ad;

public class AdManager {
}
