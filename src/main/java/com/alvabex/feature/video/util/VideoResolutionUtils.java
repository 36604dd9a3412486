/*
 * Translates resolution strings such as 360p, 480p and 720p into display labels, selection indexes
 * and engine Resolution values, and indexes three fields of a video-info object by those same
 * indexes. Index 0 is 720p, 1 is 480p and 2 is 360p throughout, so getResolutionIndex,
 * getResolutionPair and the keys from toSparseArray line up.
 */
package com.alvabex.feature.video.util;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.ss.android.module.video.VideoClarityUtils;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.b.d;
import com.ss.ttvideoengine.b.f;

/**
 * 视频分辨率工具⚒️
 *
 */

public class VideoResolutionUtils {


    public static SparseArray<d> toSparseArray(f videoInfo) {
        SparseArray<d> sparseArray = new SparseArray<>();
        // Null fields are left out, so an absent entry reads back as null from the array; a null
        // argument gives an empty array.
        if (videoInfo != null) {
            if (videoInfo.g != null) {
                sparseArray.put(2, videoInfo.g);
            }

            if (videoInfo.h != null) {
                sparseArray.put(1, videoInfo.h);
            }

            if (videoInfo.i != null) {
                sparseArray.put(0, videoInfo.i);
            }
        }
        return sparseArray;
    }


    /**
     * 分辨率清晰度和选择index的对应
     *
     * @param resolution 分辨率标识
     * @return 分辨率清晰度展示的文案和选择index的对应
     */
    public static Pair<String, Integer> getResolutionPair(String resolution) {
        if ("360p".equals(resolution)) {
            return Pair.create("标清", 2);
        } else if ("480p".equals(resolution)) {
            return Pair.create("高清", 1);
        } else if ("720p".equals(resolution)) {
            return Pair.create("超清", 0);
        }

        // Unknown or null input gives an empty label and index -1, unlike getResolutionIndex,
        // which falls back to 2.
        return Pair.create("", -1);
    }


    public static d getVideoInfo(f videoInfo, int resolutionIndex) {
        SparseArray<d> sparseArray = VideoResolutionUtils.toSparseArray(videoInfo);
        // Builds a fresh array on each call; index -1 or an absent entry returns null.
        return sparseArray.get(resolutionIndex);
    }


    public static String getResolutionLabel(String resolution) {
        Pair<String, Integer> pair = getResolutionPair(resolution);
        return pair.first;
    }


    /**
     * 播放分辨率类型转换
     *
     * @param resolution 播放分辨率类型
     * @return 视频分辨率 Resolution
     */
    public static Resolution toResolution(String resolution) {
        if (TextUtils.equals(resolution, "720p")) {
            return Resolution.SuperHigh;
        } else if (TextUtils.equals(resolution, "480p")) {
            return Resolution.High;
        } else if (TextUtils.equals(resolution, "360p")) {
            return Resolution.Standard;
        }
        // Anything else, including null, maps to Standard, the same as 360p.
        return Resolution.Standard;
    }

    public static void setPlayerLevel(int playerLevel) {
        VideoClarityUtils.setPreferredClarity(playerLevel);
    }



    public static d selectBestVideo(SparseArray<d> mVideoInfoArray) {
        return VideoClarityUtils.selectVideo(mVideoInfoArray);
    }

    /**
     * 播放分辨率类型转换
     *
     * @return 分辨率选择index
     */
    public static int getResolutionIndex(String resolution) {
        if (TextUtils.equals(resolution, "720p")) {
            return 0;
        } else if (TextUtils.equals(resolution, "480p")) {
            return 1;
        } else if (TextUtils.equals(resolution, "360p")) {
            return 2;
        }
        // Unrecognised values default to index 2, the 360p slot.
        return 2;
    }
}
