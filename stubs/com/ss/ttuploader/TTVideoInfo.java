// Stand-in for the video upload SDK (not served): what an upload produced.
package com.ss.ttuploader;

public class TTVideoInfo {
    /** The id the upload service gave the video; null until an upload succeeds. */
    public String mVideoId;
}
