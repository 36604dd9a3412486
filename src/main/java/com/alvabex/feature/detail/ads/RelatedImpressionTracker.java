/*
 * Gives the impression tracker an id for each related-news row by looking up the row's index in
 * the binder's bound related list. A failed lookup falls back to an empty id, and empty ids are
 * counted in a monitoring metric.
 */
package com.alvabex.feature.detail.ads;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.impression.ImpressionTracker;

class RelatedImpressionTracker extends ImpressionTracker {
    final AdSectionBinder binder;

    RelatedImpressionTracker(AdSectionBinder binder, String key, int relatedNewsPositionDetail) {
        super(key, relatedNewsPositionDetail);
        this.binder = binder;
    }

    @Override
    protected String getImpressionId(int index) {
        String imprId;
        try {
            imprId = binder.detailData.relatedNews.get(index).imprId;
        } catch (Exception e) {
            Logger.throwException(e);
            imprId = "";
        }
        // Null or empty ids are still returned, after reporting one count to
        // "monitor_related_read".
        if (StringUtils.isEmpty(imprId)) {
            MonitorReporter.reportMetric("monitor_related_read", "impression_id_is_null", 1.0F);
        }
        return imprId;
    }
}
