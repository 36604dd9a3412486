package com.ss.android.media.base;

public class MediaBaseFragment {
}
