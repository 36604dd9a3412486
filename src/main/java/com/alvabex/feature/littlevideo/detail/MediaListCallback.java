/*
 * Callback for a media list load: either a loaded page with two flags, or an error with one flag.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.entity.Media;

import java.util.List;

public interface MediaListCallback {
    void onLoaded(List<Media> list, boolean clear, boolean hasMore);

    void onError(Exception ex, boolean clear);
}
