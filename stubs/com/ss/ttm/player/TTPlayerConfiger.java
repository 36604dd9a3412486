// Stand-in for the media SDK's global player settings (native, not served): a keyed store.
package com.ss.ttm.player;

import android.util.SparseArray;

public final class TTPlayerConfiger {
    private static final SparseArray<String> VALUES = new SparseArray<>();

    private TTPlayerConfiger() {
    }

    public static synchronized void setValue(int key, boolean value) {
        VALUES.put(key, String.valueOf(value));
    }

    public static synchronized String getValue(int key, String defValue) {
        String v = VALUES.get(key);
        return v == null ? defValue : v;
    }
}
