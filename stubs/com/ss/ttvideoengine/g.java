// Stand-in for the video engine SDK (not served): what the engine reports while it plays.
package com.ss.ttvideoengine;

public interface g {
    /** Playback state: 0 stopped, 1 playing, 2 paused, 3 error. */
    void a(e_2 engine, int playbackState);

    /** Load state: 1 playable, 2 stalled (buffering), 3 error. */
    void b(e_2 engine, int loadState);

    void a(e_2 engine, int width, int height);

    void c(e_2 engine, int bufferedPercent);

    /** Preparing started. */
    void a(e_2 engine);

    /** Prepared. */
    void b(e_2 engine);

    /** The first frame was rendered. */
    void c(e_2 engine);

    /** Playback reached the end. */
    void d(e_2 engine);

    void a(com.ss.ttvideoengine.e.a error);

    /** The play info answered with a status other than playable. */
    void a(int status);
}
