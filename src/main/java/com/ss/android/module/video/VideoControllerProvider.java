/*
 * Module interface registered with ModuleContainer under the name "video". BaseVideoActivity looks
 * it up to create a controller for its player container, then stores that controller here through
 * setVideoController.
 */
package com.ss.android.module.video;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.video.api.IXGVideoController;

import java.util.EnumSet;

import org.json.JSONArray;

@ModuleContainer.Module(name = "video")
public interface VideoControllerProvider {
    void setVideoController(IXGVideoController videoController);

    IXGVideoController getVideoController();

    void release();

    JSONArray getPlayListJson();

    /**
     * BaseVideoActivity calls this with the playlist flag set to true and a null style set.
     */
    IXGVideoController createVideoControllerWithStyle(Context context, ViewGroup videoContainer, boolean enablePlayList,
                                                      EnumSet<IXGVideoController.VideoControllerStyle> style);

    IXGVideoController createVideoController(Context context, ViewGroup videoContainer, boolean enablePlayList);

    com.ss.ttvideoengine.b.e getVideoInfo(String vid);

    boolean isVideoPlaying();

    void pause();

    void play();
}
