package com.bytedance.frameworks.baselib.network.http.util;

import java.io.IOException;

/** A download went past the size its caller allows. */
public class DownloadFileTooLargeException extends IOException {
    public DownloadFileTooLargeException(String message) {
        super(message);
    }
}
