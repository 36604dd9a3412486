/*
 * Holds at most one e_2 player at a time. playMedia reuses a started player with a new surface, or
 * else calls startPlay. startPlay calls h() on any old player and builds a new one from the
 * media's first URL with options from AppData and AppSettings. It then starts the player, records
 * a play event and queues AddHistoryTask when logged in. Of the g callbacks, the load state, d and
 * error callbacks reach the DetailCallback. release clears the player and playStarted, so the next
 * playMedia starts over.
 */
package com.alvabex.feature.littlevideo.player;

import android.view.Surface;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.alvabex.feature.littlevideo.detail.DetailCallback;
import com.alvabex.feature.littlevideo.detail.DetailEventTracker;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.ttvideoengine.e_2;
import com.ss.ttvideoengine.g;

import java.util.List;

//播放器，负责播放控制，以及向历史纪录接口发送播放信息
public class LittleVideoController implements g {

    private e_2 player;
    private boolean playStarted = false;
    /**
     * release does not reset this, so only the first start in this controller's life is reported
     * as video_play and later ones as video_play_draw.
     */
    private boolean firstPlay = true;
    private DetailCallback listener;

    private void startPlay(Media media, Surface surface) {
        // This runs before any check, so h() is called on the old player even when the new media
        // or surface is rejected below.
        if (player != null) {
            player.h();
        }
        // Needs media with a video model and a valid surface; otherwise no new player is made and
        // playStarted stays false.
        if (media == null || media.getVideoModel() == null ||
                surface == null || !surface.isValid()) {
            return;
        }
        List<String> urlList = media.getVideoModel().getUrlList();
        if (urlList == null || urlList.size() <= 0) {
            return;
        }
        boolean enableTtplayer = AppData.getInstance().isTtplayerEnabled();
        boolean enableTTPlayerForP8 = AppData.getInstance().isTtplayerIpEnabled();
        // Type 2 unless ttplayer is enabled; then 1 if the IP option is also on, else 0.
        int playerType = 2;
        if (enableTtplayer) {
            playerType = enableTTPlayerForP8 ? 1 : 0;
        }
        PluginUtils.tryInjectDelegateClassLoader();

        player = new e_2(BaseApplication.getInstance(), playerType);
        player.a(this);
        player.a(new PlayerNetClient());

        // Only the first URL is used; an empty one leaves the new player built but never started,
        // with playStarted false.
        String url = urlList.get(0);
        if (!StringUtils.isEmpty(url)) {
            player.e(url);
            player.a(surface);
            player.d("littlevideo");
            player.a(4, 1);
            // Boolean settings are passed to the numbered options as 1 or 0.
            player.a(7, AppSettings.getInstance().isHardwareDecodeEnabled() ? 1 : 0);
            player.a(AppSettings.getInstance().isServerCacheSizeEnabled());
            player.a(8, AppSettings.getInstance().cacheFileEnable.isEnabled() ? 1 : 0);
            player.a(9, AppSettings.getInstance().ksyDecoderEnable.isEnabled() ? 1 : 0);
            player.a(6, AppSettings.getInstance().isH265Enabled() ? 1 : 0);

            if (firstPlay) {
                DetailEventTracker.sendDoubleFeedPosition(4L, "video_play", media);
                firstPlay = false;
            } else {
                DetailEventTracker.sendDoubleFeedPosition(4L, "video_play_draw", media);
            }
            try {
                // A failure to start is only logged; the listener still gets onStart and
                // playStarted is still set.
                player.d();
            } catch (Exception e) {
                Logger.throwException(e);
            }
            if (listener != null) {
                listener.onStart();
            }
            // From now on playMedia only swaps the surface and calls d() on this player.
            playStarted = true;
            if (LoginHelper.isLogin()) {
                new AddHistoryTask(this, media).execute();
            }
        }
    }

    @Override
    public void a(e_2 mpv, int error) {

    }

    @Override
    public void b(e_2 mpv, int loadState) {
        Logger.d("LittleVideoController", "onLoadStateChanged loadState:" + loadState);
        // 1 leads to listener.onReset, 2 to listener.onStart; any other load state is only logged.
        switch (loadState) {
            case 1:
                onBufferEnd();
                break;
            case 2:
                onBufferStart();
                break;
        }
    }

    private void onBufferStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void onBufferEnd() {
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void a(e_2 mpv, int width, int height) {

    }

    @Override
    public void c(e_2 mpv, int percentProgress) {

    }

    @Override
    public void a(e_2 mpv) {

    }

    @Override
    public void b(e_2 mpv) {

    }

    @Override
    public void c(e_2 mpv) {

    }

    @Override
    public void d(e_2 mpv) {
        // The listener hears onPrepare before d() is called on the player that made the callback;
        // a throw from either is only logged.
        if (mpv != null) {
            try {
                if (listener != null) {
                    listener.onPrepare();
                }
                mpv.d();

            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
    }

    @Override
    public void a(com.ss.ttvideoengine.e.a error) {
        // player and playStarted are kept, so a later playMedia takes the reuse path unless
        // release runs first.
        if (listener != null) {
            listener.onReset();
            listener.onEnd();
        }
    }

    @Override
    public void a(int strategyType) {

    }

    public void playMedia(Media media, Surface surface) {
        // The reuse path: with an invalid or null surface, nothing happens at all.
        if (playStarted && player != null) {
            if (surface != null && surface.isValid()) {
                player.a(surface);
                try {
                    player.d();
                } catch (Exception e) {
                    Logger.throwException(e);
                }
            }
        } else {
            startPlay(media, surface);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            // Only a k() result of 1 counts as playing; with no player it is false.
            return player.k() == 1;
        }
        return false;
    }

    public void setListener(DetailCallback listener) {
        this.listener = listener;
    }

    public void pause() {
        if (player != null) {
            player.e();
        }
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.a(surface);
        }
    }

    public void release() {
        if (player != null) {
            player.h();
        }
        // Cleared even when there was no player, so the next playMedia goes through startPlay.
        player = null;
        playStarted = false;
    }
}
