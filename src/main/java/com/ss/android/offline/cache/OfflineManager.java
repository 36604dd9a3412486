package com.ss.android.offline.cache;

public class OfflineManager {
}
