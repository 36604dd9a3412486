package com.ss.android.module.video.api;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * The feed behind a video detail page: told when the user dislikes the item from the page.
 */
public interface VideoDetailCallback {
    void onDislike(CellRef cellRef);
}
