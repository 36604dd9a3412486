/*
 * Implements the video provider service, which the module container builds through
 * VideoModuleServiceFactory. It hands out one lazily built, shared XGVideoController and also
 * builds new controllers on request. It attaches plugins, chosen by a numeric feature id, to
 * controllers that are VideoLayerHost instances. URL queries go to the VideoUrlCache singleton and
 * log queries go to the VideoLogCache singleton.
 */
package com.alvabex.feature.video;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.module.container.service.ServiceCreator;
import com.alvabex.feature.video.core.controller.FullScreenPlayer;
import com.alvabex.feature.video.core.controller.XGVideoController;
import com.alvabex.feature.video.cache.VideoUrlCache;
import com.alvabex.feature.video.plugin.VideoLayerHost;
import com.alvabex.feature.video.feature.danmu.DanmuPlugin;
import com.alvabex.feature.video.feature.endpatch.EndPatchPlugin;
import com.alvabex.feature.video.feature.endpatch.tips.EndPatchTipsPlugin;
import com.alvabex.feature.video.feature.loading.VideoLoadingPlugin;
import com.alvabex.feature.video.feature.progressbar.ProgressBarPlugin;
import com.alvabex.feature.video.feature.toolbar.ToolbarPlugin;
import com.alvabex.feature.video.feature.videocover.VideoCoverPlugin;
import com.alvabex.feature.video.statistics.VideoLogCache;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;

import java.util.EnumSet;

import org.json.JSONArray;

public class VideoModuleService implements VideoControllerProvider {

    public static ServiceCreator<VideoControllerProvider> createService() {
        return new com.bytedance.module.container.service.ServiceCreatorWrapper<>(new VideoModuleServiceFactory());
    }

    private volatile XGVideoController controller;
    private XGVideoController helper;

    /**
     * Double-checked locking. The volatile field is read once without the lock, then read again
     * under the lock, so two threads that race on first use end up sharing one instance. The lock
     * is XGVideoController.class, which any other code synchronizing on that class also uses.
     */
    private XGVideoController getOrCreateController() {
        XGVideoController result = controller;
        if(result == null) {
            synchronized (XGVideoController.class) {
                result = controller;
                if(result==null) {
                    result = new XGVideoController();
                    controller = result;
                }
            }
        }
        return result;
    }

    @Override
    public IXGVideoController getVideoController() {
        return getOrCreateController();
    }

    /**
     * After this, the next getVideoController() call builds a fresh controller, and any earlier
     * controller is no longer referenced here.
     */
    @Override
    public void release() {
        controller = null;
        helper = null;
    }

    @Override
    public IXGVideoController createVideoControllerWithStyle(Context context, ViewGroup viewGroup, boolean isFeedMode, EnumSet<IXGVideoController.VideoControllerStyle> styles) {
        return new XGVideoController(context,viewGroup,isFeedMode,styles);
    }

    @Override
    public IXGVideoController createVideoController(Context context, ViewGroup viewGroup, boolean isFeedMode) {
        return new FullScreenPlayer(context,viewGroup,isFeedMode);
    }

    /**
     * Ids 201 to 207 each create one new plugin and return true. Any other id, or a controller
     * that is not a VideoLayerHost, adds nothing and returns false. For example, id 203 adds a
     * DanmuPlugin, and id 300 returns false.
     */
    public boolean addFeature(IXGVideoController videoController, int featureId) {
        boolean ret = false;
        if(videoController instanceof VideoLayerHost) {
            VideoLayerHost videoLayerHost = (VideoLayerHost) videoController;
            switch (featureId) {
                case 201:
                    videoLayerHost.addHandler(new EndPatchPlugin());
                    ret = true;
                    break;
                case 202:
                    videoLayerHost.addHandler(new EndPatchTipsPlugin());
                    ret = true;
                    break;
                case 203:
                    videoLayerHost.addHandler(new DanmuPlugin());
                    ret = true;
                    break;
                case 204:
                    videoLayerHost.addHandler(new ToolbarPlugin());
                    ret = true;
                    break;
                case 205:
                    videoLayerHost.addHandler(new ProgressBarPlugin());
                    ret = true;
                    break;
                case 206:
                    videoLayerHost.addHandler(new VideoCoverPlugin());
                    ret = true;
                    break;
                case 207:
                    videoLayerHost.addHandler(new VideoLoadingPlugin());
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    @Override
    public com.ss.ttvideoengine.b.e getVideoInfo(String vid) {
        // Returns null when the vid is empty or blocked, when no entry is cached for it, or when
        // the cached entry is older than 40 minutes.
        return VideoUrlCache.getInstance().getUrl(vid);
    }

    @Override
    public void setVideoController(IXGVideoController videoController) {
        // Only a VideoLayerHost receives ids 201 and 202, the end patch plugin and the end patch
        // tips plugin, and the results of addFeature are ignored.
        if(videoController instanceof VideoLayerHost) {
                 addFeature(videoController,201);
                  addFeature(videoController,202);
        }
    }

    @Override
    public JSONArray getPlayListJson() {
        return VideoLogCache.getInstance().drainLogs();
    }

    @Override
    public boolean isVideoPlaying() {
        // The answer comes from VideoLogCache.isEnabled(), not from any controller. Likewise,
        // pause() and play() below call init() and release() on that cache.
        return VideoLogCache.getInstance().isEnabled();
    }

    @Override
    public void pause() {
        VideoLogCache.getInstance().init();
    }

    @Override
    public void play() {
        VideoLogCache.getInstance().release();
    }
}
