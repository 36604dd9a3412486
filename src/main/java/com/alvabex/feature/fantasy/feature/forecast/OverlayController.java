/*
 * Declares the operations a caller uses to control an overlay's visibility, playback position,
 * index data, refresh and input submission.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.model.ClientIndexInfo;

public interface OverlayController {
    void dismiss();
    void hide();
    void play();
    void pause();
    void seekTo(long timeMs);
    void setIndexInfo(ClientIndexInfo clientIndexInfo);
    void show();
    void reset();
    void refresh();
    void submitInput();
}
