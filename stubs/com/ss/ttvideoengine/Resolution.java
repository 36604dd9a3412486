// Stand-in for the video engine SDK (not served): the definitions the engine picks between.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard,
    High,
    SuperHigh
}
