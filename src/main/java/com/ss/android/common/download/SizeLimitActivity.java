package com.ss.android.common.download;

public class SizeLimitActivity extends android.app.Activity {
}
