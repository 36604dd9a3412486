package com.ss.android.article.base.feature.flow;

/**
 * The free-flow settings in use: whether ordering and the remaining-flow tip are on, and the
 * intervals (seconds) and threshold (bytes) of the flow checks. The defaults are the values the
 * settings start with.
 */
public class FlowConfig {
    public static final int typeOrderFlow = 0;
    public static final int typeFlowRemainLess = 0;
    public static final int defaultThresholdBytes = 307200;
    public static final int defaultRetryInterval = 180;
    public static final int defaultCheckInterval = 15 * 60;
    public static final int defaultUpdateInterval = 3600;

    boolean orderFlowEnabled;
    boolean carrierFlowEnabled;
    int checkInterval = defaultCheckInterval;
    int thresholdBytes = defaultThresholdBytes;
    int retryInterval = defaultRetryInterval;
    int updateInterval = defaultUpdateInterval;
}
