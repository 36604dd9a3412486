/*
 * Callbacks through which the end-patch view reports taps and playback completion; EndPatchPlugin
 * implements them.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.view.View;

public interface EndPatchUICallback {
    void onPlayClick(View view);
    void onCloseClick(View view);
    void onTouchToggle(View view);
    void onAdOver();
    void onAdClick(View view);
    void onAdBarClick();
}
