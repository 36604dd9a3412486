package com.ss.android.offline.cache;

public interface OfflineListener {
}
