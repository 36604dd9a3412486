package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Paging data of a feed response.
 */
public class Extra {
    @SerializedName("has_more")
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }
}
