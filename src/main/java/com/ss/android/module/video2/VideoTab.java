package com.ss.android.module.video2;

/**
 * 视频Tab
 */
public interface VideoTab {
}
