package com.ss.android.mediamaker.entity;

/**
 * Body of the answer to a video chunk upload of MediaMakerApi; no caller reads its fields.
 */
public class VideoChunkEntity {
}
