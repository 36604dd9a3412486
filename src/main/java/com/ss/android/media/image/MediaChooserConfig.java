package com.ss.android.media.image;

public class MediaChooserConfig {
}
