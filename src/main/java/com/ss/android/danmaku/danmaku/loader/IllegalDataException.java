package com.ss.android.danmaku.danmaku.loader;

/**
 * The danmaku address could not be used.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
