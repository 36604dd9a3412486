package com.ss.android.mediamaker.upload;

public class MediaSendException extends Exception {
}
