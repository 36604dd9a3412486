package com.ss.android.media;

public class DismissListener {
}
