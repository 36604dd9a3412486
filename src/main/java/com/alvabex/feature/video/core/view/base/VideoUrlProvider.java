/*
 * Supplies the play URL when play has no info model, local URL or video URL: a(extraParams) passes
 * the builder's type, id, duration, resolution and size, plus the caller's extra parameters, to
 * VideoUrlBuilder.buildUrl.
 */
package com.alvabex.feature.video.core.view.base;

import com.alvabex.feature.video.api.VideoUrlBuilder;
import com.ss.ttvideoengine.a_2;

import java.util.Map;

class VideoUrlProvider implements a_2 {
    final VideoController controller;
    final VideoParams.Builder params;

    VideoUrlProvider(VideoController controller, VideoParams.Builder builder) {
        this.controller = controller;
        this.params = builder;
    }

    @Override
    public String a(Map extraParams) {
        return VideoUrlBuilder.buildUrl(this.params.getVideoType(), this.params.getVideoId(), this.params.getDuration(), this.params.getResolution(), this.params.getSize(), extraParams);
    }
}
