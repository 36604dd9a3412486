package com.ss.android.media.image;

public class AlbumHelper {
}
