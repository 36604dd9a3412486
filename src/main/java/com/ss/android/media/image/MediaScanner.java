/*
 * Asks the system media scanner to index one file or every file under a folder, then reports once
 * when all of those scans are done. startScan stores the target and connects. The connection
 * callback walks the tree and requests a scan for each file. A shared counter, raised per request
 * and lowered per completion, decides when to disconnect and notify the listener.
 */
package com.ss.android.media.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bytedance.common.utility.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private static final String TAG = MediaScanner.class.getSimpleName();

    private MediaScannerConnection scanner = null;
    private File targetFile = null;
    private ScanCompleteListener listener;
    private String mimeType = null;
    /**
     * Counts scan requests not yet completed, plus one held while the walk is running; it is
     * atomic because completion callbacks need not arrive on the thread doing the walk.
     */
    private final AtomicInteger pendingScans = new AtomicInteger();

    public MediaScanner(Context context) {
        if(scanner == null) {
            scanner = new MediaScannerConnection(context, this);
        }
    }

    private void scanRecursively(File targetFile, String mimeType) {
        Logger.i(TAG, "scan " + targetFile.getAbsolutePath());
        // A folder whose listFiles returns null, e.g. one that cannot be read, adds no scans.
        if(targetFile.isFile()) {
            pendingScans.incrementAndGet();
            scanner.scanFile(targetFile.getAbsolutePath(), null);
        }else if(targetFile.listFiles() != null) {
            for(File child: targetFile.listFiles()) {
                scanRecursively(child, mimeType);
            }
        }
    }

    /**
     * Scanning begins only when the connection is up, in onMediaScannerConnected, not in this
     * call.
     */
    public void startScan(File file, String mimeType) {
        this.targetFile = file;
        this.mimeType = mimeType;
        scanner.connect();
    }

    public void setListener(ScanCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMediaScannerConnected() {
        // The count starts at 1 so completions that arrive during the walk cannot reach zero
        // early. E.g. two files: 1, then 3 after the walk, then 2 after the decrement below, and
        // the second completion brings it to 0.
        pendingScans.set(1);
        if(targetFile != null) {
            scanRecursively(targetFile, mimeType);
        }
        // With a null target or no files found, this decrement reaches zero and the scan finishes
        // at once.
        if(pendingScans.decrementAndGet() == 0) {
            finishScan();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(pendingScans.decrementAndGet() == 0) {
            finishScan();
        }
    }

    /**
     * Disconnects before calling the listener, so the listener sees a closed connection.
     */
    private void finishScan() {
        scanner.disconnect();
        if(listener != null) {
            listener.onScanComplete();
        }
    }

    public interface ScanCompleteListener {
        void onScanComplete();
    }
}
