package com.ss.android.mediamaker.draft;

public class DraftManager {
}
