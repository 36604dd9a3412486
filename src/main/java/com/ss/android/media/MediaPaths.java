package com.ss.android.media;

import android.os.Environment;

import java.io.File;

public class MediaPaths {
    /** Where recorded videos are saved: the public Movies folder. */
    public static final String VIDEO_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Camera").getPath();
}
