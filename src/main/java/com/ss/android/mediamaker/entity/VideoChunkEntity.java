package com.ss.android.mediamaker.entity;

public class VideoChunkEntity {
}
