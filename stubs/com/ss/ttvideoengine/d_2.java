// Stand-in for the video engine SDK (not served): told when a seek has finished.
package com.ss.ttvideoengine;

public interface d_2 {
    void i(boolean success);
}
