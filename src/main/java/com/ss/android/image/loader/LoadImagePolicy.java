package com.ss.android.image.loader;

public class LoadImagePolicy {
}
