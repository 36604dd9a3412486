package com.ss.android.module.feed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson TypeToken that keeps the Map<String, CategoryViewInfo> type available for JSON
 * deserialization.
 */
class CategoryInfoMapToken extends TypeToken<Map<String, VideoCategoryManager.CategoryViewInfo>> {
    final VideoCategoryManager manager;

    CategoryInfoMapToken(VideoCategoryManager manager) {
        this.manager = manager;
    }
}
