// Stand-in for the video upload SDK (not served). The SDK uploads to the maker's upload service, whose
// address and credentials it gets from that service; none is reachable here, so start() checks the file
// and then reports the upload as failed, on a background thread, as the SDK would.
package com.ss.ttuploader;

import java.io.File;

public class TTVideoUploader {
    /** Error code: the file to upload is missing or empty. */
    private static final int ERROR_NO_FILE = -1;
    /** Error code: no upload service is configured. */
    private static final int ERROR_NO_SERVICE = -2;

    private int sliceSize;
    private int socketNum;
    private int sliceTimeout;
    private int fileRetryCount;
    private int sliceRetryCount;
    private String pathName;
    private TTVideoUploaderListener listener;
    private volatile boolean closed;

    public void setSliceSize(int size) {
        sliceSize = size;
    }

    public void setSocketNum(int num) {
        socketNum = num;
    }

    public void setSliceTimeout(int timeout) {
        sliceTimeout = timeout;
    }

    public void setFileRetryCount(int count) {
        fileRetryCount = count;
    }

    public void setSliceReTryCount(int count) {
        sliceRetryCount = count;
    }

    public void setPathName(String path) {
        pathName = path;
    }

    public void setListener(TTVideoUploaderListener l) {
        listener = l;
    }

    public void start() {
        new Thread(() -> {
            File file = pathName == null ? null : new File(pathName);
            boolean hasFile = file != null && file.isFile() && file.length() > 0;
            TTVideoUploaderListener l = listener;
            if (closed || l == null) {
                return;
            }
            l.onLog(1, 0, "upload " + pathName + " slice=" + sliceSize + " sockets=" + socketNum
                    + " timeout=" + sliceTimeout + " retries=" + fileRetryCount + "/" + sliceRetryCount);
            l.onNotify(2, hasFile ? ERROR_NO_SERVICE : ERROR_NO_FILE, new TTVideoInfo());
        }, "TTVideoUploader").start();
    }

    public void close() {
        closed = true;
    }
}
