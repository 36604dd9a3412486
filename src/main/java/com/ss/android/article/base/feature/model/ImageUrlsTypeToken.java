/*
 * Gson TypeToken subclass that captures the full generic type ArrayList of
 * UGCVideoEntity.ImageUrl, so Gson can deserialize image url lists.
 */
package com.ss.android.article.base.feature.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ImageUrlsTypeToken extends TypeToken<ArrayList<UGCVideoEntity.ImageUrl>> {

    final UGCVideoEntity entity;

    ImageUrlsTypeToken(UGCVideoEntity entity) {
        this.entity = entity;
    }
}
