package com.ss.android.media.model;

public class MediaAttachmentList {
}
