// Stand-in for the video engine SDK (not served): told of the video model fetched for a video id.
package com.ss.ttvideoengine;

public interface h {
    /** True stops the engine from playing it. */
    boolean a(com.ss.ttvideoengine.b.e model);
}
