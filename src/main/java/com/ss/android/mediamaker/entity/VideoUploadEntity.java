package com.ss.android.mediamaker.entity;

/**
 * Body of the answer to the upload address request of MediaMakerApi; no caller reads its fields.
 */
public class VideoUploadEntity {
}
