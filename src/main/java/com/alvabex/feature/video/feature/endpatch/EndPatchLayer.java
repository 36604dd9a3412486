/*
 * Video controller for the end-patch ad's video: onError stores the given ad and, when it has
 * video info, starts playback by that video id. The d override keeps the superclass handling and
 * then calls the CompleteListener if one is set.
 */
package com.alvabex.feature.video.feature.endpatch;

import com.alvabex.feature.video.core.view.base.VideoController;
import com.alvabex.feature.video.core.view.base.VideoParams;
import com.ss.ttvideoengine.e_2;

public class EndPatchLayer extends VideoController {

    private CompleteListener completeListener;
    private EndPatchAdLogger viewHost;
    private EndPatchAd ad;

    public EndPatchLayer() {
    }

    public void setViewHost(EndPatchAdLogger viewHostParam) {
        this.viewHost = viewHostParam;
    }

    public void onError(EndPatchAd patchAd) {
        ad = patchAd;
        // Without video info the ad is still stored, but nothing is played.
        if (ad != null && ad.videoInfo != null) {
            play(new VideoParams.Builder()
                    .setVideoId(ad.videoInfo.videoId));
        }
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void d(e_2 event) {
        super.d(event);
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    public interface CompleteListener {
        void onComplete();
    }
}
