// Stand-in for the video engine SDK (not served): told when play events are waiting in VideoEventManager.
package com.ss.ttvideoengine.log;

public interface b {
    void b();
}
