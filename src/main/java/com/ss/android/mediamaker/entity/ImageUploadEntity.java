package com.ss.android.mediamaker.entity;

/**
 * Body of the answer to the image upload call of MediaMakerApi; no caller reads its fields.
 */
public class ImageUploadEntity {
}
