// Stand-in for the video engine SDK (not served): builds the play-info api url for a video id.
package com.ss.ttvideoengine;

import java.util.Map;

public interface a_2 {
    String a(Map params);
}
