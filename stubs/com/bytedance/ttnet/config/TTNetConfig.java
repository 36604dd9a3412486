// Stand-in for the maker's network client (not served): whether response checksums are checked.
package com.bytedance.ttnet.config;

public final class TTNetConfig {
    private TTNetConfig() {
    }

    public static boolean isChecksumCheckEnabled() {
        return com.bytedance.ttnet.a.a.h();
    }
}
