package com.alvabex.feature.detail;

/**
 * Marks an activity that hosts a detail page.
 */
public interface DetailHost {
    String getDetailPageType();

    void hideVideoView();
}
