package com.alvabex.feature.video.core.mediaview;

public class MediaViewLayout {
}
