package com.ss.android.mediamaker.upload;

/**
 * A failed publish; code says at which step (1 upload of the video, 2 publish call).
 */
public class MediaSendException extends Exception {
    private final int code;

    public MediaSendException(int code) {
        super("media send failed: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
