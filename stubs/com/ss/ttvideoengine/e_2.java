// Stand-in for the video engine SDK (not served). It plays through the device's own player
// (android.media.MediaPlayer), from a direct url, a local file, a video model, or a video id whose play
// info it fetches with the app's network client, and reports its states to the listeners as the engine would.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttvideoengine.b.d;
import com.ss.ttvideoengine.c.j;
import com.ss.ttvideoengine.log.VideoEventManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class e_2 {
    private static final String TAG = "TTVideoEngine";

    private final Context context;
    private final int playerType;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SparseIntArray options = new SparseIntArray();

    private g listener;
    private h modelListener;
    private j netClient;
    private a_2 urlFetcher;

    private String directUrl;
    private String localPath;
    private String videoId;
    private com.ss.ttvideoengine.b.e model;
    private Resolution resolution = Resolution.Standard;

    private Surface surface;
    private SurfaceHolder holder;
    private String tag;
    private boolean serverCacheSize;
    private boolean looping;
    private int startTime;

    private MediaPlayer player;
    private String playingUrl;
    private boolean preparing;
    private boolean prepared;
    private boolean wantPlay;
    private int playbackState;
    private int loadState;
    private int lastError;
    private long playStart;
    private long watchedMs;

    /** playerType: 0 or 1 the engine's own player, 2 the system player (the only one here). */
    public e_2(Context context, int playerType) {
        this.context = context.getApplicationContext();
        this.playerType = playerType;
    }

    public void a(g listener) {
        this.listener = listener;
    }

    public void a(h listener) {
        this.modelListener = listener;
    }

    public void a(j client) {
        this.netClient = client;
    }

    public void a(a_2 fetcher) {
        this.urlFetcher = fetcher;
    }

    /** Plays this url. */
    public void e(String url) {
        directUrl = url;
    }

    /** Plays this local file. */
    public void c(String path) {
        localPath = path;
    }

    /** Plays this video id, fetching its play info through the url fetcher and network client. */
    public void b(String vid) {
        videoId = vid;
    }

    public void a(com.ss.ttvideoengine.b.e videoModel) {
        model = videoModel;
    }

    public void a(Surface s) {
        surface = s;
        holder = null;
        if (player != null) {
            player.setSurface(s);
        }
    }

    public void a(SurfaceHolder h) {
        holder = h;
        surface = null;
        if (player != null) {
            player.setDisplay(h);
        }
    }

    public void d(String logTag) {
        tag = logTag;
    }

    /** Options of the engine's own player; the system player has no use for them, they are only kept. */
    public void a(int key, int value) {
        options.put(key, value);
    }

    public void a(boolean useServerCacheSize) {
        serverCacheSize = useServerCacheSize;
    }

    public void b(boolean loop) {
        looping = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public boolean l() {
        return looping;
    }

    /** Where the next playback starts, in ms. */
    public void a(int startMs) {
        startTime = startMs;
    }

    /** The definition to play; switches the running video model to it. */
    public void a(Resolution r) {
        if (r == null || r == resolution) {
            return;
        }
        resolution = r;
        if (model != null && prepared && directUrl == null && localPath == null) {
            boolean wasPlaying = playbackState == 1;
            startTime = m();
            releasePlayer();
            wantPlay = wasPlaying;
            playModel();
        }
    }

    /** Play. */
    public void d() {
        wantPlay = true;
        if (prepared) {
            player.start();
            playStart = System.currentTimeMillis();
            setPlaybackState(1);
            return;
        }
        if (preparing) {
            return;
        }
        if (localPath != null) {
            prepare(localPath);
        } else if (directUrl != null) {
            prepare(directUrl);
        } else if (model != null) {
            playModel();
        } else if (videoId != null && urlFetcher != null && netClient != null) {
            fetchPlayInfo();
        } else {
            fail(new com.ss.ttvideoengine.e.a(TAG, -1, "no source to play"));
        }
    }

    /** Pause. */
    public void e() {
        wantPlay = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            countWatched();
            setPlaybackState(2);
        }
    }

    /** Stop. */
    public void f() {
        wantPlay = false;
        if (prepared) {
            player.stop();
            countWatched();
            prepared = false;
            setPlaybackState(0);
        }
    }

    /** Release; the engine is not used again. */
    public void h() {
        if (netClient != null) {
            netClient.a();
        }
        releasePlayer();
        listener = null;
        modelListener = null;
    }

    /** Whether the system player plays (always, here). */
    public boolean i() {
        return true;
    }

    /** Duration in ms. */
    public int j() {
        return prepared ? player.getDuration() : 0;
    }

    /** Playback state: 0 stopped, 1 playing, 2 paused, 3 error. */
    public int k() {
        return playbackState;
    }

    /** Current position in ms. */
    public int m() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Current position in ms, as the player reports it. */
    public int n() {
        return m();
    }

    /** The highest music volume of the device. */
    public float b() {
        return audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** The music volume of the device. */
    public float c() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the device's music volume to the first value (in the device's steps); the second is unused. */
    public void a(float volume, float unused) {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }

    /** Seeks; the listener is told whether it happened. */
    public void a(int ms, final d_2 seekListener) {
        if (!prepared) {
            startTime = ms;
            if (seekListener != null) {
                seekListener.i(false);
            }
            return;
        }
        player.setOnSeekCompleteListener(mp -> {
            if (seekListener != null) {
                seekListener.i(true);
            }
        });
        player.seekTo(ms);
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void fetchPlayInfo() {
        String url = urlFetcher.a(new HashMap<String, String>());
        setLoadState(2);
        netClient.a(url, (json, error) -> main.post(() -> onPlayInfo(json, error)));
    }

    private void onPlayInfo(JSONObject json, com.ss.ttvideoengine.e.a error) {
        if (error != null || json == null) {
            fail(error != null ? error : new com.ss.ttvideoengine.e.a(TAG, -1, "empty play info"));
            return;
        }
        com.ss.ttvideoengine.b.e m = new com.ss.ttvideoengine.b.e();
        try {
            m.a(json);
        } catch (JSONException e) {
            fail(new com.ss.ttvideoengine.e.a(TAG, -2, "bad play info: " + e.getMessage()));
            return;
        }
        if (m.a.status != 10) {
            if (listener != null) {
                listener.a(m.a.status);
            }
            return;
        }
        if (modelListener != null && modelListener.a(m)) {
            return;
        }
        model = m;
        playModel();
    }

    private void playModel() {
        com.ss.ttvideoengine.b.f info = model.a;
        d v = null;
        if (info != null) {
            v = resolution == Resolution.SuperHigh ? info.i : resolution == Resolution.High ? info.h : info.g;
            for (d alt : new d[]{info.g, info.h, info.i}) {
                if (v == null || v.b_3 == null) {
                    v = alt;
                }
            }
        }
        if (v == null || v.b_3 == null) {
            fail(new com.ss.ttvideoengine.e.a(TAG, -3, "no playable url in the video model"));
            return;
        }
        prepare(v.b_3);
    }

    private void prepare(String url) {
        releasePlayer();
        playingUrl = url;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        if (surface != null) {
            mp.setSurface(surface);
        } else if (holder != null) {
            mp.setDisplay(holder);
        }
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> onPrepared());
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.c(this);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setLoadState(2);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setLoadState(1);
            }
            return false;
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            if (listener != null) {
                listener.a(this, w, h);
            }
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (listener != null) {
                listener.c(this, percent);
            }
        });
        mp.setOnCompletionListener(p -> {
            countWatched();
            setPlaybackState(0);
            if (listener != null) {
                listener.d(this);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            preparing = false;
            fail(new com.ss.ttvideoengine.e.a(TAG, what, "player error " + what + "/" + extra));
            return true;
        });
        try {
            if (url.startsWith("/")) {
                mp.setDataSource(url);
            } else {
                mp.setDataSource(context, Uri.parse(url));
            }
        } catch (Exception e) {
            fail(new com.ss.ttvideoengine.e.a(TAG, -4, "cannot open " + url + ": " + e.getMessage()));
            return;
        }
        preparing = true;
        if (listener != null) {
            listener.a(this);
        }
        setLoadState(2);
        mp.prepareAsync();
    }

    private void onPrepared() {
        preparing = false;
        prepared = true;
        if (listener != null) {
            listener.b(this);
        }
        setLoadState(1);
        if (startTime > 0) {
            player.seekTo(startTime);
            startTime = 0;
        }
        if (wantPlay) {
            player.start();
            playStart = System.currentTimeMillis();
            setPlaybackState(1);
        }
    }

    private void fail(com.ss.ttvideoengine.e.a error) {
        com.ss.ttvideoengine.e.c.log(TAG, "error " + error);
        lastError = error.a;
        setLoadState(3);
        setPlaybackState(3);
        if (listener != null) {
            listener.a(error);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            if (listener != null) {
                listener.a(this, state);
            }
        }
    }

    private void setLoadState(int state) {
        if (loadState != state) {
            loadState = state;
            if (listener != null) {
                listener.b(this, state);
            }
        }
    }

    private void countWatched() {
        if (playStart > 0) {
            watchedMs += System.currentTimeMillis() - playStart;
            playStart = 0;
        }
    }

    private void releasePlayer() {
        if (player == null) {
            return;
        }
        countWatched();
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            event.put("player_type", playerType);
            event.put("vid", videoId);
            event.put("url", playingUrl);
            event.put("duration", prepared ? player.getDuration() : 0);
            event.put("watch_duration", watchedMs);
            event.put("error_code", lastError);
        } catch (JSONException ignored) {
        }
        player.release();
        player = null;
        prepared = false;
        preparing = false;
        VideoEventManager.instance.addEvent(event);
    }
}
