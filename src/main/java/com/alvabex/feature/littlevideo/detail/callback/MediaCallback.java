/*
 * Callback that receives either a loaded Media item or the exception that stopped the load.
 */
package com.alvabex.feature.littlevideo.detail.callback;

import com.alvabex.feature.littlevideo.detail.entity.Media;

public interface MediaCallback {
    void onError(Exception e);

    void onMediaLoaded(Media media);
}
