package com.bytedance.frameworks.baselib.log;

import com.bytedance.frameworks.baselib.config.NetworkConfig;

/** Log upload settings: the check run before log data goes out. */
public final class LogReporter {
    private static volatile NetworkConfig.NetworkChecker sNetworkChecker;

    private LogReporter() {
    }

    public static void setNetworkChecker(NetworkConfig.NetworkChecker checker) {
        sNetworkChecker = checker;
    }
}
