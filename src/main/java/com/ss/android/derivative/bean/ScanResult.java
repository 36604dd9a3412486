package com.ss.android.derivative.bean;

/**
 * An apk of a wanted package found on the device's storage.
 */
public class ScanResult {
    public final String packageName;
    public final String localPath;

    public ScanResult(String packageName, String localPath) {
        this.packageName = packageName;
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return packageName + "@" + localPath;
    }
}
