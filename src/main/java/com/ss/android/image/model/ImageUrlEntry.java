package com.ss.android.image.model;

public class ImageUrlEntry {
}
