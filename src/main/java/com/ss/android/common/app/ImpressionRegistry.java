/*
 * Lets a host take and release ImpressionTracker objects, one tracker per call.
 */
package com.ss.android.common.app;

import com.ss.android.article.base.feature.app.impression.ImpressionTracker;

public interface ImpressionRegistry {
    void registerImpressionTracker(ImpressionTracker tracker);

    void unregisterImpressionTracker(ImpressionTracker tracker);
}
